/*
 * Holds a shop's detail as nested data classes: the advertisement record with its account, phones
 * and pictures, plus slogan and weixin.
 */
package com.quanotro.autopartscity.bean

/**
 * 商家详情
 */
data class ShopDetailBean(
    //是否收藏 "1"已收藏
    var isCollect: String,
    var advertisementInfo: AdvertisementInfo,
    var slogan: Slogan,
    var weixin: Weixin
) {
    /**
     * As data classes, equality and copy cover every constructor field, including the nested
     * lists.
     */
    data class AdvertisementInfo(
        var advertisementId: String,
        var accountInfo: AccountInfo,
        var shopName: String,
        var starLevel: String,
        var pageViews: String,
        var callTimes: String,
        var mobile: String,
        var phones: List<Phone>,
        var mainBusiness: String,
        var businessScope: String,
        var remark: String,
        var areaAddress: String,
        var addressInfo: String,
        var activity: String,
        var pictures: List<Picture>
    )

    data class AccountInfo(var accountInfoId: String)
    data class Phone(var phoneNo: String)
    data class Picture(var url: String)
    data class Slogan(var content: String)
    /**
     * Weixin has exactly three step fields, step1 to step3, beside wxNo and wxqrcode.
     */
    data class Weixin(var wxNo: String, var step1: String, var step2: String, var step3: String, var wxqrcode: String)
}
