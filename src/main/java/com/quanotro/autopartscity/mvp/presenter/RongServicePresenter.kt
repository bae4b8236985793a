/*
 * Fetches a RongServiceBean and hands the response's object field to
 * RongServiceView.onGetRongService, or the failure message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.RongServiceBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.RongServiceView

class RongServicePresenter(rongServiceView: RongServiceView) : BasePersenter<RongServiceView>() {
    var rongServiceView = rongServiceView

    fun getRongService() {
        // The map stays empty, so the request carries no parameters of its own.
        val map = HashMap<String, String>()
        NetWorks.getRongService(map, object : CommonObserver<CommonBean<RongServiceBean>>() {
            override fun onSuccess(t: CommonBean<RongServiceBean>) {
                rongServiceView.onGetRongService(t.`object`)
            }
            override fun onFail(msg: String) {
                rongServiceView.onFail(msg)
            }
        })
    }
}
