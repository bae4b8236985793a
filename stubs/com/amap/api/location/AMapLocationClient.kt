// Stand-in for AMap location's AMapLocationClient (AMap's location service can't be had here). It reports
// the location given by the system property "amap.location" as "latitude,longitude[,address]", on the main
// thread, once or every option.interval ms until stopLocation(). Without the property it reports error 12.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocationClient(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null
    private val report = object : Runnable {
        override fun run() {
            listener?.onLocationChanged(current())
            if (!option.isOnceLocation) handler.postDelayed(this, option.interval)
        }
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun startLocation() {
        handler.removeCallbacks(report)
        handler.post(report)
    }

    fun stopLocation() {
        handler.removeCallbacks(report)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun current(): AMapLocation {
        val location = AMapLocation()
        val parts = System.getProperty("amap.location")?.split(",", limit = 3)
        if (parts == null || parts.size < 2) {
            location.errorCode = 12
            location.errorInfo = "no location (amap.location not set)"
        } else {
            location.latitude = parts[0].trim().toDouble()
            location.longitude = parts[1].trim().toDouble()
            location.address = parts.getOrElse(2) { "" }.trim()
        }
        return location
    }
}
