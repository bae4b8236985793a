package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.custom.view.CitySelectBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.CitySelectView

import java.util.HashMap

class CitySelectPresenter(var citySelectView: CitySelectView) : BasePersenter<CitySelectView>() {


    fun selectCity(pcaType: String, keywords: String) {
        val map = HashMap<String, String>()
        // pcaType is forwarded as areaType without any check, and both keys are always put into
        // the map. This code neither checks nor translates either value before sending.
        map["areaType"] = pcaType
        map["areaName"] = keywords

        NetWorks.selectCity(map, object : CommonObserver<CommonBean<CitySelectBean>>() {
            override fun onSuccess(t: CommonBean<CitySelectBean>) {
                citySelectView.onSelectCity(t.`object`)
            }

            override fun onFail(msg: String) {
                citySelectView.onFail(msg)
            }
        })
    }

}
