/*
 * Submits an order for a quotation, with receiver, address, amount, invoice and payment fields,
 * and reports the created order to the bound view. Each argument is copied as a string into one
 * request map under its own key, and NetWorks sends the map with the user id. The observer
 * forwards the response object, or a failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryOrderAddView

class InquiryOrderAddPresenter(var inquiryOrderAddView: InquiryOrderAddView) : BasePersenter<InquiryOrderAddView>() {
    /**
     * userId defaults to AutoPartsApplication.getUserId(), read again on every call that leaves it
     * out; every other argument is sent unchanged, so empty strings reach the request as empty
     * values.
     */
    fun addInquiryOrder(quotationId: String, reciveName: String, phone: String, pca: String, addressInfo: String, amount: String, aid: String, isNeed: String,
                        invioceAmount: String, payType: String, remark: String, userId: String = AutoPartsApplication.getUserId()) {
        val map = HashMap<String, String>()
        map.put("needInvioce", isNeed)
        map.put("invioceAmount", invioceAmount)
        map.put("receiverName", reciveName)
        map.put("receiverPhone", phone)
        map.put("totalAmount", amount)
        map.put("addressArea", pca)
        map.put("addressInfo", addressInfo)
        // aid is sent under the addressId key and pca under addressArea.
        map.put("addressId", aid)
        map.put("payType", payType)
        map.put("quotationId", quotationId)
        map.put("remark", remark)
        NetWorks.addInquiryOrder(userId, map, object : CommonObserver<CommonBean<InquiryOrderAddBean>>() {
            override fun onSuccess(t: CommonBean<InquiryOrderAddBean>) {
                // The response object must be a non-null InquiryOrderAddBean or this cast throws.
                inquiryOrderAddView.onAddInquiryOrder(t.`object` as InquiryOrderAddBean)
            }

            override fun onFail(msg: String) {
                inquiryOrderAddView.onFail(msg)
            }
        })
    }
}
