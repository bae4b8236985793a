package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryOrderConfirmBean

/**
 * Contract for a view receiving an InquiryOrderConfirmBean, plus failures through BaseView.onFail.
 */
interface InquiryOrderConfirmView : BaseView {
    fun onConfirmInquiryOrder(inquiryOrderConfirmBean: InquiryOrderConfirmBean)
}
