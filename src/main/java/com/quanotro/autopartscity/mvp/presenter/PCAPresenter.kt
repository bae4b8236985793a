/*
 * Requests a province, city and district list for one area by calling NetWorks.getPCA, which takes
 * no user id. The PCAListBean payload goes to onGetPCA, and the failure message goes to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.annotation.SuppressLint
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.PCAListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.PCAView
import java.util.HashMap

/**
 * 省市区列表
 */
class PCAPresenter(var pcaView: PCAView) : BasePersenter<PCAView>() {

    fun getPCA(pcaType: String) {
        val params = HashMap<String, String?>()
        // The argument named pcaType is sent to the server under the areaId key.
        params["areaId"] = pcaType
        NetWorks.getPCA(params, object : CommonObserver<CommonBean<PCAListBean>>() {
            @SuppressLint("CheckResult")
            override fun onSuccess(t: CommonBean<PCAListBean>) {
                pcaView.onGetPCA(t.`object`)
            }

            override fun onFail(msg: String) {
                pcaView.onFail(msg)
            }
        })
    }
}
