/* Stand-in for Tencent TUIKit (its module is not available here): init, login and IM events, over the in-process IMCloud.
 * init starts afresh: listeners added before it are dropped. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static TUIKitConfigs sConfigs = new TUIKitConfigs();
    private static final List<IMEventListener> sListeners = new CopyOnWriteArrayList<>();
    private static final IMCloud.Listener sBridge = new IMCloud.Listener() {
        @Override public void onNewMessage(V2TIMMessage msg) { for (IMEventListener l : sListeners) l.onNewMessage(msg); }

        @Override public void onForceOffline() { for (IMEventListener l : sListeners) l.onForceOffline(); }

        @Override public void onUserSigExpired() { for (IMEventListener l : sListeners) l.onUserSigExpired(); }

        @Override public void onConnected() { for (IMEventListener l : sListeners) l.onConnected(); }
    };
    public static TUIKitConfigs getConfigs() { return sConfigs; }

    /**
     * Ignores the context and sdkAppID, which the real TUIKit.init uses to start the IM SDK, and
     * drops listeners added earlier.
     */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sConfigs = configs;
        sListeners.clear();
        IMCloud.get().setSdkListener(sBridge);
    }

    /**
     * No signature check here: only an empty ID or signature fails, and the callback runs at once.
     */
    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        String error = IMCloud.get().login(userid, usersig);
        if (error == null) callback.onSuccess(null);
        else callback.onError("TUIKit", IMCloud.ERR_INVALID_PARAMETERS, error);
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (!sListeners.contains(listener)) sListeners.add(listener);
    }
}
