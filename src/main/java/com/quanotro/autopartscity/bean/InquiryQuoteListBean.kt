package com.quanotro.autopartscity.bean

/**
 * <p>报价详情</p>
 */
data class InquiryQuoteListBean(
    var enquiryQuotation: InquiryBean
)
