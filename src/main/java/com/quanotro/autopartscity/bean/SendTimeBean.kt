/*
 * Wraps a single time value, kept as a plain String with no parsing.
 */
package com.quanotro.autopartscity.bean

data class SendTimeBean(
    var time: String
)
