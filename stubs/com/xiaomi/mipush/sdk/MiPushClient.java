// Stand-in for the Xiaomi push SDK's MiPushClient: there is no Xiaomi push service here, registering
// records the app id and does nothing else.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registerPush " + appId + " (stand-in, no push service)");
    }
}
