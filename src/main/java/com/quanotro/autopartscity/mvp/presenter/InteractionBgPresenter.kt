/*
 * Loads the interaction background data and passes it to a view. Unlike the other presenters here,
 * it sends no user id and its parameter map stays empty. The CommonObserver forwards the
 * response's object on success or the message on failure.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InteractionBgBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InteractionBgView

class InteractionBgPresenter(interactionBgView: InteractionBgView) : BasePersenter<InteractionBgView>() {

    var interactionBgView: InteractionBgView = interactionBgView

    fun getInteractionBg() {
        val map = HashMap<String, String>()
        NetWorks.getInteractionBg(map, object : CommonObserver<CommonBean<InteractionBgBean>>() {
            override fun onSuccess(t: CommonBean<InteractionBgBean>) {
                interactionBgView.onGetInteractionBg(t.`object`)
            }

            override fun onFail(msg: String) {
                interactionBgView.onFail(msg)
            }

        })
    }
}
