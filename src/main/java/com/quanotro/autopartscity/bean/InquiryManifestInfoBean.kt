/*
 * Holds one inquiry's details in mutable properties, with the vehicle data nested as a
 * VinQueryBean; isDel and isOrder are typed Int rather than Boolean.
 */
package com.quanotro.autopartscity.bean

data class InquiryManifestInfoBean(
        var accountId: String,
        var carInfo: VinQueryBean,
        var createDate: String,
        var enquiryId: String,
        var enquiryWay: String,
        var enquiryWayInfo: String,
        var isDel: Int,
        var isOrder: Int,
        var productTypeId: String,
        var quality: String,
        var quotedPeoples: Int,
        var remark: String,
        var employeeName: String,
        var vinCode: String
)
