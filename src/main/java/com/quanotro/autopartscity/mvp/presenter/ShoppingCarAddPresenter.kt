/*
 * Adds a product to a user's shopping cart and reports the outcome to the view. addShoppingCar
 * packs the product id, quantity and quality id into a string map and passes it with the user id
 * to NetWorks. The observer then forwards either the response info or the failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarAddView

class ShoppingCarAddPresenter(var shoppingCarAddView: ShoppingCarAddView): BasePersenter<ShoppingCarAddView>() {
    /**
     * userId defaults to AutoPartsApplication.userId, which is read again on each call.
     */
    fun addShoppingCar(
        productId: String, num: String, qid: String,
        userId: String = AutoPartsApplication.userId
    ) {
        var map = HashMap<String, String>()
        map["product.productId"] = productId
        map["number"] = num
        map["productQuality.productQualityId"] = qid

        NetWorks.addShoppingCar(userId, map, object : CommonObserver<CommonBean<Any>>(){
            override fun onSuccess(t: CommonBean<Any>) {
                shoppingCarAddView.addShoppingCar(t.info)
            }
            override fun onFail(msg: String) {
                shoppingCarAddView.onFail(msg)
            }

        })
    }
}
