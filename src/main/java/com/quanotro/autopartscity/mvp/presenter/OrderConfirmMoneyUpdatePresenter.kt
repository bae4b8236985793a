/*
 * Sends the user's invoice-needed flag to the server and passes the returned
 * OrderConfirmMoneyUpdateBean to the view. The plain version sends only the flag. The inquiry
 * version adds a quotation id and calls a separate endpoint. Both report success and failure
 * through the same view callbacks. Both always use the application's current user id, with no
 * parameter to override it.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.OrderConfirmMoneyUpdateBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.OrderConfirmMoneyUpdateView

class OrderConfirmMoneyUpdatePresenter(var orderConfirmMoneyUpdateView: OrderConfirmMoneyUpdateView) : BasePersenter<OrderConfirmMoneyUpdateView>() {

    fun updateOrderConfirmMoney(isNeed: Int) {

        val map = HashMap<String, String>()
        // The Int flag becomes its decimal text, so isNeed 1 is sent as "1". Nothing here limits
        // it to particular values.
        map.put("needInvioce", isNeed.toString() + "")
        NetWorks.updateOrderConfirmMoney(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<OrderConfirmMoneyUpdateBean>>() {
            override fun onSuccess(t: CommonBean<OrderConfirmMoneyUpdateBean>) {
                orderConfirmMoneyUpdateView.onUpdateOrderConfirmMoney(t.`object` as OrderConfirmMoneyUpdateBean)
            }

            override fun onFail(msg: String) {
                orderConfirmMoneyUpdateView.onFail(msg)
            }
        })
    }

    fun updateInuqiryOrderConfirmMoney(isNeed: Int, quotationId: String) {

        val map = HashMap<String, String>()
        map.put("needInvioce", isNeed.toString() + "")
        // The quotation id is the only field this variant adds to the map.
        map.put("quotationId", quotationId)
        NetWorks.updateInquiryOrderConfirmMoney(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<OrderConfirmMoneyUpdateBean>>() {
            override fun onSuccess(t: CommonBean<OrderConfirmMoneyUpdateBean>) {
                orderConfirmMoneyUpdateView.onUpdateOrderConfirmMoney(t.`object` as OrderConfirmMoneyUpdateBean)
            }

            override fun onFail(msg: String) {
                orderConfirmMoneyUpdateView.onFail(msg)
            }
        })
    }
}
