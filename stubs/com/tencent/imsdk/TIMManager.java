/* Stand-in for Tencent IMSDK v1 (native core not available here): session and conversations of the in-process IMCloud. */
package com.tencent.imsdk;

import com.tencent.imsdk.v2.IMCloud;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() { return INSTANCE; }

    public void logout(TIMCallBack callback) {
        IMCloud.get().logout();
        callback.onSuccess();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) { return new TIMConversation(peer); }
}
