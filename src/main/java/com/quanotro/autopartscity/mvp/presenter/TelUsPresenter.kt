/*
 * Loads the TelUsBean for the city currently held by AutoPartsApplication and gives it to the
 * view. getTelUs sends no user id, only the city id, and it forwards either the payload or the
 * error message to telUsView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.TelUsBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.TelUsView

import java.util.HashMap

class TelUsPresenter(var telUsView: TelUsView) : BasePersenter<TelUsView>() {

    fun getTelUs() {
        val params = HashMap<String, String>()
        // The city id is read on every call, so changing it in AutoPartsApplication affects only
        // the requests made after the change.
        params["openareaId"] = AutoPartsApplication.getCityId()
        NetWorks.getTelUs(params, object : CommonObserver<CommonBean<TelUsBean>>() {
            override fun onSuccess(t: CommonBean<TelUsBean>) {
                telUsView.onGetTelUs(t.`object`)
            }

            override fun onFail(msg: String) {
                telUsView.onFail(msg)
            }
        })
    }

}
