/* Stand-in for Tencent IMSDK v2 (native core not available here): login state and profiles of the in-process IMCloud. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1, V2TIM_STATUS_LOGOUT = 3;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }

    /**
     * Only logged-in or logged-out here; the real SDK can also report logging-in, which this stub
     * never returns.
     */
    public int getLoginStatus() { return IMCloud.get().loginUser() != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT; }

    public String getLoginUser() { return IMCloud.get().loginUser(); }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (getLoginUser() == null) {
            callback.onError(IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList) {
            Map<String, Object> p = IMCloud.get().profile(id);
            list.add(new V2TIMUserFullInfo(id, (String) p.get(IMCloud.NICK), (String) p.get(IMCloud.IMAGE)));
        }
        callback.onSuccess(list);
    }
}
