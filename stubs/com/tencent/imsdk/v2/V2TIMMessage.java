/* Stand-in for Tencent IMSDK v2 (native core not available here): a C2C message of the in-process IMCloud. */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1, V2TIM_ELEM_TYPE_CUSTOM = 2, V2TIM_ELEM_TYPE_IMAGE = 3,
            V2TIM_ELEM_TYPE_VIDEO = 5, V2TIM_ELEM_TYPE_FILE = 6;
    final int elemType;
    final V2TIMTextElem textElem;
    final V2TIMCustomElem customElem;
    String sender, receiver, nickName = "", faceUrl = "";
    long timestamp, seq;

    V2TIMMessage(int elemType, V2TIMTextElem textElem, V2TIMCustomElem customElem) {
        this.elemType = elemType;
        this.textElem = textElem;
        this.customElem = customElem;
    }

    public int getElemType() { return elemType; }

    public V2TIMTextElem getTextElem() { return textElem; }

    public V2TIMCustomElem getCustomElem() { return customElem; }

    /** Sent by the logged-in account. */
    public boolean isSelf() { return sender != null && sender.equals(IMCloud.get().loginUser()); }

    /** The other side of the C2C conversation, as the logged-in account sees it. */
    public String getUserID() { return isSelf() ? receiver : sender; }

    public String getSender() { return sender; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }

    /** Seconds. */
    public long getTimestamp() { return timestamp; }
}
