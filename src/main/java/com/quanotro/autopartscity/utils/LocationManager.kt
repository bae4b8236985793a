/*
 * Wraps one process-wide AMap location client. initLocation builds the client with fixed options
 * and the caller's listener. startLoaction requests location, storage and phone-state permissions
 * and starts updates only once they are granted. stopLocation and destroyLocation pass through to
 * the client. initLocation must run first, because every other method reads the lateinit client
 * and throws otherwise, and calling it again replaces both the client and the listener.
 */
package com.quanotro.autopartscity.utils

import android.Manifest
import android.app.Activity
import android.content.Context

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

object LocationManager {
    private lateinit var locationClient: AMapLocationClient
    private lateinit var locationOption: AMapLocationClientOption

    fun initLocation(context: Context, aMapLocationListener: AMapLocationListener) {
        //初始化client
        locationClient = AMapLocationClient(context.applicationContext)
        locationOption = getDefaultOption()
        locationClient.setLocationOption(locationOption)
        locationClient.setLocationListener(aMapLocationListener)
    }

    fun startLoaction(context: Activity) {
        val permissionUtils = PermissionUtils(context)
        permissionUtils.setCallBack(object : PermissionUtils.CallBack {
            override fun onGrant() {
                // 启动定位
                locationClient.startLocation()
            }

            override fun onDenied() {
                // On denial, location never starts, and the user only sees the missing-permission
                // dialog.
                DialogManager.showMissingPermissionDialog(context)
            }
        })
        permissionUtils.startPermission(
            listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        )
    }

    fun stopLocation() {
        locationClient.stopLocation()
    }

    fun destroyLocation() {
        locationClient.onDestroy()
    }

    private fun getDefaultOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isGpsFirst = false
        // Because isOnceLocation is false, updates repeat every 2000 ms, and each network request
        // times out after 30000 ms.
        option.httpTimeOut = 30000
        option.interval = 2000
        option.isNeedAddress = true
        option.isOnceLocation = false
        option.isOnceLocationLatest = false
        // This setter is static, so the HTTP protocol applies to every client, not only to this
        // option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        option.isSensorEnable = false
        option.isWifiScan = true
        option.isLocationCacheEnable = true
        option.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
        return option
    }
}
