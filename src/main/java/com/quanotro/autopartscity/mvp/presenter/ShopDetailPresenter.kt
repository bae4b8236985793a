/*
 * Loads the detail for one shop entry and passes the ShopDetailBean from the response's object
 * field to ShopDetailView. Failures go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ShopDetailBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShopDetailView

class ShopDetailPresenter(shopDetailView: ShopDetailView) : BasePersenter<ShopDetailView>() {

    var shopDetailView = shopDetailView
    fun getShopDetail(shopId: String) {
        val map = HashMap<String, String>()
        // The shop id is sent as advertisementId. The city and user id are read from
        // AutoPartsApplication rather than passed in.
        map["advertisementId"] = shopId
        map["openareaId"] = AutoPartsApplication.cityId
        NetWorks.getShopDetail(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<ShopDetailBean>>() {
            override fun onSuccess(t: CommonBean<ShopDetailBean>) {
                shopDetailView.onGetShopDetail(t.`object`)
            }
            override fun onFail(msg: String) {
                shopDetailView.onFail(msg)
            }
        })
    }
}
