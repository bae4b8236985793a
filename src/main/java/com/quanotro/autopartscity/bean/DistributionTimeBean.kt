/*
 * Data class holding a single time value kept as plain String.
 */
package com.quanotro.autopartscity.bean

data class DistributionTimeBean(
    var time: String
)
