package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryOrderAddBean

/**
 * Contract for a view receiving an InquiryOrderAddBean, plus failures through onFail.
 */
interface InquiryOrderAddView : BaseView {
    fun onAddInquiryOrder(inquiryOrderAddBean: InquiryOrderAddBean)
}
