/*
 * Loads the current user's favourites of one kind: advertisements, products or shops. The integer
 * type is mapped to a targetType string and sent with the page and search text. The request then
 * goes to an endpoint and view callback picked by that same type. Product results arrive as
 * ProductBean lists through onGetPRODUCT, and the other two kinds arrive as HomeAdListBean lists
 * through onGetADVERTISEMENT.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyCollectionView

class MyCollectionPresenter(myCollectionView: MyCollectionView) : BasePersenter<MyCollectionView>() {
    var myCollectionView: MyCollectionView = myCollectionView

    /**
     * ADVERTISEMENT广告
     * PRODUCT 产品
     * SHOP 商铺
     */
    fun getCollectionData(type: Int, page: Int, searchContent: String) {
        // Type 0 maps to "ADVERTISEMENT", 1 to "PRODUCT" and 2 to "SHOP". Any other value yields
        // "", and then none of the branches below sends a request.
        val targetType = when (type) {
            0 -> "ADVERTISEMENT"
            1 -> "PRODUCT"
            2 -> "SHOP"
            else -> ""
        }
        var map = HashMap<String, String>()
        map["targetType"] = targetType
        // Concatenating with "" turns page 2 into "2".
        map["page"] = "" + page
        map["searchContent"] = searchContent

        // Each branch receives an untyped CommonBean<Any> and casts its object to the list type
        // its view callback expects.
        if (type==0){//广告
            NetWorks.getMyCollection(AutoPartsApplication.userId, map,object  : CommonObserver<CommonBean<Any>>() {
                override fun onSuccess(t: CommonBean<Any>) {
                    myCollectionView.onGetADVERTISEMENT(t.`object` as List<HomeAdListBean>)
                }
                override fun onFail(msg: String) {
                    myCollectionView.onFail(msg)
                }
            })
        }
        else     if (type==1){//PRODUCT 产品
            // Products use getMyCollection2 instead of getMyCollection; the map is the same.
            NetWorks.getMyCollection2(AutoPartsApplication.userId, map,object  : CommonObserver<CommonBean<Any>>() {
                override fun onSuccess(t: CommonBean<Any>) {
                    myCollectionView.onGetPRODUCT(t.`object` as List<ProductBean>)
                }
                override fun onFail(msg: String) {
                    myCollectionView.onFail(msg)
                }
            })
        }
        else     if (type==2){//SHOP 商铺
            // Shops share the advertisement endpoint and callback, so only the "SHOP" targetType
            // in the map separates this request from type 0.
            NetWorks.getMyCollection(AutoPartsApplication.userId, map,object  : CommonObserver<CommonBean<Any>>() {
                override fun onSuccess(t: CommonBean<Any>) {
                    myCollectionView.onGetADVERTISEMENT(t.`object` as List<HomeAdListBean>)
                }

                override fun onFail(msg: String) {
                    myCollectionView.onFail(msg)
                }
            })
        }
    }
}
