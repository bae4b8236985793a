/*
 * Loads the ShoppingCarNumBean for a user's cart and hands it to the view. No parameter map is
 * built. Only the user id, which defaults to AutoPartsApplication.userId, goes to
 * NetWorks.getShoppingCarNum.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ShoppingCarNumBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarNumView

class ShoppingCarNumPresenter(var shoppingCarNumView: ShoppingCarNumView) :
    BasePersenter<ShoppingCarNumView>() {

    fun getShoppingCarNum(userId: String = AutoPartsApplication.userId) {
        NetWorks.getShoppingCarNum(userId, object : CommonObserver<CommonBean<ShoppingCarNumBean>>() {
            override fun onSuccess(t: CommonBean<ShoppingCarNumBean>) {
                // Only the response's object field reaches the view, and the failure path passes
                // just the message.
                shoppingCarNumView.onGetShoppingCarNum(t.`object`)
            }

            override fun onFail(msg: String) {
                shoppingCarNumView.onFail(msg)
            }
        })
    }
}
