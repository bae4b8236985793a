/*
 * Wraps order messages in a read-only List that the var property can replace.
 */
package com.quanotro.autopartscity.bean

data class MsgOrderListBean(
    var orderMsgList: List<MsgOrderBean>
)
