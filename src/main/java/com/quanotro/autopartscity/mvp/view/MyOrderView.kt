package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.OrderListBean

/**
 * Contract for a view receiving an OrderListBean, plus failures through onFail.
 */
interface MyOrderView : BaseView {
    fun onGetMyOrder(orderListBean: OrderListBean)
}
