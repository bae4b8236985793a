/*
 * Loads one page of shop items and hands them to ShopListView as a List<ShopItemBean>. The type
 * argument picks the endpoint. Type 0 calls getShopList and sends the id as classifyId. Types 1
 * and 2 call getShopList2 and send it as classifyCode. Both branches also send the city, the
 * keywords as shopName, the page and a stored repairCode.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ShopItemBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShopListView
import com.quanotro.autopartscity.utils2.SpUtils

class ShopListPresenter(shopListView: ShopListView) : BasePersenter<ShopListView>() {
    var shopListView = shopListView
    fun getShopList(classifyId: String,cityId: String,keywords: String,page:Int,type:Int) {
        // Any type other than 0, 1 or 2 matches no branch. In that case no request is made and the
        // view receives no callback at all.
        when(type){
            0->{
                val map = HashMap<String, String>()
                map["classifyId"] = classifyId
                map["openareaId"] = cityId
                map["shopName"] = keywords
                map["page"] = page.toString()
                // repairCode is read from shared preferences under "REPAICODE" and is sent as an
                // empty string when nothing is stored.
                map["repairCode"] = SpUtils.getString(AutoPartsApplication.instance, "REPAICODE","")
                NetWorks.getShopList(map, object : CommonObserver<CommonBean<Any>>() {
                    override fun onSuccess(t: CommonBean<Any>) {
                        // The response is typed CommonBean<Any>, so object is cast here. The cast
                        // to List<ShopItemBean> is unchecked, which means element types are not
                        // verified at this point.
                        shopListView.onGetShopList(t.`object` as List<ShopItemBean>)
                    }
                    override fun onFail(msg: String) {
                        shopListView.onFail(msg)
                    }
                })
            }
            1,2->{
                val map = HashMap<String, String>()
                // The same classifyId argument is sent under a different key, classifyCode, for
                // this endpoint.
                map["classifyCode"] = classifyId
                map["openareaId"] = cityId
                map["shopName"] = keywords
                map["page"] = page.toString()
                map["repairCode"] = SpUtils.getString(AutoPartsApplication.instance, "REPAICODE","")
                NetWorks.getShopList2(map, object : CommonObserver<CommonBean<Any>>() {
                    override fun onSuccess(t: CommonBean<Any>) {
                        shopListView.onGetShopList(t.`object` as List<ShopItemBean>)
                    }
                    override fun onFail(msg: String) {
                        shopListView.onFail(msg)
                    }
                })
            }
        }
    }
}
