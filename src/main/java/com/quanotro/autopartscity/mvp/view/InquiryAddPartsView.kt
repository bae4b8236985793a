package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryAddPartsListBean

/**
 * Contract for a view receiving an InquiryAddPartsListBean, plus failures through onFail.
 */
interface InquiryAddPartsView : BaseView {
    fun inquiryAddParts(inquiryAddPartsListBean: InquiryAddPartsListBean)
}
