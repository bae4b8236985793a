/*
 * Pairs an Int order count with its status string and status text.
 */
package com.quanotro.autopartscity.bean

data class MyOrderNumItemBean(
        var number: Int,
        var orderStatus: String,
        var orderStatusText: String
)
