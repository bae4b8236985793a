// Stand-in for AMap location's AMapLocationClientOption: the options the app sets. The stand-in client
// reads interval and isOnceLocation; the others are kept as set.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    enum class AMapLocationProtocol { HTTP, HTTPS }
    enum class GeoLanguage { DEFAULT, ZH, EN }

    var locationMode = AMapLocationMode.Hight_Accuracy
    var isGpsFirst = false
    var httpTimeOut = 30000L
    var interval = 2000L
    var isNeedAddress = true
    var isOnceLocation = false
    var isOnceLocationLatest = false
    var isSensorEnable = false
    var isWifiScan = true
    var isLocationCacheEnable = true
    var geoLanguage = GeoLanguage.DEFAULT

    companion object {
        var protocol = AMapLocationProtocol.HTTP

        @JvmStatic
        fun setLocationProtocol(p: AMapLocationProtocol) {
            protocol = p
        }
    }
}
