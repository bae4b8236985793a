/*
 * Fetches one inquiry's details for the current user and delivers the payload or the failure
 * message to its InquiryDetailView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryInfoBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryDetailView

class InquiryDetailPresenter(inquiryDetailView: InquiryDetailView): BasePersenter<InquiryDetailView>(){

    var inquiryDetailView = inquiryDetailView
    fun getInquiryDetail(inquiryId: String) {
        val map=HashMap<String, String>()
        // The inquiryId argument is sent under the key "enquiryId", so renaming the parameter does
        // not change the key.
        map["enquiryId"] = inquiryId
        NetWorks.getInquiryDetail(AutoPartsApplication.userId,map,object : CommonObserver<CommonBean<InquiryInfoBean>>() {
            override fun onSuccess(t: CommonBean<InquiryInfoBean>) {
                // onSuccess needs a non-null object. Otherwise !! throws and the view is not
                // called.
                inquiryDetailView.onGetInquiryDetail(t.`object`!!)
            }

            override fun onFail(msg: String) {
                inquiryDetailView.onFail(msg)
            }
        })
    }
}
