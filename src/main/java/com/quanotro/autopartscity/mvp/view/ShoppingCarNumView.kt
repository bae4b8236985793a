/*
 * View contract that receives a ShoppingCarNumBean through its single callback, extending
 * BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ShoppingCarNumBean

interface ShoppingCarNumView :BaseView{
    fun onGetShoppingCarNum(shoppingCarNumBean: ShoppingCarNumBean)
}
