package com.quanotro.autopartscity.bean

/**
 * 询价列表bean
 */
data class InquiryListBean(
        var enquiryList:List<InquiryBean>
)
