/*
 * Wraps a mutable list of SaleOutBean entries that can be changed in place.
 */
package com.quanotro.autopartscity.bean

data class SaleOutListBean(
    var productList: MutableList<SaleOutBean>
)
