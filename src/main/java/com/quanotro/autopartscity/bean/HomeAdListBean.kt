/*
 * Holds one home-page ad entry as a mutable data class of seventeen String properties and one Int,
 * with no behavior beyond Kotlin's generated equals, hashCode, toString, copy and componentN.
 */
package com.quanotro.autopartscity.bean

/**
 * Every parameter is non-null with no default, so Kotlin callers must pass all eighteen; equality
 * compares every field, so entries sharing an advertisementId but differing elsewhere are unequal.
 */
data class HomeAdListBean(var accountInfoId: String,
                          var addressInfo: String,
                          var advertisementId: String,
                          var shopId: String,
                          var areaAddress: String,
                          var doorTop: String,
                          var mainBusiness: String,
                          var mobile: String,
                          var isOnline: Int,
                          var jumpUrl: String,
                          var jumpWay: String,
                          var rongToken: String,
                          var starLevel: String,
                          var miniAppId: String,
                          var miniPath: String,
    var iosUrlSchemes: String,
    var androidPackage: String,
                          var shopName: String)
