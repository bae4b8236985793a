/*
 * Fetches the bottom summary of the current user's cart and passes it to the view.
 * getShoppingCarBottom sends AutoPartsApplication.userId to NetWorks. On success the view gets the
 * response's object field, and on failure it gets only the message string.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ShoppingCarBottomBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarBottomView

class ShoppingCarBottomPresenter(var shoppingCarBottomView: ShoppingCarBottomView):
    BasePersenter<ShoppingCarBottomView>(){

    fun getShoppingCarBottom(){
        // The map stays empty, so the request carries only the user id.
        var map = HashMap<String, String>()
        NetWorks.shoppingCarBottom(AutoPartsApplication.userId, map, object: CommonObserver<CommonBean<ShoppingCarBottomBean>>(){
            override fun onSuccess(t: CommonBean<ShoppingCarBottomBean>) {
                shoppingCarBottomView.onGetShoppingCarBottom(t.`object`)
            }

            override fun onFail(msg: String) {
                shoppingCarBottomView.onFail(msg)
            }
        })
    }
}
