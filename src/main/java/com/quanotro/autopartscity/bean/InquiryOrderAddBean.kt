/*
 * Mutable data class for one order's fields; amounts and dates are strings, and account nests an
 * InquiryOrderAddAmountBean.
 */
package com.quanotro.autopartscity.bean

data class InquiryOrderAddBean(
    var createDate: String,
    var parentOrderId: String,
    var orderType: String,
    var orderStatus: String,
    var totalAmount: String,
    var needInvioce: Int,
    var invioceAmount: String,
    var payType: String,
    var quotationId: String,
    var account: InquiryOrderAddAmountBean
)
