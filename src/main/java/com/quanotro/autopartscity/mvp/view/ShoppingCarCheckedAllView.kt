package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onShoppingCarCheckedAll's message string, plus BaseView.onFail.
 */
interface ShoppingCarCheckedAllView : BaseView {
    fun onShoppingCarCheckedAll(msg: String)
}
