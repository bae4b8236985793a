/*
 * Toggles the checked state of a single cart entry for the current user. shoppingCarChecked sends
 * the cart id and the flag as strings through NetWorks.shoppingCarChanged. It then forwards the
 * response info or the error message to the view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarCheckedView

class ShoppingCarCheckedPresenter(var shoppingCarCheckedView: ShoppingCarCheckedView): BasePersenter<ShoppingCarCheckedView>() {

    fun shoppingCarChecked(shoppingCarId: String, isChecked: Int) {
        var map = HashMap<String, String>()
        map["cartId"] = shoppingCarId
        // isChecked is turned into a string without any check, so 0 is sent as "0".
        map["isChecked"] = isChecked.toString()

        NetWorks.shoppingCarChanged(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<Any>>(){
            override fun onSuccess(t: CommonBean<Any>) {
                shoppingCarCheckedView.onShoppingCarCheckedChanged(t.info)
            }

            override fun onFail(msg: String) {
                shoppingCarCheckedView.onFail(msg)
            }

        })
    }
}
