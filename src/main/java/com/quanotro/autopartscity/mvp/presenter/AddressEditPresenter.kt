/*
 * Sends changed address fields for an existing address and reports the result to the
 * AddressEditView. editAddress builds a string map keyed like AddressAddPresenter's, plus
 * addressId and without defAddress, then CommonObserver routes the reply to editAddress with the
 * server info or to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.AddressEditView

// 编辑地址
class AddressEditPresenter(var addressEditView: AddressEditView) :
    BasePersenter<AddressEditView>() {
    fun editAddress(
        addressId: String,
        pca: String,
        name: String,
        phone: String,
        address: String,
        userId: String = AutoPartsApplication.userId
    ) {
        val map = hashMapOf<String, String>().apply {
            put("addressId", addressId)
            put("addressArea", pca)
            put("userName", name)
            put("mobile", phone)
            put("addressInfo", address)
        }
        // Goes through the same NetWorks.addAddress call as adding; the addressId key is what sets
        // this map apart from AddressAddPresenter's.
        NetWorks.addAddress(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                this@AddressEditPresenter.addressEditView.editAddress(t.info)
            }

            override fun onFail(msg: String) {
                this@AddressEditPresenter.addressEditView.onFail(msg)
            }

        })
    }

}
