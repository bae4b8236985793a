package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryListBean

/**
 * Contract for a view receiving search results as InquiryListBean, plus onFail.
 */
interface InquirySearchView : BaseView {
    fun onSearchInquiry(inquiryListBean: InquiryListBean)
}
