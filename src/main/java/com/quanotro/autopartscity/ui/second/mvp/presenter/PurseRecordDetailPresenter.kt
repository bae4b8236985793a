/*
 * Fetches one purse record's detail by id and relays the outcome to the view given in the
 * constructor: success hands over the response payload, failure forwards the error message.
 */
package com.quanotro.autopartscity.ui.second.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecordDetailBean
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView

class PurseRecordDetailPresenter(var recordDetailView: ResultView<PurseRecordDetailBean>) :
    BasePersenter<ResultView<PurseRecordDetailBean>>() {
    fun getPurseRecordDetail(id: String) {
        val map = HashMap<String, String>()
        // The id is the only request parameter, sent under the key balanceLogId.
        map["balanceLogId"] = id
        NetWorks.getPurseRecordDetail(map, object : CommonObserver<CommonBean<PurseRecordDetailBean>>() {
            override fun onSuccess(t: CommonBean<PurseRecordDetailBean>) {
                // Only the payload is passed on; the wrapping CommonBean is dropped.
                recordDetailView.onCallBack(t.`object`)
            }

            override fun onFail(msg: String) {
                recordDetailView.onFail(msg)
            }
        })
    }
}
