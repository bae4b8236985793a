/*
 * Requests one page of a store's goods, filtered by a search string, and passes that page to the
 * view. getStoreGoods turns its four arguments into string request fields and calls NetWorks with
 * the user id from AutoPartsApplication. The callback routes either the payload or the failure
 * message to stroeGoodsView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.StoreGoodsBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.StroeGoodsView

import java.util.HashMap

class StroreGoodsPresenter(var stroeGoodsView: StroeGoodsView) : BasePersenter<StroeGoodsView>() {

    fun getStoreGoods(shopId: String, isNew: String, keywords: String, page: Int) {
        val params = HashMap<String, String>()
        params["shopId"] = shopId
        params["isNew"] = isNew
        // The keywords are sent under the key searchContent, and an empty string is sent as it is
        // rather than left out of the map.
        params["searchContent"] = keywords
        params["page"] = page.toString()
        NetWorks.getStoreGoods(AutoPartsApplication.getUserId(), params, object : CommonObserver<CommonBean<StoreGoodsBean>>() {
            override fun onSuccess(t: CommonBean<StoreGoodsBean>) {
                stroeGoodsView.onGetStoreGoods(t.`object`)
            }

            override fun onFail(msg: String) {
                stroeGoodsView.onFail(msg)
            }
        })
    }
}
