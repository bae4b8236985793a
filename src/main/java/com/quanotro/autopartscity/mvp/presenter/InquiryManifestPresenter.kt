/*
 * Fetches the manifest for one quotation and delivers the payload or the failure message to its
 * InquiryManifestView, sending the current user id with the request.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryManifestBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryManifestView

class InquiryManifestPresenter(inquiryManifestView: InquiryManifestView):BasePersenter<InquiryManifestView>(){

    var inquiryManifestView = inquiryManifestView
    fun getInquiryManifest(quotationId: String) {
        val map=HashMap<String,String>()
        // quotationId is the only query parameter.
        map["quotationId"]=quotationId

        NetWorks.getInquiryManifest(AutoPartsApplication.userId,map,object : CommonObserver<CommonBean<InquiryManifestBean>>() {
            override fun onSuccess(t: CommonBean<InquiryManifestBean>) {
                // The view is only called when the response object is non-null. Otherwise !!
                // throws.
                inquiryManifestView.onGetInquiryManifest(t.`object`!!)
            }

            override fun onFail(msg: String) {
                inquiryManifestView.onFail(msg)
            }

        })
    }
}
