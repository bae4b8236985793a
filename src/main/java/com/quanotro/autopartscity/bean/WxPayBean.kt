/*
 * Signed payment parameters, every field a string, timestamp and prepay id included.
 */
package com.quanotro.autopartscity.bean

data class WxPayBean(
    var appId: String,
    var partnerId: String,
    var nonceStr: String,
    var sign: String,
    var prepayId: String,
    var packageValue: String,
    var timeStamp: String
)
