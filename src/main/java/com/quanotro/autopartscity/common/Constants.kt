package com.quanotro.autopartscity.common

import com.quanotro.autopartscity.utils.FileUtils

object Constants {
    /** Where a downloaded update APK is written; the settings screen clears this tree. */
    val FILE_DOWNLOAD_PATH = FileUtils.getFileRootPath() + "/autoParts/download/"

    /** The order and amount of the WeChat payment under way, kept for the pay-result screen. */
    var orderId = ""
    var payMoney = ""
}
