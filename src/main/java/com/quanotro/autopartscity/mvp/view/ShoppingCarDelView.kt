/*
 * View contract whose one callback receives a message string for shopping-car deletion.
 */
package com.quanotro.autopartscity.mvp.view

interface ShoppingCarDelView :BaseView{
    fun delShoppingCar(msg:String)
}
