/*
 * Holds one system message record: its title, content, type, an Int isRead value, a noReadNumber
 * count and several ID strings, all mutable.
 */
package com.quanotro.autopartscity.bean

data class MsgSystemBean(
        var accountInfoId: String,
        var content: String,
        var createDate: String,
        var isRead: Int,
        var msgId: String,
        var msgReciveId: String,
        var noReadNumber: Int,
        var roleId: String,
        var title: String,
        var type: String,
        var typeText: String
)
