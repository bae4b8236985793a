/*
 * Fetches the detail of a single order. The order id goes into a request map under orderId,
 * NetWorks.getOrderDetail is called with the user id, and the observer hands the OrderDetailBean
 * payload to onGetOrderDetail or the failure message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.OrderDetailBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderDetailView
import java.util.HashMap

/**
 * 订单详情
 */
class OrderDetailPresenter(var orderDetailView: OrderDetailView) :
    BasePersenter<OrderDetailView>() {
    /**
     * The user id defaults to AutoPartsApplication.userId when a caller omits it.
     */
    fun getOrderDetail(orderId: String, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String?>()
        map["orderId"] = orderId
        NetWorks.getOrderDetail(
            userId,
            map,
            object : CommonObserver<CommonBean<OrderDetailBean>>() {
                override fun onSuccess(t: CommonBean<OrderDetailBean>) {
                    orderDetailView.onGetOrderDetail(t.`object`)
                }

                override fun onFail(msg: String) {
                    orderDetailView.onFail(msg)
                }
            })
    }
}
