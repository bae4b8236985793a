/*
 * Places an order for the user. addOrder copies its ten string arguments into request fields, then
 * passes the server's payload, or the failure message, to the view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderAddView

class OrderAddPresenter(var orderAddView: OrderAddView) : BasePersenter<OrderAddView>() {

    fun addOrder(reciveName: String, phone: String,
                 pca: String, addressInfo: String, amount: String, aid: String
                 , isNeed: String, invioceAmount: String, payType: String, remark: String, userId: String = AutoPartsApplication.userId) {
        // Several parameter names differ from their keys: pca goes to addressArea, aid to
        // addressId, amount to totalAmount and isNeed to needInvioce. Callers must therefore pass
        // values in the declared parameter order, not by key name.
        val map = HashMap<String, String>()
        map.put("needInvioce", isNeed)
        map.put("invioceAmount", invioceAmount)
        map.put("receiverName", reciveName)
        map.put("receiverPhone", phone)
        map.put("totalAmount", amount)
        map.put("addressArea", pca)
        map.put("addressInfo", addressInfo)
        map.put("addressId", aid)
        map.put("payType", payType)
        map.put("remark", remark)
        NetWorks.addOrder(userId, map, object : CommonObserver<CommonBean<InquiryOrderAddBean>>() {
            override fun onSuccess(t: CommonBean<InquiryOrderAddBean>) {
                // Unlike the other presenters here, this one hands the payload over without a
                // cast, so no type check happens at this point.
                orderAddView.addOrder(t.`object`)
            }

            override fun onFail(msg: String) {
                orderAddView.onFail(msg)
            }
        })
    }
}
