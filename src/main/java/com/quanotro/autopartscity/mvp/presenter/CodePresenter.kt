package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.CodeView
import com.quanotro.autopartscity.utils.encode.DesUtils

import java.util.Date
import java.util.HashMap

class CodePresenter(var codeView: CodeView) : BasePersenter<CodeView>() {

    /**
     * 获取验证码
     */
    fun getCode(phone: String, isReg: String = "") {
        val map = HashMap<String, String>()
        val s = Date().time.toString()
        // DesUtils.DESIV is a shared field, so it must be set from s before encode runs. The same
        // s is then sent as time, which ties the key and IV to the value in the request.
        DesUtils.DESIV = DesUtils.getiv(s)
        map["mobile"] = DesUtils.encode(DesUtils.getkey(s), phone)
        map["time"] = s
        map["isReg"] = isReg

        NetWorks.getCode(map, object : CommonObserver<CommonBean<String>>() {
            override fun onSuccess(t: CommonBean<String>) {
                codeView.onGetCode(t.`object`)
            }

            override fun onFail(msg: String) {
                codeView.onFail(msg)
            }

        })
    }

}
