/*
 * Loads the repair type list through NetWorks.getFixTypeList with an empty parameter map and
 * relays the outcome to fixTypeView. On success it passes the TypeListBean from the response's
 * object field, and on failure the error message.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.domain.TypeListBean
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView

import java.util.HashMap

class GetFixTypeListPresenter(var fixTypeView: ResultView<TypeListBean>) :
    BasePersenter<ResultView<TypeListBean>>() {

    fun getTypeList() {
        // No filters are sent; this request always carries an empty map.
        val map = HashMap<String, String>()
        NetWorks.getFixTypeList(map, object : CommonObserver<CommonBean<TypeListBean>>() {
            override fun onSuccess(t: CommonBean<TypeListBean>) {
                fixTypeView.onCallBack(t.`object`)
            }

            override fun onFail(msg: String) {
                fixTypeView.onFail(msg)
            }
        })
    }
}
