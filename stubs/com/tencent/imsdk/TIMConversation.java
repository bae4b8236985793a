/* Stand-in for Tencent IMSDK v1 (native core not available here): the logged-in account's conversation with one peer in the in-process IMCloud. */
package com.tencent.imsdk;

import com.tencent.imsdk.v2.IMCloud;

public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) { this.peer = peer; }

    public long getUnreadMessageNum() { return IMCloud.get().unread(IMCloud.get().loginUser(), peer); }
}
