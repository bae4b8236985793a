/*
 * Holds a mutable product list and a total passed in separately, not computed from the list size.
 */
package com.quanotro.autopartscity.bean

data class StoreGoodsBean(
    var shopProducts: MutableList<ProductBean>,
    var total: Int
)
