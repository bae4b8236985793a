/*
 * Runs an Alipay payment on a new thread, because PayTask.payV2 blocks until the user finishes,
 * and reports the result back on the UI thread.
 */
package com.quanotro.autopartscity.utils.zfb;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：orderInfo 是服务端签好的订单串，结果状态 9000 为支付成功。
 */
public class AliPayUtils {

    public static void pay(final Activity activity, final String orderInfo, final ZfbPayResultCallBack callBack) {
        new Thread(() -> {
            // true asks the SDK to show its loading indicator while it works.
            final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            activity.runOnUiThread(() -> {
                if ("9000".equals(result.get("resultStatus"))) {
                    callBack.onPay();
                } else {
                    String memo = result.get("memo");
                    // The SDK's memo explains the failure. An empty memo is replaced by a generic
                    // message.
                    callBack.onFail(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                }
            });
        }).start();
    }
}
