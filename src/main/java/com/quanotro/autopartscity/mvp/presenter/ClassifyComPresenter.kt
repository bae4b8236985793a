package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ClassifyComView

import java.util.HashMap

class ClassifyComPresenter(var classifyComView: ClassifyComView) : BasePersenter<ClassifyComView>() {

    fun getClassifyCom(keywords: String) {
        val map = HashMap<String, String>()
        // This is the same classifyName key that BrandPresenter and CarDecorationPresenter send.
        // Only the NetWorks call and the view callback differ.
        map["classifyName"] = keywords

        NetWorks.getClassifyCom(map, object : CommonObserver<CommonBean<BrandListBean>>() {
            override fun onSuccess(t: CommonBean<BrandListBean>) {
                classifyComView.onGetClassifyCom(t.`object`)
            }

            override fun onFail(msg: String) {
                classifyComView.onFail(msg)
            }
        })
    }

}
