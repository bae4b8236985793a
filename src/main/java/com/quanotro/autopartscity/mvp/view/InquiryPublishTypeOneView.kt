package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onPublishInquiryTypeOne's message string, plus onFail.
 */
interface InquiryPublishTypeOneView : BaseView {
    fun onPublishInquiryTypeOne(msg: String)
}
