package com.quanotro.autopartscity.bean

//店铺详情
data class StoreInfoBean(
    var accountId: String,
    var activity: String,
    var addressInfo: String,
    var ararAddress: String,
    var areaId: String,
    var businessScope: String,
    var callTimes: String,
    var createDare: String,
    var dealTimes: String,
    var doorTop: String,
    var goodRate: String,
    var identityCard1: String,
    var identityCard2: String,
    var isDel: Int,
    var isEnable: Int,
    var legalman: String,
    var license: String,
    var linkman: String,
    var mainBusiness: String,
    var mobile: String,
    var pageViews: String,
    var passStatus: String,
    var remark: String,
    var shopId: String,
    var shopName: String,
    var shopSlider: MutableList<ProductAdBean>,
    var telephone: String,
    var isCollect: String,
    var totalSales: String
)
