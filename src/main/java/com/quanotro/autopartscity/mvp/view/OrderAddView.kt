package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InquiryOrderAddBean

/**
 * Contract for a view receiving addOrder's InquiryOrderAddBean, plus onFail failures.
 */
interface OrderAddView : BaseView {
    fun addOrder(inquiryOrderAddBean: InquiryOrderAddBean)
}
