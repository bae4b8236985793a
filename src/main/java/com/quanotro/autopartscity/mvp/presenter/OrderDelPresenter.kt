/*
 * Deletes one order for a user by sending its id under the orderId key to NetWorks.delOrder.
 * Success reports the response's info text to the view rather than any payload, and failures pass
 * their message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.annotation.SuppressLint
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderDelView
import java.util.HashMap

/**
 * 删除订单
 */
class OrderDelPresenter(var orderDelView: OrderDelView) :BasePersenter<OrderDelView>() {

    @SuppressLint("CheckResult")
    fun delOrder(oid: String, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String>()
        map["orderId"] = oid
        NetWorks.delOrder(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                // The response body is typed Any, so only the info text is used here.
                orderDelView.onDelOrder(t.info)
            }

            override fun onFail(msg: String) {
                orderDelView.onFail(msg)
            }
        })
    }
}
