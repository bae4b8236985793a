/*
 * Pairs a mutable isChecked flag with a year kept as text.
 */
package com.quanotro.autopartscity.bean

data class ModelTypeBean(
        var isChecked: Boolean,
        var year:String
)
