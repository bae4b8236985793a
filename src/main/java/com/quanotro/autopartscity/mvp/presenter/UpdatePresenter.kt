/*
 * Asks the server for update information of a given type and reports it to the view. update sends
 * only the type string, with no user id, and forwards either the UpdateBean payload or the failure
 * message to updateView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UpdateBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.UpdateView

import java.util.HashMap

class UpdatePresenter(var updateView: UpdateView) : BasePersenter<UpdateView>() {

    fun update(typeStr: String) {
        val params = HashMap<String, String>()
        // typeStr is passed through unchanged as the type field.
        params["type"] = typeStr
        NetWorks.checkUpdate(params, object : CommonObserver<CommonBean<UpdateBean>>() {
            override fun onSuccess(t: CommonBean<UpdateBean>) {
                updateView.onUpdate(t.`object`)
            }

            override fun onFail(msg: String) {
                updateView.onFail(msg)
            }
        })
    }

}
