/*
 * Contract for a view taking onBuyNow's message string, plus BaseView.onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface BuyNowView : BaseView {
    fun onBuyNow(msg: String)
}
