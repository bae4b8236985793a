/*
 * Groups a list of shopping car items under one shop's id and name.
 */
package com.quanotro.autopartscity.bean

 data class ShoppingCarSotoreBean(
    var productList: List<ShoppingCarItemBean>,
    var shopId: String,
    var shopName: String
)
