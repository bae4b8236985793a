/*
 * Wraps a mutable product list so callers can change entries in place.
 */
package com.quanotro.autopartscity.bean

data class ProductListBean(
    var productList: MutableList<ProductBean>
)
