/*
 * Loads banner data for a city and passes the ShopBannarBean from the response's object field to
 * ShopBannarView. Failures go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ShopBannarBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShopBannarView

class ShopBannarPresenter(shopBannarView: ShopBannarView) : BasePersenter<ShopBannarView>() {
    var shopBannarView = shopBannarView
    fun getShopBannar(cityId: String) {
        val map = HashMap<String, String>()
        map["openareaId"] = cityId
        // The user id comes from the AutoPartsApplication global, while the city comes from the
        // caller rather than from AutoPartsApplication.cityId.
        NetWorks.getShopBannar(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<ShopBannarBean>>() {
            override fun onSuccess(t: CommonBean<ShopBannarBean>) {
                shopBannarView.onGetShopBannar(t.`object`)
            }

            override fun onFail(msg: String) {
                shopBannarView.onFail(msg)
            }
        })
    }
}
