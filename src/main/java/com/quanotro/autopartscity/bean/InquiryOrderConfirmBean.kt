/*
 * Mutable data class pairing Float amounts with an AddressBean and an InquiryManifestResultBean.
 */
package com.quanotro.autopartscity.bean

data class InquiryOrderConfirmBean(
    var invioceAmount: Float,
    var myDefAddress: AddressBean,
    var needInvioce: Int,
    var productAmount: Float,
    var totalAmount: Float,
    var quotationList: InquiryManifestResultBean,
)
