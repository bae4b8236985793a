/*
 * Fetches the send addresses for an area and passes the list from the response's object field to
 * SendAddressView. Any failure message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.SendAddressItemBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.SendAddressView

class SendAddressPresenter(sendAddressView: SendAddressView) : BasePersenter<SendAddressView>() {
    var sendAddressView = sendAddressView
    fun getSendAddress(aid: String) {
        val map = HashMap<String, String>()
        // The caller's aid is sent under the key areaId, with no other parameters.
        map["areaId"] = aid
        NetWorks.getSendAddress(map, object : CommonObserver<CommonBean<CommonListBean<SendAddressItemBean>>>() {
            override fun onSuccess(t: CommonBean<CommonListBean<SendAddressItemBean>>) {
                sendAddressView.onGetSendAddress(t.`object`)
            }
            override fun onFail(msg: String) {
                sendAddressView.onFail(msg)
            }
        })
    }
}
