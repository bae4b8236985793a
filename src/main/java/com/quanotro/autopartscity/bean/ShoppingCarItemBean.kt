/*
 * Holds one cart entry; isChecked is an Int, and number and price are Strings that must be parsed
 * before arithmetic.
 */
package com.quanotro.autopartscity.bean

data class ShoppingCarItemBean(
    var accountId: String,
    var cartId: String,
    var isChecked: Int,
    var number: String,
    var price: String,
    var productId: String,
    var productImg: String,
    var productName: String,
    var productQualityId: String,
    var qualityName: String
)
