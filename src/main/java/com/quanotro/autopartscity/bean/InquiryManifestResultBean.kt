/*
 * Bundles one inquiry's details, merchant and quote together; none of the three is nullable.
 */
package com.quanotro.autopartscity.bean

data class InquiryManifestResultBean(
        var enquiryInfo: InquiryManifestInfoBean,
        var merchantInfo: InquiryManifestMerchantBean,
        var quotationInfo: InquiryQuoteInfoBean
)
