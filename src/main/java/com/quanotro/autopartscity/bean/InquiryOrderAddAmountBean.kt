/*
 * Carries a creation date and an account id, both non-null mutable Strings.
 */
package com.quanotro.autopartscity.bean

data class InquiryOrderAddAmountBean(
        var createDate: String,
        var accountId: String
)
