/*
 * Deletes one of a user's addresses and reports the outcome to the AddressDelView. delAddress
 * sends the address id in a map with the user id through NetWorks.delAddress, and CommonObserver
 * routes the reply to onDelAddress with the server info or to onFail with a message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.AddressDelView

class AddressDelPresenter(var addressDelView: AddressDelView) : BasePersenter<AddressDelView>() {
    /**
     * userId defaults to the current AutoPartsApplication.userId.
     */
    fun delAddress(addressId: String, userId: String = AutoPartsApplication.userId) {
        val map = hashMapOf<String, String>().apply {
            put("addressId", addressId)
        }
        NetWorks.delAddress(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                this@AddressDelPresenter.addressDelView.onDelAddress(t.info)
            }

            override fun onFail(msg: String) {
                this@AddressDelPresenter.addressDelView.onFail(msg)
            }

        })
    }
}
