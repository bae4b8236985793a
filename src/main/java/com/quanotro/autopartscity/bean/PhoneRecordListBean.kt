/*
 * Carries a dialList of AccountInfoBean entries, the same element type as PhoneRecordDetailBean.
 */
package com.quanotro.autopartscity.bean

data class PhoneRecordListBean(var dialList: List<AccountInfoBean>)
