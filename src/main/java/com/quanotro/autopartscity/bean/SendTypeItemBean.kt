/*
 * Holds one distribution type entry with its sort value and a mutable isChecked flag.
 */
package com.quanotro.autopartscity.bean

data class SendTypeItemBean(
    var createDate: String,
    var isEnable: Int,
    var distributionTypeId: String,
    var distributionTypeName: String,
    var sort: Int,
    var isChecked: Boolean
)
