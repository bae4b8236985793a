/*
 * Fetches order confirmation data for a user through NetWorks.confirmOrder and reports back to the
 * view held in orderConfirmView. A successful response passes only the bean's object payload to
 * confirmOrder, and any failure message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.annotation.SuppressLint
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.OrderConfirmBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderConfirmView

/**
 * 确认订单
 */
class OrderConfirmPresenter(var orderConfirmView: OrderConfirmView) :BasePersenter<OrderConfirmView>() {

    /**
     * userId defaults to the application-wide AutoPartsApplication.userId, so callers pass it only
     * to use a different user.
     */
    fun confirmOrder(userId: String = AutoPartsApplication.userId) {
        NetWorks.confirmOrder(userId, object : CommonObserver<CommonBean<OrderConfirmBean>>() {
            @SuppressLint("CheckResult")
            override fun onSuccess(t: CommonBean<OrderConfirmBean>) {
                orderConfirmView.confirmOrder(t.`object`)
            }

            override fun onFail(msg: String) {
                orderConfirmView.onFail(msg)
            }
        })
    }
}
