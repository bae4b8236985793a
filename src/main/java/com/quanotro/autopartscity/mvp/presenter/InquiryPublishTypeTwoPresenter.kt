/*
 * Publishes an inquiry made of text fields plus car and list images, then reports the server's
 * info text to the bound view. Unlike the parts-JSON variant, the map has no parts entry, and the
 * second image list goes under listImg_file rather than partsImg_file. FileUploadWorks sends
 * everything with the current user id, and the observer forwards the result or a failure message.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.content.Context
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.view.InquiryPublishTypeTwoView
import com.quanotro.autopartscity.utils.network.FileUploadWorks

class InquiryPublishTypeTwoPresenter(var inquiryPublishTypeTwoView: InquiryPublishTypeTwoView) : BasePersenter<InquiryPublishTypeTwoView>() {
    fun publishInquiryTypeTwo(context: Context, vinCode: String, ptid: String, carType: String, quality: String,
                              remark: String, carImgsUrls: List<String>, partsImgsUrls: List<String>) {
        val map = HashMap<String, String>()
        map.put("vinCode", vinCode)
        // The key holds a literal dot and goes into the map exactly as written.
        map.put("productType.productTypeId", ptid)
        map.put("carType", carType)
        map.put("quality", quality)
        map.put("remark", remark)
        FileUploadWorks.publishInquiryTypeTwo(context, AutoPartsApplication.getUserId(), map, carImgsUrls, partsImgsUrls, "carImg_file",
                "listImg_file", object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                inquiryPublishTypeTwoView.onPublishInquiryTypeTwo(t.info)
            }

            override fun onFail(msg: String) {
                inquiryPublishTypeTwoView.onFail(msg)
            }
        })
    }
}
