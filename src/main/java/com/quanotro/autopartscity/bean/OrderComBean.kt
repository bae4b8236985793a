/*
 * Wraps one productId string, the only field of OrderComBean.
 */
package com.quanotro.autopartscity.bean

data class OrderComBean(
    var productId: String
)
