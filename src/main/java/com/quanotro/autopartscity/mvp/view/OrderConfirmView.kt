package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.OrderConfirmBean

/**
 * Contract for a view receiving an OrderConfirmBean, plus failures through onFail.
 */
interface OrderConfirmView : BaseView {
    fun confirmOrder(orderConfirmBean: OrderConfirmBean)
}
