/*
 * Fetches one page of inquiry messages for the current user and passes the result to the bound
 * view. The page number travels as text in the request map. The observer forwards the parsed list
 * object on success, or the message on failure.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.MsgInquiryListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryMsgView

class InquiryMsgPresenter(var inquiryMsgView: InquiryMsgView) : BasePersenter<InquiryMsgView>() {
    fun getInquiryMsg(page: Int) {
        val map = HashMap<String, String>()
        // No bounds are checked, so any page the caller passes, including 0 or a negative value,
        // is sent as is.
        map.put("page", page.toString())
        NetWorks.getMsgInquiry(AutoPartsApplication.getUserId(), map, object : CommonObserver<CommonBean<MsgInquiryListBean>>() {
            override fun onSuccess(t: CommonBean<MsgInquiryListBean>) {
                inquiryMsgView.onGetInquiryMsg(t.`object` as MsgInquiryListBean)

            }

            override fun onFail(msg: String) {
                inquiryMsgView.onFail(msg)
            }
        })
    }
}
