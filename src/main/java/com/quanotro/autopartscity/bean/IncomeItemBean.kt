/*
 * Holds one income record, with amount and money as Float and all other fields as String.
 */
package com.quanotro.autopartscity.bean

data class IncomeItemBean(
    var amount: Float,
    var createDate: String,
    var money: Float,
    var nickName: String,
    var profitLogId: String,
    var userhead: String
)
