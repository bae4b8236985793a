/*
 * Asks the server through NetWorks.checkFirstLoginToday with no parameters. A successful
 * response's OtherInfo payload is handed to the ResultView callback.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView

import java.util.HashMap

class FirstLoginTodayPresenter(var callback: ResultView<OtherInfo>) :
    BasePersenter<ResultView<OtherInfo>>() {

    fun checkFirstLoginToday() {
        val map = HashMap<String, String>()
        NetWorks.checkFirstLoginToday(map, object : CommonObserver<CommonBean<OtherInfo>>() {
            override fun onSuccess(t: CommonBean<OtherInfo>) {
                // Only the object field of the CommonBean reaches the callback; the response's
                // other fields are dropped here.
                callback.onCallBack(t.`object`)
            }

            override fun onFail(msg: String) {
            }
        })
    }
}
