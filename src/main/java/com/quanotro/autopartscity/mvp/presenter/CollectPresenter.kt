package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.LogisticsImgBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.CAllView

import java.util.HashMap

class CollectPresenter(var collectView: CAllView) : BasePersenter<CAllView>() {

    /**
     * 收藏
     */
    fun collect(shopId: String, type: String) {
        val map = HashMap<String, String>()
        map["targetId"] = shopId
        map["targetType"] = type

        // The response is typed as CommonBean<LogisticsImgBean>, but only info is read, so the
        // object payload is ignored. The user id comes from AutoPartsApplication.userId.
        NetWorks.collectAll(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<LogisticsImgBean>>() {
            override fun onSuccess(t: CommonBean<LogisticsImgBean>) {
                collectView.cllect(t.info)
            }

            override fun onFail(msg: String) {
                collectView.onFail(msg)
            }
        })
    }

}
