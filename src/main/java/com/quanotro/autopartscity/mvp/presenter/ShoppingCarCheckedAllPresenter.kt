/*
 * Checks or unchecks every item in the current user's cart in one request. shoppingCarCheckedAll
 * puts the flag under the isCheckedAll key. The observer then passes the response info or the
 * failure message to the view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ShoppingCarCheckedAllView

class ShoppingCarCheckedAllPresenter(var shoppingCarCheckedAllView: ShoppingCarCheckedAllView):BasePersenter<ShoppingCarCheckedAllView>() {
    fun shoppingCarCheckedAll(isCheckedAll: Int) {
        var map = HashMap<String, String>()
        // The Int is sent as text, so 1 becomes "1". No range is enforced here, so any value
        // reaches the server.
        map["isCheckedAll"] = isCheckedAll.toString()

        NetWorks.shoppingCarCheckedAll(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<Any>>(){
            override fun onSuccess(t: CommonBean<Any>) {
                shoppingCarCheckedAllView.onShoppingCarCheckedAll(t.info)
            }

            override fun onFail(msg: String) {
                shoppingCarCheckedAllView.onFail(msg)
            }
        })
    }
}
