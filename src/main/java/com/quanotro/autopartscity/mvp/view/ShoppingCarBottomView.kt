package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ShoppingCarBottomBean

/**
 * Contract for a view receiving a ShoppingCarBottomBean, plus failures through onFail.
 */
interface ShoppingCarBottomView : BaseView {
    fun onGetShoppingCarBottom(shoppingCarBottomBean: ShoppingCarBottomBean)
}
