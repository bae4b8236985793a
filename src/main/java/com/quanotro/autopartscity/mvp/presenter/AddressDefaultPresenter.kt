/*
 * Marks one of a user's addresses as the default and reports the outcome to the
 * AddressDefaultView. The address id is the only map entry; NetWorks.setDefaultAddress receives it
 * with the user id, and CommonObserver routes the reply to onSetDefaultAddress with the server
 * info or to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.AddressDefaultView

class AddressDefaultPresenter(var addressDefaultView: AddressDefaultView) :
    BasePersenter<AddressDefaultView>() {
    fun setDefaultAddress(
        addressId: String,
        userId: String = AutoPartsApplication.userId
    ) {
        val map = hashMapOf<String, String>().apply {
            put("addressId", addressId)
        }
        NetWorks.setDefaultAddress(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                this@AddressDefaultPresenter.addressDefaultView.onSetDefaultAddress(t.info)
            }

            override fun onFail(msg: String) {
                this@AddressDefaultPresenter.addressDefaultView.onFail(msg)
            }

        })
    }
}
