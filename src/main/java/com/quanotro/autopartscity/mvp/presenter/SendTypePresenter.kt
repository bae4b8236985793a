/*
 * Fetches the available send types and gives the list from the response's object field to
 * SendTypeView.onGetSendType. Any failure message goes to SendTypeView.onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.SendTypeItemBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.SendTypeView

class SendTypePresenter(sendTypeView: SendTypeView) : BasePersenter<SendTypeView>() {
    var sendTypeView = sendTypeView
    fun getSendType() {
        // This call takes no parameter map, unlike the other NetWorks calls here.
        NetWorks.getSendType(object : CommonObserver<CommonBean<CommonListBean<SendTypeItemBean>>>() {
            override fun onSuccess(t: CommonBean<CommonListBean<SendTypeItemBean>>) {
                sendTypeView.onGetSendType(t.`object`)
            }
            override fun onFail(msg: String) {
                sendTypeView.onFail(msg)
            }
        })
    }
}
