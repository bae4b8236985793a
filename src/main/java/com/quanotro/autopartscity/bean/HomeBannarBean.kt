/*
 * Models one slider entry as a data class of twenty-two constructor properties, twenty strings and
 * two integer flags, so equals, hashCode, copy and componentN all derive from those properties.
 */
package com.quanotro.autopartscity.bean

/**
 * Every property is a non-null var, so a caller must supply all twenty-two values, and changing
 * one after the object goes into a hashed collection changes its hash.
 */
data class HomeBannarBean(
    var accountInfoId: String,
    var companyName: String,
    var content: String,
    var sliderId: String,
    var sliderTitle: String,
    var sliderImg: String,
    var jumpType: String,
    var miniAppId: String,
    var miniPath: String,
    var merchantId: String,
    var telephone: String,
    var iosUrlSchemes: String,
    var androidPackage: String,
    var jumpUrl: String,
    var jumpWay: String,
    var sendStatus: Int,
    var isOnline: Int,
    var moduleType: String,
    var rongToken: String,
    var openareaId: String,
    var sliderType: String,
    var targetId: String
) {
    /**
     * Lists all properties in declaration order, with each String value in single quotes and the
     * two Int values unquoted.
     */
    override fun toString(): String {
        return "HomeBannarBean(accountInfoId='$accountInfoId', companyName='$companyName', content='$content', " +
                "sliderId='$sliderId', sliderTitle='$sliderTitle', sliderImg='$sliderImg', jumpType='$jumpType', " +
                "miniAppId='$miniAppId', miniPath='$miniPath', merchantId='$merchantId', telephone='$telephone', " +
                "iosUrlSchemes='$iosUrlSchemes', androidPackage='$androidPackage', jumpUrl='$jumpUrl', " +
                "jumpWay='$jumpWay', sendStatus=$sendStatus, isOnline=$isOnline, moduleType='$moduleType', " +
                "rongToken='$rongToken', openareaId='$openareaId', sliderType='$sliderType', targetId='$targetId')"
    }
}
