/*
 * Holds one mutable integer count; being a data class, equality and copy compare it.
 */
package com.quanotro.autopartscity.bean

data class ShoppingCarNumBean(
    var number: Int

)
