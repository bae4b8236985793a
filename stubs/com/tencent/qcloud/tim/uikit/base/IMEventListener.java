/* Stand-in for Tencent TUIKit (its module is not available here): IM events, registered through TUIKit.addIMEventListener. */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class IMEventListener {
    /** The account logged in on another device. */
    public void onForceOffline() {}

    public void onUserSigExpired() {}

    public void onConnected() {}

    /** A message arrived for the logged-in account. */
    public void onNewMessage(V2TIMMessage msg) {}
}
