/*
 * Fetches agreement texts for display: getRegistePrototal loads the registration one and
 * getPrivatePrototal loads the privacy one. Both send an empty form map through their own NetWorks
 * call. Both then deliver a RegisteProtocalBean to the same onGetRegistePrototal callback, or a
 * message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.RegisteProtocalBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.RegisteProtetalView

class RegistePrototalPresenter(var registeProtetalView: RegisteProtetalView) : BasePersenter<RegisteProtetalView>() {

    fun getRegistePrototal() {
        // The request carries no parameters, so the server decides which text it returns.
        val map: HashMap<String, String> = hashMapOf()

        NetWorks.getRegisteProtocal(map, object : CommonObserver<CommonBean<RegisteProtocalBean>>() {
            override fun onSuccess(t: CommonBean<RegisteProtocalBean>) {
                registeProtetalView.onGetRegistePrototal(t.`object`)
            }

            override fun onFail(msg: String) {
                registeProtetalView.onFail(msg)
            }
        })
    }

    /**
     * The result goes to the same view method as the registration text. A view that triggers both
     * loads sees two calls, in whatever order the responses arrive, with nothing to tell them
     * apart.
     */
    fun getPrivatePrototal() {
        val map: HashMap<String, String> = hashMapOf()

        NetWorks.getPrivateProtocal(map, object : CommonObserver<CommonBean<RegisteProtocalBean>>() {
            override fun onSuccess(t: CommonBean<RegisteProtocalBean>) {
                registeProtetalView.onGetRegistePrototal(t.`object`)
            }

            override fun onFail(msg: String) {
                registeProtetalView.onFail(msg)
            }
        })
    }

}
