/*
 * Loads the slider entries for one slider type and open area and delivers them to the
 * HomeBannarView held by the presenter. getHomeBannar sends the current
 * AutoPartsApplication.userId with the query map, and the observer forwards the unwrapped payload
 * or the failure message to the view.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeBannarListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.HomeBannarView

class HomeBannarPresenter(homeBannarView: HomeBannarView): BasePersenter<HomeBannarView>(){

    var homeBannarView = homeBannarView

    fun getHomeBannar(sliderType: String, aid: String) {
        val map=HashMap<String, String>()
        map["sliderType"]=sliderType
        map["openareaId"]=aid
        NetWorks.getHomeBannar(AutoPartsApplication.userId,map,object:CommonObserver<CommonBean<HomeBannarListBean>>(){
            override fun onSuccess(t: CommonBean<HomeBannarListBean>) {
                // A null object in the response makes !! throw before the view is called.
                homeBannarView.onGetHomeBannar(t.`object`!!)
            }

            override fun onFail(msg: String) {
                homeBannarView.onFail(msg)
            }
        })
    }
}
