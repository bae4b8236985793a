/*
 * View contract with a single callback taking the message for a shopping-car checked change.
 */
package com.quanotro.autopartscity.mvp.view

interface ShoppingCarCheckedView :BaseView{
    fun onShoppingCarCheckedChanged(msg:String)
}
