package com.quanotro.autopartscity.bean

/**
 *微信支付参数类
 */
data class WxPayResultBean(
    var amount: Float,
    var body: String,
    var unifiedOrder: WxPayBean
)
