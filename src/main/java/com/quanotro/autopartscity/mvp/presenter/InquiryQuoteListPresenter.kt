/*
 * Fetches the quotes for one inquiry and hands them to a view. A one-entry parameter map is sent
 * through NetWorks along with the current application user id. The asynchronous result comes back
 * through a CommonObserver: success passes the response's object payload to the view, and failure
 * passes the message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryQuoteListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryQuoteListView

class InquiryQuoteListPresenter(inquiryQuoteListView: InquiryQuoteListView) : BasePersenter<InquiryQuoteListView>() {

    var inquiryQuoteListView: InquiryQuoteListView = inquiryQuoteListView

    fun getInquiryQuoteList(inquiryId: String) {
        val map = HashMap<String, String>()
        map["enquiryId"] = inquiryId
        NetWorks.getInquiryQuoteList(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<InquiryQuoteListBean>>() {
            override fun onSuccess(t: CommonBean<InquiryQuoteListBean>) {
                // Only the object payload reaches the view; other fields of the CommonBean are not
                // forwarded.
                inquiryQuoteListView.onGetInquiryQuoteList(t.`object`)
            }

            override fun onFail(msg: String) {
                inquiryQuoteListView.onFail(msg)
            }

        })
    }
}
