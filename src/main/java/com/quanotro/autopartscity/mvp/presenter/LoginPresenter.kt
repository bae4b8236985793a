/*
 * Logs a customer in by sending the account name, a DES-encoded password, the current timestamp, a
 * fixed account type and the verify type to NetWorks.login. The timestamp in milliseconds seeds
 * both the DES key and the IV, and the same timestamp string is sent in the "time" field. The
 * decoded user info goes to LoginView.onLogin, and any failure message goes to LoginView.onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.LoginView
import com.quanotro.autopartscity.utils.encode.DesUtils

import java.util.Date

class LoginPresenter(loginView: LoginView) : BasePersenter<LoginView>() {
    var loginView: LoginView = loginView


    fun login(phone: String, pwd: String,verifyType:Int) {
        var map = HashMap<String, String>()
        map["accountName"] = phone
        var time = Date().time.toString()
        // DesUtils.DESIV is shared static state that is assigned here, before encode runs. Key and
        // IV both come from one timestamp string, so this order ties both to that value.
        DesUtils.DESIV=DesUtils.getiv(time)
        var cp = DesUtils.getkey(time)
        val password3: String = DesUtils.encode(cp, pwd)
        map["password"] = password3
        map["time"] = time
        map["accountType"] = "App_Customer"
        map["verifyType"] = verifyType.toString()
        NetWorks.login(map, object : CommonObserver<CommonBean<UserInfoBean>>() {
            override fun onSuccess(t: CommonBean<UserInfoBean>) {
                loginView.onLogin(t.`object`)
            }

            override fun onFail(msg: String) {
                loginView.onFail(msg)
            }
        })
    }
}
