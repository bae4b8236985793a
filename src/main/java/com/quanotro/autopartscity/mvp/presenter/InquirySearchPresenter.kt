/*
 * Runs a paged inquiry search for a shop and delivers the matching list to a view. All four
 * arguments are turned into strings in a parameter map and sent with the current application user
 * id. The CommonObserver callback then forwards either the response's object or the failure
 * message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquirySearchView

class InquirySearchPresenter(inquirySearchView: InquirySearchView) : BasePersenter<InquirySearchView>() {

    var inquirySearchView: InquirySearchView = inquirySearchView

    fun searchInquiry(type: Int, searchCon: String, page: Int, shopId: String) {
        val map = HashMap<String, String>()
        map["type"] = type.toString()
        map["searchCon"] = searchCon
        // Each call requests exactly one page, so pages 1, 2 and 3 are three separate requests;
        // the page number is sent as its decimal text.
        map["page"] = page.toString()
        map["shopId"] = shopId
        NetWorks.searchInquiry(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<InquiryListBean>>() {
            override fun onSuccess(t: CommonBean<InquiryListBean>) {
                inquirySearchView.onSearchInquiry(t.`object`)
            }

            override fun onFail(msg: String) {
                inquirySearchView.onFail(msg)
            }

        })
    }
}
