/*
 * Pairs a sort code string with its text; equality compares both values.
 */
package com.quanotro.autopartscity.bean

data class SortTypeBean(
    var code: String,
    var text: String
)
