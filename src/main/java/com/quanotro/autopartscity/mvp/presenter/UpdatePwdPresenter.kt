/*
 * Changes either the account password or the payment password using a phone number and an SMS
 * code. Both methods build the same three-field request and differ only in which NetWorks call
 * they make. Both report success through onUpdatePwd with the response's info text, so the view
 * cannot tell which of the two completed.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.UpdataPwdView

import java.util.HashMap

class UpdatePwdPresenter(var updataPwdView: UpdataPwdView) : BasePersenter<UpdataPwdView>() {

    fun updatePwd(phone: String, code: String, newpwd: String) {
        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["smscode"] = code
        params["newpwd"] = newpwd
        NetWorks.updatePwd(params, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                // The response has no typed payload, so the server's info message is the only
                // success result the view receives.
                updataPwdView.onUpdatePwd(t.info)
            }

            override fun onFail(msg: String) {
                updataPwdView.onFail(msg)
            }
        })
    }

    fun updatePayPwd(phone: String, code: String, newpwd: String) {
        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["smscode"] = code
        params["newpwd"] = newpwd
        // Uses the same map as updatePwd but sends it through update_pay_pwd instead.
        NetWorks.update_pay_pwd(params, object : CommonObserver<CommonBean<Any>>() {
            override fun onSuccess(t: CommonBean<Any>) {
                updataPwdView.onUpdatePwd(t.info)
            }

            override fun onFail(msg: String) {
                updataPwdView.onFail(msg)
            }
        })
    }

}
