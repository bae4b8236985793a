/*
 * Groups four order money figures, kept as strings rather than numbers.
 */
package com.quanotro.autopartscity.bean

data class OrderMoneyBean(
    var amount: String,
    var freight: String,
    var packingFees: String,
    var payAmount: String

)
