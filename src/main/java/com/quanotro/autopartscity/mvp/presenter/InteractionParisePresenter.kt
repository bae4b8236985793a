/*
 * Sends a parise request for a target id on behalf of the current application user and reports the
 * outcome to a view. The single targetId parameter goes through NetWorks.pariseInteraction. On
 * success the returned InteractionBean payload reaches the view's pariseInteraction; on failure
 * the message reaches onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionPariseView

class InteractionParisePresenter(interactionPariseView: InteractionPariseView) : BasePersenter<InteractionPariseView>() {

    var interactionPariseView: InteractionPariseView = interactionPariseView

    fun pariseInteraction(targetId: String) {
        val map = HashMap<String, String>()
        map["targetId"] = targetId
        NetWorks.pariseInteraction(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<InteractionBean>>() {
            override fun onSuccess(t: CommonBean<InteractionBean>) {
                interactionPariseView.pariseInteraction(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionPariseView.onFail(msg)
            }

        })
    }
}
