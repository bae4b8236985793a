package com.quanotro.autopartscity.bean

/**
 * <p>报价详情</p>
 */
data class InquiryQuoteBean(
    // 报价库存商家id
    var accountInfoId: String,
    // 创建时间
    var createDate: String,
    var doorTop: String,
    // 询价单id
    var enquiryId: String,
    // 是否下单
    var isOrder: Int,
    // 订单id
    var orderId: String,
    // 总金额
    var money: Float,
    // 报价id
    var quotationId: String,
    // 报价采购件数
    var quotationPartsNum: String,
    // 报价次数
    var quotationTimes: String,
    // 配件损耗率
    var rate: String,
    // 报价库存商家店名
    var shopName: String
)
