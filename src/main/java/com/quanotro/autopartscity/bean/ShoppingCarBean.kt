/*
 * Groups ShoppingCarSotoreBean entries with an Int checked-all flag and amount and number summary
 * fields.
 */
package com.quanotro.autopartscity.bean

data class ShoppingCarBean(
    var cartList: List<ShoppingCarSotoreBean>,
    var isCheckedAll: Int,
    var productAmount: String,
    var productNumber: Int
)
