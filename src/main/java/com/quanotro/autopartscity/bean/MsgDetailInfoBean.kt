/*
 * Holds one message's nine fields as non-null mutable Strings; the generated equals compares all
 * nine.
 */
package com.quanotro.autopartscity.bean

data class MsgDetailInfoBean(
    var accountInfoId: String,
    var content: String,
    var createDate: String,
    var msgCode: String,
    var msgId: String,
    var msgPic: String,
    var msgType: String,
    var source: String,
    var title: String
)
