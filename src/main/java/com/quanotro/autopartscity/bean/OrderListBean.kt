/*
 * Wraps a read-only list of OrderBean entries in one object.
 */
package com.quanotro.autopartscity.bean

data class OrderListBean(
    var orderList: List<OrderBean>
)
