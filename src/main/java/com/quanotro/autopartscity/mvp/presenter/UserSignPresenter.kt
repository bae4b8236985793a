/*
 * Sends a sign request for the current userId in one of two forms and reports the outcome to the
 * UserSignView passed in. userSign forwards only the response's info field, and userSign2 forwards
 * the OtherInfo payload from `object`. Both send failures to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.UserSignView
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo

class UserSignPresenter(userSignView: UserSignView) : BasePersenter<UserSignView>() {
    var userSignView: UserSignView = userSignView

    fun userSign() {
        // The request carries no extra parameters, so the map stays empty.
        val map: HashMap<String, String> = hashMapOf()
        NetWorks.userSign(
            AutoPartsApplication.userId, map,
            object : CommonObserver<CommonBean<Any>>() {
                override fun onSuccess(t: CommonBean<Any>) {
                    userSignView.userSign(t.info)
                }

                override fun onFail(msg: String) {
                    userSignView.onFail(msg)
                }
            })
    }

    fun userSign2() {
        val map: HashMap<String, String> = hashMapOf()
        NetWorks.userSign2(
            AutoPartsApplication.userId, map,
            object : CommonObserver<CommonBean<OtherInfo>>() {
                override fun onSuccess(t: CommonBean<OtherInfo>) {
                    // This calls the same view method name as userSign, but passes the OtherInfo
                    // payload instead of the info text.
                    userSignView.userSign(t.`object`)
                }

                override fun onFail(msg: String) {
                    userSignView.onFail(msg)
                }
            })
    }
}
