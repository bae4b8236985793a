/*
 * Loads pages of system messages for AutoPartsApplication.userId from one of two endpoints.
 * getMsgSystem calls NetWorks.getMsgSystem, while my_business_msg_list calls
 * NetWorks.my_business_msg_list. Both methods send the same page map and report through the same
 * onGetMsgSystem and onFail callbacks, so the view cannot tell which endpoint answered.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MsgSystemBean
import com.quanotro.autopartscity.bean.MsgSystemListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MsgSystemView

class MsgSystemPresenter(msgSystemView: MsgSystemView) : BasePersenter<MsgSystemView>() {
    var msgSystemView: MsgSystemView = msgSystemView


    fun  getMsgSystem(page:Int) {
        var map = HashMap<String, String>()
        map["page"] = page.toString()
        NetWorks.getMsgSystem(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<MsgSystemListBean>>() {
            override fun onSuccess(t: CommonBean<MsgSystemListBean>) {
                msgSystemView.onGetMsgSystem(t.`object`)
            }

            override fun onFail(msg: String) {
                msgSystemView.onFail(msg)
            }
        })
    }

    /**
     * Builds the same single-entry page map as getMsgSystem but receives an untyped
     * CommonBean<Any> payload.
     */
    fun  my_business_msg_list(page:Int) {
        var map = HashMap<String, String>()
        map["page"] = page.toString()
        NetWorks.my_business_msg_list(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                // The untyped payload is cast to a list of MsgSystemBean before it reaches the
                // view callback that getMsgSystem also uses.
                msgSystemView.onGetMsgSystem(t.`object` as List<MsgSystemBean>)
            }

            override fun onFail(msg: String) {
                msgSystemView.onFail(msg)
            }
        })
    }
}
