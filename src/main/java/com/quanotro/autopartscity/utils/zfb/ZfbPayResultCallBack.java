/*
 * Callback for AliPayUtils.pay, always called on the UI thread: onPay on success, onFail with a
 * message otherwise.
 */
package com.quanotro.autopartscity.utils.zfb;

/**
 * 支付宝支付结果回调。
 */
public interface ZfbPayResultCallBack {
    void onPay();

    void onFail(String msg);
}
