/*
 * Wraps a list of MsgSystemBean records in a single mutable field.
 */
package com.quanotro.autopartscity.bean

data class MsgSystemListBean(
        var sysMsgList: List<MsgSystemBean>
)
