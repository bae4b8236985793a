/*
 * Holds six descriptive fields plus a mutable isChecked flag, which equals and hashCode include.
 */
package com.quanotro.autopartscity.bean

data class SendAddressItemBean(
    var areaId: String,
    var createDate: String,
    var modifyDate: String,
    var siteId: String,
    var siteName: String,
    var sort: Int,
    var isChecked: Boolean
)
