/*
 * Cancels an order by id for the user. Only the response's info message, not its payload, goes to
 * onCancleOrder, and failures go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderCancleView

class OrderCanclePresenter(var orderCancleView: OrderCancleView) : BasePersenter<OrderCancleView>() {

    fun cancleOrder(oid: String, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String>()
        map.put("orderId", oid)
        // The payload type is Any because nothing in it is read; only info is forwarded.
        NetWorks.cancleOrder(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                orderCancleView.onCancleOrder(t.info)
            }

            override fun onFail(msg: String) {
                orderCancleView.onFail(msg)
            }
        })
    }
}
