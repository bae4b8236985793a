/*
 * Fetches the profile of the user in AutoPartsApplication.userId through NetWorks and passes the
 * result to the UserInfoView given at construction. A successful response delivers its `object`
 * payload to the view, and any failure message from CommonObserver goes to the view's onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.UserInfoView

class UserInfoPresenter constructor(userInfoView: UserInfoView) : BasePersenter<UserInfoView>() {
    /**
     * Held for the presenter's lifetime, and both callbacks of getUserInfo report to it.
     */
    var userInfoView: UserInfoView = userInfoView

    fun getUserInfo() {
        val userId = AutoPartsApplication.userId
        NetWorks.getUserInfo(userId, object : CommonObserver<CommonBean<UserInfoBean>>() {
            override fun onSuccess(t: CommonBean<UserInfoBean>) {
                userInfoView.onGetUserInfo(t.`object`)
            }

            override fun onFail(msg: String) {
                userInfoView.onFail(msg)
            }
        })
    }
}
