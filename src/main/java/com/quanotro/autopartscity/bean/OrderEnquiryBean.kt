/*
 * Holds one enquiry's way, images, price, quality and quotation with its parts; only partsList can
 * be edited in place, while listImgs is read-only.
 */
package com.quanotro.autopartscity.bean

data class OrderEnquiryBean(
    var enquiryId: String,
    var enquiryWay: String,
    var enquiryWayText: String,
    var listImgs: List<InquiryCarImgsBean>,
    var listPrice: String,
    var listQuality: String,
    var listQualityText: String,
    var quotationId: String,
    var partsList: MutableList<OrderEnquiryPartsBean>
)
