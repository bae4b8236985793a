/*
 * Wraps one TelUsInfoBean in contactUs and adds no further fields or logic.
 */
package com.quanotro.autopartscity.bean

data class TelUsBean(
    var contactUs: TelUsInfoBean
)
