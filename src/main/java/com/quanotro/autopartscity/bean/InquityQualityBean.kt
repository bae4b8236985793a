/*
 * Pairs a quality code with display text and a boolean checked state.
 */
package com.quanotro.autopartscity.bean

data class InquityQualityBean(
    var code: String,
    var text: String,
    var isChecked: Boolean
)
