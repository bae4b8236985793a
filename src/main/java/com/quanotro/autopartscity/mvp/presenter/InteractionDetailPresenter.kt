/*
 * Fetches the details of a single interaction for the current application user and hands them to a
 * view. The interaction id is the only parameter sent through NetWorks. The CommonObserver
 * callback passes the response's object to onGetInteractionDetail, or the failure message to
 * onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionDetailBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionDetailView

class InteractionDetailPresenter(interactionDetailView: InteractionDetailView) : BasePersenter<InteractionDetailView>() {

    var interactionDetailView: InteractionDetailView = interactionDetailView

    fun getInteractionDetail(interactionId: String) {
        val map = HashMap<String, String>()
        map["interactionId"] = interactionId
        NetWorks.getInteractionDetail(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<InteractionDetailBean>>() {
            override fun onSuccess(t: CommonBean<InteractionDetailBean>) {
                interactionDetailView.onGetInteractionDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionDetailView.onFail(msg)
            }

        })
    }
}
