/*
 * Holds one inquiry message entry; isRead and noReadNumber are Int, and every other field is a
 * non-null mutable String.
 */
package com.quanotro.autopartscity.bean

data class MsgInquiryBean(
    var accountInfoId: String,
    var content: String,
    var createDate: String,
    var isRead: Int,
    var msgId: String,
    var msgReciveId: String,
    var targetId: String,
    var noReadNumber: Int,
    var roleId: String,
    var title: String,
    var type: String,
    var typeText: String
)
