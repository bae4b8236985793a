/*
 * Wraps one ProductDetailInfoBean in a mutable, non-null productInfo field.
 */
package com.quanotro.autopartscity.bean

data class ProductDetailBean(
    var productInfo: ProductDetailInfoBean
)
