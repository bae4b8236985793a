/*
 * Sends a customer registration request and passes the server's info string, or the failure
 * message, to the SuccessView given at construction. Both methods build a map of form fields, add
 * the fixed accountType "App_Customer", and call NetWorks.register with an observer that routes
 * onSuccess and onFail to the view. register sends the password as entered. register2 sends a
 * DES-encoded password plus the time used to encode it, and adds the repairCode and repairText
 * fields.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.SuccessView
import com.quanotro.autopartscity.utils.encode.DesUtils

class RegisterPresenter(successView: SuccessView) : BasePersenter<SuccessView>() {

    var successView = successView
    fun register(phone: String, code: String, pwd: String, companyName: String, cityId: String) {
        var params = HashMap<String, String>()
        params["accountName"] = phone
        params["smscode"] = code //验证码
        params["password"] = pwd
        params["companyName"] = companyName
        params["accountType"] = "App_Customer"
        params["openareaId"] = cityId
        // Only t.info reaches the view on success; the response's object field is ignored.
        NetWorks.register(params, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                successView.onSuccess(t.info)
            }
            override fun onFail(msg: String) {
                successView.onFail(msg)
            }
        })
    }
    fun register2(phone: String, code: String, pwd: String, companyName: String, cityId: String,repairCode: String,repairText: String) {
        var params = HashMap<String, String>()
        params["accountName"] = phone
        params["smscode"] = code //验证码
        // The password is DES-encrypted with a key and IV derived from the current time, which is sent along
        val time=java.util.Date().time.toString()
        // The IV is stored on the shared DesUtils field DESIV, while the key stays local. Both
        // come from the same time string that is sent as "time".
        DesUtils.DESIV = DesUtils.getiv(time)
        val enkey = DesUtils.getkey(time)
        val enPwd = DesUtils.encode(enkey, pwd)
        params["password"] = enPwd
        params["time"] = time
        params["companyName"] = companyName
        params["accountType"] = "App_Customer"
        params["openareaId"] = cityId
        params["repairCode"] = repairCode
        params["repairText"] = repairText
        NetWorks.register(params, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                successView.onSuccess(t.info)
            }
            override fun onFail(msg: String) {
                successView.onFail(msg)
            }
        })
    }
}
