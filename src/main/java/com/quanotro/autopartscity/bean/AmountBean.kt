/*
 * Pairs a Float amount with an Int selectedNumber, both mutable.
 */
package com.quanotro.autopartscity.bean

data class AmountBean(
        var amount: Float,
        var selectedNumber: Int
)
