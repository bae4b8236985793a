/*
 * Loads the goods that belong to one order and shows them through a MyCollectionView, using that
 * view's product callback. The order id is sent under orderId together with the global user id.
 * The untyped CommonBean payload is cast to a list of ProductBean before it reaches onGetPRODUCT.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.annotation.SuppressLint
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyCollectionView
import java.util.HashMap

/**
 * 订单商品列表
 */
class OrderGoodsPresenter(var orderGoodsView: MyCollectionView) :
    BasePersenter<MyCollectionView>() {

    fun getCollectionData(id: String) {
        val params = HashMap<String, String?>()
        params["orderId"] = id
        NetWorks.getOrderGoodsList(
            AutoPartsApplication.userId,
            params,
            object : CommonObserver<CommonBean<*>>() {
                @SuppressLint("CheckResult")
                override fun onSuccess(t: CommonBean<*>) {
                    // Because of generic erasure, this cast checks only that the payload is a
                    // List. Element types are checked only when items are read as ProductBean.
                    orderGoodsView.onGetPRODUCT(t.`object` as List<ProductBean>)
                }

                override fun onFail(msg: String) {
                    orderGoodsView.onFail(msg)
                }
            })
    }
}
