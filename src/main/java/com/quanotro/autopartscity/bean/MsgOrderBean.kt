/*
 * Holds one order message as mutable fields, each declared non-null.
 */
package com.quanotro.autopartscity.bean

/**
 * Data class equality compares every field listed here, so two messages are equal only when all of
 * them match.
 */
data class MsgOrderBean(
    var accountInfoId: String,
    var content: String,
    var createDate: String,
    var isRead: Int,
    var logisticsNo: String,
    var msgId: String,
    var msgReciveId: String,
    var orderId: String,
    var orderStatus: String,
    var orderStatustText: String,
    var orderType: String,
    var orderTypetText: String,
    var productNames: String,
    var productsImg: String,
    var noReadNumber:Int,
    var roleId:String,
    var title:String,
    var type:String,
    var typeText:String
)
