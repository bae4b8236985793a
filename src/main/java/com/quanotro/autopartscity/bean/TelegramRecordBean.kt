/*
 * Holds six non-null String fields per record, and data-class equality and hashCode compare all
 * six.
 */
package com.quanotro.autopartscity.bean

data class TelegramRecordBean(
        var accountInfoId: String,
        var calllogId: String,
        var companyName: String,
        var createDate: String,
        var telephone: String,
        var userhead: String
)
