/*
 * Holds one product's detail record: the seller account, compatible cars, slider images and
 * quality options, plus prices, discount thresholds, stock, sales and status values, most of which
 * are kept as strings rather than numbers.
 */
package com.quanotro.autopartscity.bean

/**
 * Every property is a non-null var with no default, so each field must be supplied when
 * constructing and can be reassigned afterwards.
 */
data class ProductDetailInfoBean(
    var accountInfo: AccountInfoComBean,
    var adaptableCarList: List<CarAdaptableBean>,
    var createDate: String,
    var evaluateNumber: Int,
    var goodRate: String,
    var expectedPrice: String,
    var fullMoney: String,
    var inventory: String,
    var isDel: Int,
    var isEnable: Int,
    var minusMoney: String,
    var oemNo: String,
    var price: String,
    var productId: String,
    var productImg: String,
    var productInfo: String,
    var productName: String,
    var productSliderList: List<ProductAdBean>,
    var productStatus: String,
    var productionPlace: String,
    var putawayDate: String,
    var quality: String,
    var qualityList: List<ShopQualityBean>,
    var qualityText: String,
    var remark: String,
    var removeDate: String,
    var sales: String,
    var isCollect: String,
    var shopId: String
)
