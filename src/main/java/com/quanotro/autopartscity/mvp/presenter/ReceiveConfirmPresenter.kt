/*
 * Confirms receipt of an order and reports the server's reply to receiveConfirmView.
 * confirmReceive sends the orderId field through NetWorks.confirmReceive under a user id. The
 * observer passes the response's info text, or the failure message, to the view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ReceiveConfirmView

class ReceiveConfirmPresenter(var receiveConfirmView: ReceiveConfirmView) : BasePersenter<ReceiveConfirmView>() {

    /**
     * userId defaults to AutoPartsApplication.userId, and the default is read at each call.
     * Callers can pass another id to confirm on behalf of a different user.
     */
    fun confirmReceive(oid: String , userId: String = AutoPartsApplication.userId) {
        val map: HashMap<String, String> = hashMapOf(
            "orderId" to oid
        )

        NetWorks.confirmReceive(userId, map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                receiveConfirmView.onConfirmReceive(t.info)
            }

            override fun onFail(msg: String) {
                receiveConfirmView.onFail(msg)
            }
        })
    }

}
