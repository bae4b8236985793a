package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryQuoteListBean

/**
 * Contract for a view receiving an InquiryQuoteListBean, plus failures through onFail.
 */
interface InquiryQuoteListView : BaseView {
    fun onGetInquiryQuoteList(inquiryQuoteListBean: InquiryQuoteListBean)
}
