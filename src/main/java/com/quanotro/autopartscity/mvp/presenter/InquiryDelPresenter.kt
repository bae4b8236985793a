/*
 * Deletes inquiries by id for the current user and reports the outcome to its InquiryDelView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryDelView

class InquiryDelPresenter(inquiryDelView: InquiryDelView): BasePersenter<InquiryDelView>(){

    var inquiryDelView = inquiryDelView
    fun delInquiry(ids: String) {
        val map=HashMap<String, String>()
        // ids goes into the map as one string, unchanged.
        map["ids"] = ids
        NetWorks.delInquiry(AutoPartsApplication.userId,map,object:CommonObserver<CommonBean<Any>>(){
            override fun onSuccess(t: CommonBean<Any>) {
                // The response payload is ignored because it is typed Any. The view receives the
                // info text instead, and a null info makes !! throw.
                inquiryDelView.onDelInquiry(t.info!!)
            }

            override fun onFail(msg: String) {
                inquiryDelView.onFail(msg)
            }

        })

    }
}
