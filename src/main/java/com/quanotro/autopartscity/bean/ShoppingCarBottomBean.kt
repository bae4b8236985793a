/*
 * Unlike ShoppingCarBean, this keeps productAmount as a Float rather than a String.
 */
package com.quanotro.autopartscity.bean

data class ShoppingCarBottomBean(
    var checkedNumber: Int,
    var isCheckedAll: Int,
    var productAmount: Float
)
