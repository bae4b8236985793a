/*
 * Pairs a targetId with a url; data-class equality compares both fields.
 */
package com.quanotro.autopartscity.bean

data class LogisticsImgBean(
        var targetId: String,
        var url: String
)
