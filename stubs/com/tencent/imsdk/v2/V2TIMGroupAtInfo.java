/* Stand-in for Tencent IMSDK v2 (native core not available here): an @ mention of a group message (C2C chats here carry none). */
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo {
    public static final int V2TIM_AT_ME = 1, V2TIM_AT_ALL = 2;
    private final int atType;

    public V2TIMGroupAtInfo(int atType) { this.atType = atType; }

    public int getAtType() { return atType; }
}
