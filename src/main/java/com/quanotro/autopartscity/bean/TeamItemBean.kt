/*
 * Groups two Float values, amount and money, with nickName and userhead strings.
 */
package com.quanotro.autopartscity.bean

data class TeamItemBean(
    var amount: Float,
    var money: Float,
    var nickName: String,
    var userhead: String
)
