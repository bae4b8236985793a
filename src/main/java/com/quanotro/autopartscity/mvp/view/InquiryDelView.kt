package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onDelInquiry's info string, plus BaseView.onFail.
 */
interface InquiryDelView : BaseView {
    fun onDelInquiry(info: String)
}
