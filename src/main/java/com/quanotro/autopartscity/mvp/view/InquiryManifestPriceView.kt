package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.AmountBean

/**
 * Contract for a view receiving an AmountBean, plus failures through onFail.
 */
interface InquiryManifestPriceView : BaseView {
    fun onGetInquiryManifestPrice(amountBean: AmountBean)
}
