/*
 * Changes the quantity of one cart entry. modifyShoppingCarNum sends the cart id and the new
 * number as strings. It uses the application's user id unless another one is passed. The observer
 * passes the response info or the failure message to shoppingCarNumModifyView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarNumModifyView

class ShoppingCarNumModifyPresenter(var shoppingCarNumModifyView: ShoppingCarNumModifyView) : BasePersenter<ShoppingCarNumModifyView>() {

    fun modifyShoppingCarNum(
        shoppingCarId: String,
        num: String, userId: String = AutoPartsApplication.userId
    ) {
        val map = HashMap<String, String>()
        map["cartId"] = shoppingCarId
        // num is sent as given, with no parsing, so a blank or non-numeric value reaches the
        // server unchanged.
        map["number"] = num
        NetWorks.modifyShoppingCarNum(userId, map, object: CommonObserver<CommonBean<Any>>(){
            override fun onSuccess(t: CommonBean<Any>) {
                shoppingCarNumModifyView.modifyShoppingCarNum(t.info)
            }

            override fun onFail(msg: String) {
                shoppingCarNumModifyView.onFail(msg)
            }
        })
    }
}
