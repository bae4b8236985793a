/*
 * Loads one page of interactions for the current city and gives it to a view. The city id is read
 * from AutoPartsApplication each time the method is called, and the page number is sent as text.
 * Results and errors come back through the CommonObserver callbacks.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionListView

class InteractionListPresenter(interactionListView: InteractionListView) : BasePersenter<InteractionListView>() {

    var interactionListView: InteractionListView = interactionListView

    /**
     * userId defaults to the application's current user, but a caller may pass any other id in its
     * place.
     */
    fun getInteractionList(page: Int, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String>()
        // cityId is read on each call, so a changed city applies from the next request onward.
        map["openareaId"] = AutoPartsApplication.cityId
        map["page"] = page.toString()
        NetWorks.getInteractionList(userId, map, object : CommonObserver<CommonBean<InteractionListBean>>() {
            override fun onSuccess(t: CommonBean<InteractionListBean>) {
                interactionListView.onGetInteractionList(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionListView.onFail(msg)
            }

        })
    }
}
