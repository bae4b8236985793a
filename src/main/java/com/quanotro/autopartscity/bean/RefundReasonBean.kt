/*
 * Pairs an info string with a reassignable isChecked flag; equality compares both.
 */
package com.quanotro.autopartscity.bean

data class RefundReasonBean (var info :String, var isChecked : Boolean)
