/*
 * Holds three non-null String fields: accountInfoId, companyName and telephone.
 */
package com.quanotro.autopartscity.bean

data class UserCountBean(
        var accountInfoId: String,
        var companyName: String,
        var telephone: String
)
