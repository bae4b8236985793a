/*
 * Loads the detail of one received message for the current user through NetWorks.getMsgDetail,
 * keyed by the id passed in. On success the MsgDetailBean is handed to onGetMsgDetail, and on
 * failure the message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MsgDetailBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MsgDetailView

class MsgDetailPresenter(msgDetailView: MsgDetailView) : BasePersenter<MsgDetailView>() {
    var msgDetailView: MsgDetailView = msgDetailView


    fun  getMsgDetail(mid:String) {
        var map = HashMap<String, String>()
        // The caller's mid is sent unchanged under the "msgReciveId" key.
        map["msgReciveId"] = mid
        NetWorks.getMsgDetail(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<MsgDetailBean>>() {
            override fun onSuccess(t: CommonBean<MsgDetailBean>) {
                msgDetailView.onGetMsgDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                msgDetailView.onFail(msg)
            }
        })
    }
}
