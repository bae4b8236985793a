/* Stand-in for Tencent IMSDK v1 (native core not available here): the outcome of a friend request. */
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
    private final String identifier;

    public TIMFriendResult(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }
}
