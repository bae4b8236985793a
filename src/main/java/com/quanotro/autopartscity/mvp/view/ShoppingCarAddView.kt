package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking addShoppingCar's message string, plus BaseView.onFail.
 */
interface ShoppingCarAddView : BaseView {
    fun addShoppingCar(msg: String)
}
