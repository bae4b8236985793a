package com.quanotro.autopartscity.bean

/**
 * 询价详情
 */
data class InquiryInfoBean(
        var enquiryInfo: InquiryBean
)
