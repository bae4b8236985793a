/*
 * Looks up parts by name for adding to an inquiry and passes the matching list or the failure
 * message to its InquiryAddPartsView. It sends the current user id with the query.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryAddPartsListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryAddPartsView

class InquiryAddPartsPresenter(inquiryAddPartsView: InquiryAddPartsView): BasePersenter<InquiryAddPartsView>(){

    var inquiryAddPartsView = inquiryAddPartsView

    fun addInquiryParts(keywords: String) {
        val map = HashMap<String, String>()
        // Every single quote is stripped from the keyword before sending, e.g. "driver's seat" is
        // sent as "drivers seat".
        map["fittingsName"] = keywords.replace("'", "")
        NetWorks.inquiryAddParts(AutoPartsApplication.userId, map,object : CommonObserver<CommonBean<InquiryAddPartsListBean>>() {

            override fun onSuccess(t: CommonBean<InquiryAddPartsListBean>) {
                inquiryAddPartsView.inquiryAddParts(t.`object`!!)
            }

            override fun onFail(msg: String) {
                inquiryAddPartsView.onFail(msg)
            }

        })
    }
}
