/*
 * Carries order-confirmation data: ShoppingCarSotoreBean cart entries, a default address, the
 * needInvioce value and three amounts.
 */
package com.quanotro.autopartscity.bean

data class OrderConfirmBean(
    var cartList: MutableList<ShoppingCarSotoreBean>,
    var defAddress:AddressBean,
    var invioceAmount: Float,
    var needInvioce: Int,
    var productAmount: Float,
    var totalAmount: Float
)
