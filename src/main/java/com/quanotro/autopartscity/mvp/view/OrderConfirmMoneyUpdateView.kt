package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.OrderConfirmMoneyUpdateBean

/**
 * Contract for a view receiving an OrderConfirmMoneyUpdateBean, plus failures through BaseView's
 * onFail method.
 */
interface OrderConfirmMoneyUpdateView : BaseView {
    fun onUpdateOrderConfirmMoney(orderConfirmMoneyUpdateBean: OrderConfirmMoneyUpdateBean)
}
