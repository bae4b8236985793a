/*
 * Starts a WeChat payment from the prepay parameters the server returned in a WxPayBean. An API
 * object is created and registered with the bean's app id, then the bean's fields are copied into
 * a PayReq and sent to the WeChat app. pay only launches the request and returns nothing about the
 * outcome.
 */
package com.quanotro.autopartscity.utils.wx;

import android.app.Activity;
import android.widget.Toast;

import com.quanotro.autopartscity.bean.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端返回的预支付参数调起微信。
 */
public class WXPayUtils {
    private static WXPayUtils instance;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized WXPayUtils getInstance() {
        if (instance == null) instance = new WXPayUtils();
        return instance;
    }

    /** orderId and money identify the order (the callers keep them for the pay result screen). */
    public void pay(Activity activity, String orderId, String money, WxPayBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.getAppId());
        // Without the app installed, no request is sent and a toast tells the user.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(bean.getAppId());
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        // orderId travels in extData, the request's free-form extra field. money is not sent.
        req.extData = orderId;
        // sendReq returns false when the request could not be handed to WeChat.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "微信支付调起失败", Toast.LENGTH_SHORT).show();
        }
    }
}
