/* Stand-in for Tencent TUIKit (its module is not available here): a message as the chat views show it. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    private V2TIMMessage timMessage;
    private Object extra;
    private boolean self;
    private long msgTime;
    private int msgType;
    private String fromUser;

    public V2TIMMessage getTimMessage() { return timMessage; }

    public void setTimMessage(V2TIMMessage timMessage) { this.timMessage = timMessage; }

    /** The text a list shows for the message. */
    public Object getExtra() { return extra; }

    public void setExtra(Object extra) { this.extra = extra; }

    public boolean isSelf() { return self; }

    public void setSelf(boolean self) { this.self = self; }

    /** Seconds. */
    public long getMsgTime() { return msgTime; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public int getMsgType() { return msgType; }

    public void setMsgType(int msgType) { this.msgType = msgType; }

    public String getFromUser() { return fromUser; }

    public void setFromUser(String fromUser) { this.fromUser = fromUser; }
}
