/*
 * Pairs two mutable strings, productImg and productName, with value-based equals and copy.
 */
package com.quanotro.autopartscity.bean

data class SaleOutBean(
    var productImg: String,
    var productName: String
)
