/*
 * Posts a comment on an interaction for the current application user and reports back to a view.
 * The interaction id and the comment text go into a parameter map that is sent through NetWorks.
 * On success the returned InteractionBean payload is given to the view's commentInteraction; on
 * failure the message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionCommentView

class InteractionCommentPresenter(interactionCommentView: InteractionCommentView) : BasePersenter<InteractionCommentView>() {

    var interactionCommentView: InteractionCommentView = interactionCommentView

    fun commentInteraction(interactionId: String, content: String) {
        val map = HashMap<String, String>()
        map["interactionId"] = interactionId
        // The content is stored exactly as given, with no trimming or empty check at this point.
        map["content"] = content
        NetWorks.commentInteraction(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<InteractionBean>>() {
            override fun onSuccess(t: CommonBean<InteractionBean>) {
                interactionCommentView.commentInteraction(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionCommentView.onFail(msg)
            }

        })
    }
}
