// Stand-in for AMap location's AMapLocation: a Location with AMap's error code and address.
package com.amap.api.location

import android.location.Location

class AMapLocation : Location("amap") {
    var errorCode = 0
    var errorInfo = "success"
    var address = ""
}
