/*
 * Sends a new checked state for one quotation price and reports the outcome to the bound view. The
 * map built from the arguments goes to NetWorks with the current user id. The observer passes the
 * response info to onChangeInquiryManifestPrice, or a failure message to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryManifestPriceChangeView

class InquiryManifestPriceChangePresneter(var inquiryManifestPriceChangeView: InquiryManifestPriceChangeView) : BasePersenter<InquiryManifestPriceChangeView>() {
    /**
     * 改变询价清单报价状态状态
     */
    fun changeInquiryManifestPrice(quotationPriceId: String, isChecked: Int) {
        val map = HashMap<String, String>()
        map.put("quotationPriceId", quotationPriceId)
        // The Int is sent as decimal text, so 1 becomes "1"; no range is checked here.
        map.put("isChecked", isChecked.toString())
        NetWorks.changeInquiryManifestPrice(AutoPartsApplication.getUserId(), map, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                inquiryManifestPriceChangeView.onChangeInquiryManifestPrice(t.info)
            }

            override fun onFail(msg: String) {
                inquiryManifestPriceChangeView.onFail(msg)
            }
        })
    }
}
