/*
 * Fetches the saved addresses of a user with NetWorks.getMyAddress and passes the MyAddressBean to
 * onGetMyAddress, or the failure text to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MyAddressBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyAddressView

class MyAddressPresenter(myAddressView: MyAddressView) : BasePersenter<MyAddressView>() {
    var myAddressView: MyAddressView = myAddressView


    /**
     * No parameter map is built here; only the user id, by default the one in
     * AutoPartsApplication, is passed.
     */
    fun getMyAddress(userId: String = AutoPartsApplication.userId) {
        NetWorks.getMyAddress(userId,object : CommonObserver<CommonBean<MyAddressBean>>() {
            override fun onSuccess(t: CommonBean<MyAddressBean>) {
                myAddressView.onGetMyAddress(t.`object`)
            }

            override fun onFail(msg: String) {
                myAddressView.onFail(msg)
            }
        })
    }
}
