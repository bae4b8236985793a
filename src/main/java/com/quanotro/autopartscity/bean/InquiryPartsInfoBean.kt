/*
 * Holds the fields of InquiryPartsBean plus enquiryId and partsId, every one a String.
 */
package com.quanotro.autopartscity.bean

data class InquiryPartsInfoBean(
    var enquiryId: String,
    var oemNo: String,
    var partsId: String,
    var partsName: String,
    var partsNumber: String
)
