/*
 * Pairs a code string with its codeInfo string as a value-equal data class.
 */
package com.quanotro.autopartscity.bean

data class PayTypeBean(var code: String, var codeInfo: String)
