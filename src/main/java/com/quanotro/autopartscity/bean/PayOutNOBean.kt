/*
 * Groups four cash-account strings: account, account name, cash type and type info.
 */
package com.quanotro.autopartscity.bean

data class PayOutNOBean(var cashAccount: String, var cashAccountName: String,  var cashType: String, var cashTypeInfo: String)
