package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryInfoBean

/**
 * Contract for a view receiving an InquiryInfoBean, plus failures through onFail.
 */
interface InquiryDetailView : BaseView {
    fun onGetInquiryDetail(inquiryInfoBean: InquiryInfoBean)
}
