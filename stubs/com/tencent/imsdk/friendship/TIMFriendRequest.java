/* Stand-in for Tencent IMSDK v1 (native core not available here): a friend request. */
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private final String identifier;

    public TIMFriendRequest(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }
}
