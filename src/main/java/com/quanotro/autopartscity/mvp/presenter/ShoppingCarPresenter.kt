/*
 * Loads a user's full cart as a ShoppingCarBean and hands it to shoppingCarView. getShoppingCar
 * calls NetWorks.getShoppingCar with only the user id, which defaults to
 * AutoPartsApplication.userId on each call. Success delivers the response's object field, and
 * failure delivers the message string.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ShoppingCarBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarView

class ShoppingCarPresenter(var shoppingCarView: ShoppingCarView): BasePersenter<ShoppingCarView>() {

    fun getShoppingCar(userId: String = AutoPartsApplication.userId) {
        NetWorks.getShoppingCar(userId, object: CommonObserver<CommonBean<ShoppingCarBean>>(){
            override fun onSuccess(t: CommonBean<ShoppingCarBean>) {
                shoppingCarView.onGetShoppingCar(t.`object`)
            }

            override fun onFail(msg: String) {
                shoppingCarView.onFail(msg)
            }
        })
    }
}
