/*
 * Looks up a user's information by user id and delivers it to the view. Two ids are involved: the
 * caller's id from AutoPartsApplication goes as the first NetWorks argument, while the looked-up
 * uid goes in the params map. Either the payload or the error reaches userInfoFromUidView.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoFromIdBean
import com.quanotro.autopartscity.custom.view.UserInfoFromUidView
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks

import java.util.HashMap

class UserInfoFromUIdPresenter(var userInfoFromUidView: UserInfoFromUidView) : BasePersenter<UserInfoFromUidView>() {

    fun getUserInfoFromUid(uid:String) {
        var params = HashMap<String, String>()
        // The key is userId, but the value under that name is the uid argument, not the caller's
        // own id.
        params["userId"] = uid
        NetWorks.getUserInfoFromUid(AutoPartsApplication.getUserId(),params, object : CommonObserver<CommonBean<UserInfoFromIdBean>>() {
            override fun onSuccess(t: CommonBean<UserInfoFromIdBean>) {
                userInfoFromUidView.onGetUserInfoFromUid(t.`object`)
            }

            override fun onFail(msg: String) {
                userInfoFromUidView.onFail(msg)
            }
        })
    }
}
