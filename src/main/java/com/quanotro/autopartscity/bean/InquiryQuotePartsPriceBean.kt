/*
 * Holds one quoted price for a part, with its quality code and text and an integer checked flag.
 */
package com.quanotro.autopartscity.bean

data class InquiryQuotePartsPriceBean(
    var isChecked: Int,
    var partsId: String,
    var price: String,
    var quality: String,
    var qualityText: String,
    var quotationId: String,
    var quotationPriceId: String
){

}
