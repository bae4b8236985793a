/*
 * Holds three non-null, mutable String fields: address, phoneNo and wxqrcode.
 */
package com.quanotro.autopartscity.bean

data class TelUsInfoBean(
    var address: String,
    var phoneNo: String,
    var wxqrcode: String
)
