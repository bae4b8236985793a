/*
 * View contract whose one callback receives a message after a shopping-car number change.
 */
package com.quanotro.autopartscity.mvp.view

interface ShoppingCarNumModifyView :BaseView{
    fun modifyShoppingCarNum(msg:String)
}
