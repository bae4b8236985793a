/*
 * View contract that receives a ShoppingCarBean through onGetShoppingCar, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ShoppingCarBean

interface ShoppingCarView :BaseView{
    fun onGetShoppingCar(shoppingCarBean: ShoppingCarBean)
}
