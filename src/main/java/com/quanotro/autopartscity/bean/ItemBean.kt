/*
 * Pairs a mutable selection flag with a name; equality compares both.
 */
package com.quanotro.autopartscity.bean

data class ItemBean(
        var isSelect: Boolean,
        var name: String
)
