/*
 * Holds one account's profile fields as a data class: every property is a String except the three
 * Int flags isOpenAd, isOpenShop and isOpenQuote.
 */
package com.quanotro.autopartscity.bean

/**
 * All fifteen properties are constructor parameters, so the generated equals, hashCode, toString
 * and copy cover every one of them.
 */
data class AccountInfoComBean(
	var createDate: String,
	var accountInfoId: String,
	var nickName: String,
	var userhead: String,
	var telephone: String,
	var openareaId: String,
	var address: String,
	var balance: String,
	var rongToken: String,
	var lastViewInteraction: String,
	var cent: String,
	var isOpenAd: Int,
	var isOpenShop: Int,//是否开通
	var isOpenQuote: Int,//查看报价权限
	var companyName: String,
)
