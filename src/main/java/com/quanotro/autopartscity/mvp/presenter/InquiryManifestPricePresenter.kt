/*
 * Loads the amount data for one quotation and hands it to the bound view. The quotation id goes
 * into a request map, and NetWorks sends it with the current user id. The observer forwards the
 * response object, or a failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.AmountBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryManifestPriceView

class InquiryManifestPricePresenter(var inquiryManifestPriceView: InquiryManifestPriceView) : BasePersenter<InquiryManifestPriceView>() {
    fun getInquiryManifestPrice(quotationId: String) {
        val map = HashMap<String, String>()
        map.put("quotationId", quotationId)
        NetWorks.getInquiryManifestPrice(AutoPartsApplication.getUserId(), map, object : CommonObserver<CommonBean<AmountBean>>() {
            override fun onSuccess(t: CommonBean<AmountBean>) {
                // The response object must be a non-null AmountBean; any other value makes this
                // cast throw before the view is called.
                inquiryManifestPriceView.onGetInquiryManifestPrice(t.`object` as AmountBean)
            }

            override fun onFail(msg: String) {
                inquiryManifestPriceView.onFail(msg)
            }
        })
    }
}
