/*
 * Fetches the home screen data for a city and slider type and passes the payload or the failure
 * message to the HomeView it was built with.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.HomeView

class HomePresenter(homeView: HomeView): BasePersenter<HomeView>(){
    var homeView = homeView

    /**
     * The userId default is read from AutoPartsApplication on each call that omits it, so a later
     * change to the stored id is picked up. Callers can pass a different id instead.
     */
    fun getHome(cityId: String, sliderType:String,userId:String= AutoPartsApplication.userId) {
        val map = HashMap<String, String>()
        map["openareaId"] = cityId
        map["sliderType"] = sliderType
        NetWorks.getHome(userId,map,  object : CommonObserver<CommonBean<HomeBean>>() {
            override fun onSuccess(t: CommonBean<HomeBean>) {
                homeView.onGetHome(t.`object`!!)
            }
            override fun onFail(msg: String) {
                homeView.onFail(msg)
            }

        })
    }
}
