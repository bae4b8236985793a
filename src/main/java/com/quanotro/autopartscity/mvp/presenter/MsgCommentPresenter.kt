/*
 * Fetches one page of the current user's comment messages by passing the page number and
 * AutoPartsApplication.userId to NetWorks.getMsgComment. The decoded MsgCommentListBean goes to
 * onGetMsgComment, and failures go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MsgCommentListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.MsgCommentView

class MsgCommentPresenter(msgCommentView: MsgCommentView) : BasePersenter<MsgCommentView>() {
    var msgCommentView: MsgCommentView = msgCommentView


    fun  getMsgComment(page:Int) {
        var map = HashMap<String, String>()
        // The page is sent as its decimal string, so page 3 becomes "3"; no bounds are checked
        // here.
        map["page"] = page.toString()
        NetWorks.getMsgComment(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<MsgCommentListBean>>() {
            override fun onSuccess(t: CommonBean<MsgCommentListBean>) {
                msgCommentView.onGetMsgComment(t.`object`)
            }

            override fun onFail(msg: String) {
                msgCommentView.onFail(msg)
            }
        })
    }
}
