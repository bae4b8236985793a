/*
 * Sends a new address for a user to the server and reports the result to the AddressAddView passed
 * to the constructor. addAddress packs the form values into a string map, passes it with the user
 * id to NetWorks.addAddress, and CommonObserver chooses between onSuccess, which hands the
 * response info to the view, and onFail, which forwards the message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.AddressAddView

class AddressAddPresenter(var addressAddView: AddressAddView) :
    BasePersenter<AddressAddView>() {
    fun addAddress(
        pca: String,
        name: String,
        phone: String,
        address: String,
        isDefAddress: Int,
        userId: String = AutoPartsApplication.userId
    ) {
        val map = hashMapOf<String, String>().apply {
            put("addressArea", pca)
            put("userName", name)
            put("mobile", phone)
            put("addressInfo", address)
            // The flag travels as text, so 1 becomes "1".
            put("defAddress", isDefAddress.toString())
        }
        NetWorks.addAddress(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                this@AddressAddPresenter.addressAddView.addAddress(t.info)
            }

            override fun onFail(msg: String) {
                this@AddressAddPresenter.addressAddView.onFail(msg)
            }

        })
    }
}
