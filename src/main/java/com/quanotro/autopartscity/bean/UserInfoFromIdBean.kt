/*
 * Carries one user's account id, company name, nickname and head image.
 */
package com.quanotro.autopartscity.bean

data class UserInfoFromIdBean(
    var accountInfoId:String,
    var companyName:String,
    var nickName:String,
    var userhead:String
    )
