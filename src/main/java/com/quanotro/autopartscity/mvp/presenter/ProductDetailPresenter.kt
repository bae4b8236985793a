/*
 * Fetches the detail of a single product for the user in AutoPartsApplication.userId.
 * getProductDetail sends just the productId field through NetWorks.getProductDetail. The observer
 * delivers the ProductDetailBean payload to productDetailView's onGetProductDetail, or the failure
 * message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ProductDetailBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ProductDetailView

class ProductDetailPresenter(var productDetailView: ProductDetailView) : BasePersenter<ProductDetailView>() {

    fun getProductDetail(productId: String) {
        val map: HashMap<String, String> = hashMapOf(
                "productId" to productId
        )

        // The user id is read at call time. A change to AutoPartsApplication.userId only affects
        // requests started after it.
        NetWorks.getProductDetail(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<ProductDetailBean>>() {
            override fun onSuccess(t: CommonBean<ProductDetailBean>) {
                productDetailView.onGetProductDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                productDetailView.onFail(msg)
            }
        })
    }

}
