package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.OrderDetailBean

/**
 * Contract for a view receiving an OrderDetailBean, plus failures through onFail.
 */
interface OrderDetailView : BaseView {
    fun onGetOrderDetail(orderDetailBean: OrderDetailBean)
}
