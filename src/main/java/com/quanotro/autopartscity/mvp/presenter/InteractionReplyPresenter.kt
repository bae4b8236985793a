/*
 * Sends a reply to a comment for the current application user and passes the result to a view. The
 * comment id, the reply text and the target user's id go into a parameter map that is sent through
 * NetWorks. The CommonObserver forwards the returned payload to replyInteraction, or the failure
 * message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionReplyView

class InteractionReplyPresenter(interactionReplyView: InteractionReplyView) : BasePersenter<InteractionReplyView>() {

    var interactionReplyView: InteractionReplyView = interactionReplyView

    fun replyInteraction(commentId: String, content: String, replyUserId: String) {
        val map = HashMap<String, String>()
        map["commentId"] = commentId
        map["content"] = content
        // The id of the user being replied to is sent under the key touid.
        map["touid"] = replyUserId
        NetWorks.replyInteraction(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<InteractionBean>>() {
            override fun onSuccess(t: CommonBean<InteractionBean>) {
                interactionReplyView.replyInteraction(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionReplyView.onFail(msg)
            }

        })
    }
}
