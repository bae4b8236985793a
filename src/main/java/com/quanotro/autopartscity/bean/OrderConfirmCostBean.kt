/*
 * Holds one named cost entry, with its money amount kept as a String.
 */
package com.quanotro.autopartscity.bean

data class OrderConfirmCostBean(
    var createDate: String,
    var isEnable: Int,
    var costId:String,
    var costName: String,
    var money:String,
    var unit: String,
    var code: String
)
