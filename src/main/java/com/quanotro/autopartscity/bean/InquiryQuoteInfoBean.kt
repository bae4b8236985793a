package com.quanotro.autopartscity.bean

/**
 * <p>报价详情</p>
 */
data class InquiryQuoteInfoBean(
    // 总金额
    var amount: Float,
    // 报价id
    var quotationId: String,
    // 配件列表
    var partlist: MutableList<InquiryQuotePartsBean>,
    // 配件报价
    var quotationPrice: MutableList<InquiryQuotePartsPriceBean>,
    // 整车图
    var partListImgs: MutableList<InquiryCarImgsBean>

)
