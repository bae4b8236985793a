package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onPublishInquiryTypeTwo's message string, plus onFail.
 */
interface InquiryPublishTypeTwoView : BaseView {
    fun onPublishInquiryTypeTwo(msg: String)
}
