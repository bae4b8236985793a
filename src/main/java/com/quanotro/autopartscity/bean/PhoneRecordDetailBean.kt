/*
 * Carries a dialInfoList of AccountInfoBean entries as a single data value.
 */
package com.quanotro.autopartscity.bean

data class PhoneRecordDetailBean(var dialInfoList: List<AccountInfoBean>)
