package com.quanotro.autopartscity.bean

/**
 * 报价单列表返回
 */
data class InquiryManifestBean(
        var quotationList:InquiryManifestResultBean
)
