/*
 * Confirms the order for one quotation on behalf of the current user and reports the server's
 * confirmation to the bound view. The quotation id is the only entry in the request map. The
 * observer forwards the response object, or a failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderConfirmBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryOrderConfirmView

class InquiryOrderConfirmPresenter(var inquiryOrderConfirmView: InquiryOrderConfirmView) : BasePersenter<InquiryOrderConfirmView>() {
    fun confirmInquiryOrder(quotationId: String) {
        val map = HashMap<String, String>()
        map.put("quotationId", quotationId)
        NetWorks.confirmInquiryOrder(AutoPartsApplication.getUserId(), map, object : CommonObserver<CommonBean<InquiryOrderConfirmBean>>() {
            override fun onSuccess(t: CommonBean<InquiryOrderConfirmBean>) {
                // The response object must be a non-null InquiryOrderConfirmBean or this cast
                // throws.
                inquiryOrderConfirmView.onConfirmInquiryOrder(t.`object` as InquiryOrderConfirmBean)
            }

            override fun onFail(msg: String) {
                inquiryOrderConfirmView.onFail(msg)
            }
        })
    }
}
