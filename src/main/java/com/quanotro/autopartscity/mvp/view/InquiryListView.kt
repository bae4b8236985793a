package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryListBean

/**
 * Contract for a view receiving an InquiryListBean, plus failures through onFail.
 */
interface InquiryListView : BaseView {
    fun onGetInquiryList(inquiryListBean: InquiryListBean)
}
