/*
 * Asks NetWorks to log out the user whose id is held in AutoPartsApplication.userId. It forwards
 * the server's info text to LogoutView.logout on success and the failure message to
 * LogoutView.onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.LogoutView

class LogoutPresenter(logoutView: LogoutView) : BasePersenter<LogoutView>() {
    var logoutView: LogoutView = logoutView


    fun logout() {
        // The map is sent empty; the user id alone identifies who logs out.
        var map = HashMap<String, String>()
        NetWorks.logout(AutoPartsApplication.userId,map,
            object : CommonObserver<CommonBean<Any>>() {
                override fun onSuccess(t: CommonBean<Any>) {
                    logoutView.logout(t.info)
                }

                override fun onFail(msg: String) {
                    logoutView.onFail(msg)
                }
            })
    }
}
