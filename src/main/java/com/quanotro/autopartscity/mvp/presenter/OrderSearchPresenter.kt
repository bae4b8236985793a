/*
 * Searches a shop's orders by keyword. The text is sent under searchContent and the shop id under
 * shopId, and NetWorks.searchOrder is called with the global user id. The resulting OrderListBean
 * is handed to onSearchOrder, and failures go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.annotation.SuppressLint
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderSearchView
import java.util.HashMap

/**
 * 搜索订单
 */
class OrderSearchPresenter(var orderSearchView: OrderSearchView) :BasePersenter<OrderSearchView>() {

    /**
     * Both keys are always sent. An empty keyword is passed through unchanged, because nothing
     * here filters it.
     */
    fun searchOrder(keywords: String, shopId: String) {
        val map = HashMap<String, String?>()
        map["searchContent"] = keywords
        map["shopId"] = shopId
        NetWorks.searchOrder(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<OrderListBean>>() {
            @SuppressLint("CheckResult")
            override fun onSuccess(t: CommonBean<OrderListBean>) {
                orderSearchView.onSearchOrder(t.`object`)
            }

            override fun onFail(msg: String) {
                orderSearchView.onFail(msg)
            }
        })
    }
}
