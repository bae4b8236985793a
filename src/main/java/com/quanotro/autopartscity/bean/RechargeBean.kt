/*
 * Pairs a balance string with a mutable list of RechargeItemBean entries.
 */
package com.quanotro.autopartscity.bean

data class RechargeBean (var balance : String, var balanceLogList : MutableList<RechargeItemBean>)
