package com.quanotro.autopartscity.bean

/**
 * <p>报价单</p>
 */
data class InquiryQuotePartsBean(
    // 创建时间
    var createDate: String,
    // 询价单id
    var enquiryId: String,
    // oem码
    var oemNo: String,
    // 配件id
    var partsId: String,
    // 配件名称
    var partsName: String,
    // 配件数量
    var partsNumber: String,
    // 成色
    var quality: String,
    // 读取价格数据
    var quotationPrice: MutableList<InquiryQuotePartsPriceBean>
)
