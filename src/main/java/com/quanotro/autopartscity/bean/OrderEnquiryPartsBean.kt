/*
 * Holds one part's identifiers, name, number, price and quality, all kept as mutable strings.
 */
package com.quanotro.autopartscity.bean

data class OrderEnquiryPartsBean(
    var enquiryId: String,
    var partsId: String,
    var partsName: String,
    var partsNumber: String,
    var price: String,
    var quality: String,
    var qualityText: String
)
