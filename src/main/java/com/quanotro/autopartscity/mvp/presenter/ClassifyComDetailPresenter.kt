package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.ClassifyComDetailView

import java.util.HashMap

class ClassifyComDetailPresenter(var classifyComDetailView: ClassifyComDetailView) : BasePersenter<ClassifyComDetailView>() {

    fun getClassifyComDetail(classifyComId: String) {
        val map = HashMap<String, String>()
        // The keyword lookups send classifyName, but this one sends the id under classifyId.
        // Changing the key breaks the match with what NetWorks.getClassifyComDetail expects to
        // receive.
        map["classifyId"] = classifyComId

        NetWorks.getClassifyComDetail(map, object : CommonObserver<CommonBean<BrandListBean>>() {
            override fun onSuccess(t: CommonBean<BrandListBean>) {
                classifyComDetailView.onGetClassifyComDetail(t.`object`)
            }

            override fun onFail(msg: String) {
                classifyComDetailView.onFail(msg)
            }
        })
    }

}
