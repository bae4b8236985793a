/*
 * Requests one page of the current user's interaction list from NetWorks.getMyInteractionList,
 * identified by AutoPartsApplication.userId. The InteractionListBean is delivered to
 * onGetInteractionList on success and the error text to onFail, so each call yields one of the two
 * callbacks.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionListView

class MyInteractionListPresenter(interactionListView: InteractionListView) : BasePersenter<InteractionListView>() {
    var interactionListView: InteractionListView = interactionListView


    fun getMyInteractionList(page: Int) {
        var map = HashMap<String, String>()
        // The page goes out as a string under "page", for example 4 becomes "4", and is the only
        // entry in the map.
        map["page"] = page.toString()
        NetWorks.getMyInteractionList(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<InteractionListBean>>() {
            override fun onSuccess(t: CommonBean<InteractionListBean>) {
                interactionListView.onGetInteractionList(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionListView.onFail(msg)
            }
        })

    }
}
