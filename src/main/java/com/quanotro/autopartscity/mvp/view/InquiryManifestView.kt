package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryManifestBean

/**
 * Contract for a view receiving an InquiryManifestBean, plus failures through onFail.
 */
interface InquiryManifestView : BaseView {
    fun onGetInquiryManifest(inquiryManifestBean: InquiryManifestBean)
}
