/*
 * Holds one merchant's account and contact fields, each a mutable String.
 */
package com.quanotro.autopartscity.bean

data class InquiryManifestMerchantBean(
        var accountInfoId: String,
        var companyName: String,
        var rongToken: String,
        var telephone: String
)
