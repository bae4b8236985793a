package com.quanotro.autopartscity.bean

/**
 * 商家列表
 */
data class AccountInfoBean(
    //店铺id
    var accountInfoId: String,
    //否是排名
    var advertisementId: String,
    //商家拨打快捷按钮
    var calllogId: String,
    //创建时间
    var createDate: String,
    //门头
    var doorTop: String,
    //电话
    var phoneNo: String,
    //商家名
    var shopName: String
)
