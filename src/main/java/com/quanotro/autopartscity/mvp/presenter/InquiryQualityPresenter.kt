/*
 * Requests the list of quality options for the current user and hands it to the bound view. The
 * request map stays empty, so the user id passed to NetWorks is the only input. The observer
 * forwards the response object, or a failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquityQualityListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.InquiryQualityView

class InquiryQualityPresenter(var inquiryQualityView: InquiryQualityView) : BasePersenter<InquiryQualityView>() {
    fun getInquiryQuality() {
        val map = HashMap<String, String>()
        NetWorks.getInquiryQuality(AutoPartsApplication.getUserId(), map, object : CommonObserver<CommonBean<InquityQualityListBean>>() {
            override fun onSuccess(t: CommonBean<InquityQualityListBean>) {
                // The response object must be a non-null InquityQualityListBean or this cast
                // throws.
                inquiryQualityView.onGetInquiryQuality(t.`object` as InquityQualityListBean)
            }

            override fun onFail(msg: String) {
                inquiryQualityView.onFail(msg)
            }
        })
    }
}
