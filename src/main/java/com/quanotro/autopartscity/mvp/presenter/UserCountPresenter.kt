/*
 * Fetches a page of UserCountListBean results filtered by company name and passes it to the view.
 * getUserCount sends the keywords and the page along with the user id from AutoPartsApplication.
 * The callback forwards either the payload or the failure text to userCountView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserCountListBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.UserCountView

import java.util.HashMap

class UserCountPresenter(var userCountView: UserCountView) : BasePersenter<UserCountView>() {

    fun getUserCount(keywords: String, page: Int) {
        var params = HashMap<String, String>()
        params["companyName"] = keywords
        // Joining the page to an empty string gives the same text as toString, so page 2 becomes
        // "2".
        params["page"] = "" + page
        NetWorks.getUserCount(AutoPartsApplication.getUserId(),params, object : CommonObserver<CommonBean<UserCountListBean>>() {
            override fun onSuccess(t: CommonBean<UserCountListBean>) {
                userCountView.onGetUserCount(t.`object`)
            }

            override fun onFail(msg: String) {
                userCountView.onFail(msg)
            }
        })
    }
}
