/*
 * Deletes cart entries for a user and reports back to the view. delShoppingCar sends the given ids
 * under a single cartIds key. userId defaults to AutoPartsApplication.userId, which is read on
 * each call.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarDelView

class ShoppingCarDelPresenter(var shoppingCarDelView: ShoppingCarDelView):BasePersenter<ShoppingCarDelView>() {
    fun delShoppingCar(shoppingCartIds: String, userId: String = AutoPartsApplication.userId) {
        var map = HashMap<String, String>()
        // The ids travel as the one string the caller built. Nothing here splits or checks that
        // string when it holds several ids.
        map["cartIds"] = shoppingCartIds
        NetWorks.delShoppingCar(userId, map, object : CommonObserver<CommonBean<Any>>(){
            override fun onSuccess(t: CommonBean<Any>) {
                shoppingCarDelView.delShoppingCar(t.info)
            }

            override fun onFail(msg: String) {
                shoppingCarDelView.onFail(msg)
            }
        })
    }
}
