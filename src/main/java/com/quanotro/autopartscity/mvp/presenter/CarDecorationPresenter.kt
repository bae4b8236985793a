package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.BrandView

import java.util.HashMap

class CarDecorationPresenter(var brandView: BrandView) : BasePersenter<BrandView>() {


    fun getCarDecoration(keywords: String) {
        val map = HashMap<String, String>()
        map["classifyName"] = keywords

        // Only the object field reaches onGetBrand, and the response's info text is dropped on
        // success.
        NetWorks.getCarDecoration(map, object : CommonObserver<CommonBean<BrandListBean>>() {
            override fun onSuccess(t: CommonBean<BrandListBean>) {
                brandView.onGetBrand(t.`object`)
            }

            override fun onFail(msg: String) {
                brandView.onFail(msg)
            }
        })
    }

}
