/*
 * Loads one page of inquiries of a given type for a shop and passes the list or the failure
 * message to its InquiryListView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryListView

class InquiryListPresenter(inquiryListView: InquiryListView): BasePersenter<InquiryListView>(){

    var inquiryListView = inquiryListView
    /**
     * type is not placed in the query map. It is handed to NetWorks.getInquiryList as its own
     * argument, ahead of the user id.
     */
    fun getInquiryList(type: Int, page: Int, shopId: String) {
        val map=HashMap<String, String>()
        // page goes in as its decimal text, e.g. 3 becomes "3".
        map["page"]=page.toString()
        map["shopId"]=shopId

        NetWorks.getInquiryList(type,AutoPartsApplication.userId,map,object : CommonObserver<CommonBean<InquiryListBean>>() {
            override fun onSuccess(t: CommonBean<InquiryListBean>) {
                inquiryListView.onGetInquiryList(t.`object`!!)
            }

            override fun onFail(msg: String) {
                inquiryListView.onFail(msg)
            }
        })
    }
}
