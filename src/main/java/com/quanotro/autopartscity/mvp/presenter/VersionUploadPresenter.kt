/*
 * Reports the installed app version for the current userId to the server. No view is held and both
 * callbacks do nothing, so the response and any failure are ignored.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.content.Context
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.utils.AppUtils

class VersionUploadPresenter : BasePersenter<BaseView>() {

    fun uploadVersion(context: Context) {
        val map: HashMap<String, String> = hashMapOf()
        // The value is "android" joined directly to the version name with no separator, so version
        // 2.1.0 is sent as "android2.1.0".
        map.put("version", "android" + AppUtils.getVersionName(context))
        NetWorks.uploadVersion(
            AutoPartsApplication.userId,
            map,
            object : CommonObserver<CommonBean<Any>>() {
                override fun onSuccess(t: CommonBean<Any>) {

                }

                override fun onFail(msg: String) {

                }
            })
    }

}
