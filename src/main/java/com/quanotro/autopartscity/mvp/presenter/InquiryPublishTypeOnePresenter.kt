/*
 * Publishes an inquiry that carries a parts JSON string and two image lists, then reports the
 * server's info text to the bound view. The text fields go into a map. FileUploadWorks receives
 * that map, the current user id, the car and parts image lists with their field names, and an
 * observer that forwards the result or a failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.content.Context
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.view.InquiryPublishTypeOneView
import com.quanotro.autopartscity.utils.network.FileUploadWorks

class InquiryPublishTypeOnePresenter(var inquiryPublishTypeOneView: InquiryPublishTypeOneView) : BasePersenter<InquiryPublishTypeOneView>() {
    fun publishInquiryTypeOne(context: Context, vinCode: String, ptid: String, carType: String, quality: String,
                              remark: String, partsJson: String, carImgsUrls: List<String>, partsImgsUrls: List<String>) {
        val map = HashMap<String, String>()
        map.put("vinCode", vinCode)
        map.put("productType.productTypeId", ptid)
        map.put("carType", carType)
        map.put("quality", quality)
        // partsJson is put in the map as given; it is not parsed or checked here.
        map.put("parts", partsJson)
        map.put("remark", remark)
        FileUploadWorks.publishInquiryTypeOne(context, AutoPartsApplication.getUserId(), map, carImgsUrls, partsImgsUrls, "carImg_file",
                "partsImg_file", object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                inquiryPublishTypeOneView.onPublishInquiryTypeOne(t.info)
            }

            override fun onFail(msg: String) {
                inquiryPublishTypeOneView.onFail(msg)
            }
        })
    }
}
