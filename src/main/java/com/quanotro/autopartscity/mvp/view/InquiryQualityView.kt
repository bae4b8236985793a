package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquityQualityListBean

/**
 * Contract for a view receiving an InquityQualityListBean, plus failures through onFail.
 */
interface InquiryQualityView : BaseView {
    fun onGetInquiryQuality(inquityQualityListBean: InquityQualityListBean)
}
