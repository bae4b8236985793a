/*
 * Runs a paged shop search within an open area and reports the payload or the failure message to
 * its HomeSearchView. searchHome assembles five query fields, one of them read from shared
 * preferences, and sends them with the current user id through NetWorks.searchHome.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeSearchBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.HomeSearchView
import com.quanotro.autopartscity.utils2.SpUtils

class HomeSearchPresenter(homeSearchView: HomeSearchView): BasePersenter<HomeSearchView>(){
    var homeSearchView: HomeSearchView = homeSearchView

    fun searchHome(aid: String, keywords: String, page: Int, phoneSelect: Int) {
        val searchHomeMap: HashMap<String, String> = HashMap()
        searchHomeMap["openareaId"] = aid
        searchHomeMap["shopName"] = keywords
        // This value is read again on every search under the key "REPAICODE" and falls back to the
        // supplied default when nothing is stored.
        searchHomeMap["repairCode"] = SpUtils.getString(AutoPartsApplication.instance, "REPAICODE", "")
        searchHomeMap["page"] = page.toString() + ""
        searchHomeMap["phoneSelect"] = phoneSelect.toString() + ""

        NetWorks.searchHome(AutoPartsApplication.userId, searchHomeMap,object : CommonObserver<CommonBean<HomeSearchBean>>() {
            override fun onSuccess(t: CommonBean<HomeSearchBean>) {
                homeSearchView.searchHome(t.`object`!!)
            }

            override fun onFail(msg: String) {
                homeSearchView.onFail(msg)
            }

            // The override is empty, so completion of the request triggers no extra work in this
            // presenter.
            override fun onComplete() {}
        })

    }
}
