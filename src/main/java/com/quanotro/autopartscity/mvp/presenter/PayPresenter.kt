/*
 * Starts payments for a business target by sending targetId, busType, payType and amount to one of
 * four NetWorks endpoints. All results go back through the same payView. pay turns a numeric
 * channel into a payType code, and pay2 and pay3 take the code as text. pay3 also adds a payment
 * password and uses a different endpoint, while payZfb and payWx each fix the channel. Results go
 * to onPay or onPayWx, and errors go to onFail.
 */
package com.quanotro.autopartscity.mvp.presenter

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.WxPayBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.PayView
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack
import java.util.HashMap

/**
 * 支付
 */
class PayPresenter(var payView: PayView) :
    BasePersenter<PayView>() {
    fun pay(busType: String, tid: String, money: String, payType: Int, userId: String = AutoPartsApplication.userId) {
        val map = HashMap<String, String?>()
        map["targetId"] = tid
        map["busType"] = busType
        // Only 0 selects PT_Alipay. Any other value, such as 1 or -1, selects PT_WxPay.
        map["payType"] = if (payType == 0) "PT_Alipay" else "PT_WxPay"
        map["amount"] = money
        NetWorks.pay(userId, map, object : CommonObserver<CommonBean<String>>() {
            override fun onSuccess(t: CommonBean<String>) {
                // The String payload is passed to onPay as it is, with no null check here.
                payView.onPay(t.`object`)
            }

            override fun onFail(msg: String) {
                payView.onFail(msg)
            }
        })
    }

    fun pay2(tid: String, busType: String, payType: String, money: String) {
        val map = HashMap<String, String?>()
        map["targetId"] = tid
        map["busType"] = busType
        map["payType"] = payType
        map["amount"] = money
        NetWorks.pay(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<String>>() {
            override fun onSuccess(t: CommonBean<String>) {
                // A null payload ends the callback without calling the view, so neither onPay nor
                // onFail runs.
                if (t.`object` == null) return
                payView.onPay(t.`object`)
            }

            override fun onFail(msg: String) {
                payView.onFail(msg)
            }
        })
    }

    fun pay3(tid: String, busType: String, payType: String, money: String, pwd: String) {
        val map = HashMap<String, String?>()
        map["targetId"] = tid
        map["busType"] = busType
        map["payType"] = payType
        map["amount"] = money
        // The password is added under payPwd, and this request goes to NetWorks.pay2 instead of
        // pay.
        map["payPwd"] = pwd
        NetWorks.pay2(AutoPartsApplication.userId, map, object : CommonObserver<CommonBean<RedPack>>() {
            override fun onSuccess(t: CommonBean<RedPack>) {
                // The RedPack payload is not used. onPay receives the response's info text
                // instead.
                payView.onPay(t.info)
            }

            override fun onFail(msg: String) {
                payView.onFail(msg)
            }
        })
    }

    //支付宝support
    fun payZfb(busType: String, tid: String, money: String, userId: String = AutoPartsApplication.userId) {
        val rechargeRequestPamar = HashMap<String, String?>()
        rechargeRequestPamar["busType"] = busType
        rechargeRequestPamar["targetId"] = tid
        rechargeRequestPamar["amount"] = money
        // The channel is fixed to PT_Alipay, and the String payload is handed to onPay.
        rechargeRequestPamar["payType"] = "PT_Alipay"
        NetWorks.payZfb(userId, rechargeRequestPamar, object : CommonObserver<CommonBean<String>>() {
            override fun onSuccess(t: CommonBean<String>) {
                payView.onPay(t.`object`)
            }

            override fun onFail(msg: String) {
                payView.onFail(msg)
            }
        })
    }

    // 微信support
    fun payWx(busType: String, tid: String, money: String) {
        val rechargeRequestPamar = HashMap<String, String?>()
        rechargeRequestPamar["busType"] = busType
        rechargeRequestPamar["targetId"] = tid
        rechargeRequestPamar["amount"] = money
        rechargeRequestPamar["payType"] = "PT_WxPay"
        NetWorks.payWx(AutoPartsApplication.userId, rechargeRequestPamar, object : CommonObserver<CommonBean<WxPayBean>>() {
            override fun onSuccess(t: CommonBean<WxPayBean>) {
                // This channel's responses carry a WxPayBean, which goes to the separate onPayWx
                // callback.
                payView.onPayWx(t.`object`)
            }

            override fun onFail(msg: String) {
                payView.onFail(msg)
            }
        })
    }
}
