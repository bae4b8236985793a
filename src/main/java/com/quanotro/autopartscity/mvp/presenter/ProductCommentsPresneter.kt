/*
 * Loads one page of comments for a product and hands them to productCommentsView.
 * getProductComments builds the productId and page fields. Unlike most presenters here, it calls
 * NetWorks.getProductComments without any user id. The observer forwards the
 * ProductCommentListBean payload or the failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ProductCommentListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ProductCommentsView

class ProductCommentsPresneter(var productCommentsView: ProductCommentsView) : BasePersenter<ProductCommentsView>() {

    fun getProductComments(productId: String, page: Int) {
        val map: HashMap<String, String> = hashMapOf(
                "productId" to productId,
                "page" to page.toString()
        )

        // The only inputs to this request are the two map entries, so the same product and page
        // give the same request whatever user is set.
        NetWorks.getProductComments(map, object : CommonObserver<CommonBean<ProductCommentListBean>>() {
            override fun onSuccess(t: CommonBean<ProductCommentListBean>) {
                productCommentsView.getProductComments(t.`object`)
            }

            override fun onFail(msg: String) {
                productCommentsView.onFail(msg)
            }
        })
    }

}
