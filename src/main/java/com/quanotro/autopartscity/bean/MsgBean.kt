/*
 * Carries one message's fields as mutable, non-null properties.
 */
package com.quanotro.autopartscity.bean

data class MsgBean(
        var createDate: String,
        var messageId: String,
        var messageInfoId: String,
        var title: String,
        var coverImg: String,
        var messageType: Int,
        var readStatus: Int,
        var recAccountInfoId: String
)
