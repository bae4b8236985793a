/* Stand-in for Tencent IMSDK v1 (native core not available here): own profile and friend requests of the in-process IMCloud. */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.v2.IMCloud;

import java.util.HashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return INSTANCE; }

    /** Keys Tag_Profile_IM_Nick / _Gender / _Image / _AllowType. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callback) {
        String me = IMCloud.get().loginUser();
        if (me == null) {
            callback.onError(IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMCloud.get().setProfile(me, profileMap);
        callback.onSuccess();
    }

    /** Succeeds when both are friends afterwards (also when they already were). */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callback) {
        String me = IMCloud.get().loginUser();
        if (me == null) {
            callback.onError(IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int code = IMCloud.get().addFriend(me, request.getIdentifier());
        if (code == 0) callback.onSuccess(new TIMFriendResult(request.getIdentifier()));
        else callback.onError(code, code == IMCloud.ERR_ADD_FRIEND_PENDING ? "waiting for confirmation" : "refused");
    }
}
