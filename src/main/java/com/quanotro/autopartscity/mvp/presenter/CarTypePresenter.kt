package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CarTypeListBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.CarTypeView

import java.util.HashMap

class CarTypePresenter(var carTypeView: CarTypeView) : BasePersenter<CarTypeView>() {


    /**
     * 车型搜索
     */
    fun getCarType(carTypeId: String, keywords: String = "") {
        val map = HashMap<String, String>()
        map["productTypeId"] = carTypeId
        // With the default keywords, productTypeName is still put in the map, so the key is always
        // sent and only its value changes.
        map["productTypeName"] = keywords

        // The user id is read from AutoPartsApplication.userId each time the call is made.
        NetWorks.getCarType(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<CarTypeListBean>>() {
            override fun onSuccess(t: CommonBean<CarTypeListBean>) {
                carTypeView.onGetCarType(t.`object`)
            }

            override fun onFail(msg: String) {
                carTypeView.onFail(msg)
            }
        })
    }

}
