/*
 * Fetches an A object through NetWorks.getA with an empty parameter map. On success the response's
 * object goes to the ResultView given at construction, and on failure the message goes to onFail.
 * Each call issues its own request and nothing is cached between calls.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.domain.A
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView

import java.util.HashMap

class APresenter(var classifyComDetailView: ResultView<A>) :
    BasePersenter<ResultView<A>>() {
    fun getClassifyComDetail(classifyComId: String) {
        val map = HashMap<String, String>()

        NetWorks.getA(map, object : CommonObserver<CommonBean<A>>() {
            override fun onSuccess(t: CommonBean<A>) {
                classifyComDetailView.onCallBack(t.`object`)
            }

            override fun onFail(msg: String) {
                classifyComDetailView.onFail(msg)
            }
        })
    }
}
