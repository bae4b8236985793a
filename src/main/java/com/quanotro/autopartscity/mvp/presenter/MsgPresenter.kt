/*
 * Retrieves the message list for a user through NetWorks.getMsg with an empty parameter map. The
 * MsgListBean from the response goes to MyMsgView.getMsg, and failure text goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MsgListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MyMsgView

class MsgPresenter(myMsgView: MyMsgView) : BasePersenter<MyMsgView>() {
    var myMsgView: MyMsgView = myMsgView


    /**
     * The userId default is read from AutoPartsApplication at each call, so a call without
     * arguments uses whichever id is stored at that moment.
     */
    fun getMsg(userId:String=AutoPartsApplication.userId) {
        var map = HashMap<String, String>()
        NetWorks.getMsg(
            userId,
            map,
            object : CommonObserver<CommonBean<MsgListBean>>() {
                override fun onSuccess(t: CommonBean<MsgListBean>) {
                    myMsgView.getMsg(t.`object`)
                }

                override fun onFail(msg: String) {
                    myMsgView.onFail(msg)
                }
            })
    }
}
