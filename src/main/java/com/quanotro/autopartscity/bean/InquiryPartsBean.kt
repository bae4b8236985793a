/*
 * Mutable data class holding partsName, oemNo and partsNumber, all as strings.
 */
package com.quanotro.autopartscity.bean

data class InquiryPartsBean(
    var partsName: String,
    var oemNo: String,
    var partsNumber: String,
)
