/*
 * Requests the list of home categories and passes the payload or the failure message to its
 * HomeTypeView. getHomeType takes no arguments and sends no user id.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeTypeListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.HomeTypeView

class HomeTypePresenter(homeTypeView: HomeTypeView): BasePersenter<HomeTypeView>(){

    var homeTypeView = homeTypeView

    fun getHomeType() {
        // No query parameters are added, so the map reaches NetWorks.getHomeType empty.
        val map=HashMap<String, String>()

        NetWorks.getHomeType(map,object:CommonObserver<CommonBean<HomeTypeListBean>>(){
            override fun onSuccess(t: CommonBean<HomeTypeListBean>) {
                homeTypeView.onGetHomeType(t.`object`!!)
            }

            override fun onFail(msg: String) {
                homeTypeView.onFail(msg)
            }
        })
    }
}
