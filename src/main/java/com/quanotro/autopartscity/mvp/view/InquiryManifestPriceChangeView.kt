package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking a price-change message string, plus onFail.
 */
interface InquiryManifestPriceChangeView : BaseView {
    fun onChangeInquiryManifestPrice(msg: String)
}
