/*
 * Wraps a single MsgDetailInfoBean in the mutable msgInfo property.
 */
package com.quanotro.autopartscity.bean

data class MsgDetailBean(
    var msgInfo: MsgDetailInfoBean
)
