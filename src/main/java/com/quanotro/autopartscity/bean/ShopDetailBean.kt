package com.quanotro.autopartscity.bean

/**
 * 商家详情: the advert (shop) itself, whether the user collected it ("1"), its slogan and the
 * WeChat contact card.
 */
data class ShopDetailBean(
    var advertisementInfo: ShopDetailInfoBean,
    var isCollect: String,
    var slogan: ShopSloganBean,
    var weixin: ShopWeixinBean
)

data class ShopDetailInfoBean(
    var advertisementId: String,
    var accountInfo: AccountInfoComBean,
    var shopName: String,
    var mobile: String,
    var phones: List<ShopPhoneBean>,
    var pictures: List<PicComBean>,
    // starLevel arrives as text such as "4.5" and is read with toFloat()
    var starLevel: String,
    var pageViews: String,
    var callTimes: String,
    var mainBusiness: String,
    var businessScope: String,
    var remark: String,
    var areaAddress: String,
    var addressInfo: String,
    var activity: String
)

data class ShopPhoneBean(var phoneNo: String)

data class ShopSloganBean(var content: String)

data class ShopWeixinBean(
    var wxNo: String,
    var wxqrcode: String,
    var step1: String,
    var step2: String,
    var step3: String
)
