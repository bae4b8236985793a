/*
 * Fetches one store's details for a shop id and hands them to the view. getStoreDetail builds a
 * one-entry parameter map and sends it through NetWorks along with the id that
 * AutoPartsApplication.getUserId() returns. The callback then passes either the response's
 * `object` payload or the failure message to storeDetailView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.StoreDetailBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.StoreDetailView

import java.util.HashMap

class StoreDetailPresenter(var storeDetailView: StoreDetailView) : BasePersenter<StoreDetailView>() {

    fun getStoreDetail(shopId: String) {
        val params = HashMap<String, String>()
        params["shopId"] = shopId
        NetWorks.getStoreDetail(AutoPartsApplication.getUserId(), params, object : CommonObserver<CommonBean<StoreDetailBean>>() {
            override fun onSuccess(t: CommonBean<StoreDetailBean>) {
                // Only the `object` field reaches the view; the wrapper's other fields are dropped
                // here.
                storeDetailView.getStroeDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                storeDetailView.onFail(msg)
            }
        })
    }

}
