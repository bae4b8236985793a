package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.WxPayBean

/**
 * Two handlers: onPay takes a message string, onPayWx a WxPayBean; plus onFail.
 */
interface PayView : BaseView {
    fun onPay(msg: String)
    fun onPayWx(wxPayBean: WxPayBean)
}
