/*
 * Requests one page of order messages for AutoPartsApplication.userId through
 * NetWorks.getMsgOrder. The resulting MsgOrderListBean is passed to onGetMsgOrder, and errors are
 * passed to onFail, so each call produces exactly one of the two view callbacks.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MsgOrderListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MsgOrderView

class MsgOrderPresenter(msgOrderView: MsgOrderView) : BasePersenter<MsgOrderView>() {
    var msgOrderView: MsgOrderView = msgOrderView


    fun  getMsgOrder(page:Int) {
        var map = HashMap<String, String>()
        // The page number is converted to text, for example 1 becomes "1", as the map holds only
        // strings.
        map["page"] = page.toString()
        NetWorks.getMsgOrder(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<MsgOrderListBean>>() {
            override fun onSuccess(t: CommonBean<MsgOrderListBean>) {
                msgOrderView.onGetMsgOrder(t.`object`)
            }

            override fun onFail(msg: String) {
                msgOrderView.onFail(msg)
            }
        })
    }
}
