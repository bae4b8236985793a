/* Stand-in for Tencent TUIKit (its module is not available here): who a chat is with (an intent extra, so Serializable). */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

public class ChatInfo implements Serializable {
    private int type;
    private String id, chatName;
    private transient List<V2TIMGroupAtInfo> atInfoList;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getChatName() { return chatName; }

    public void setChatName(String chatName) { this.chatName = chatName; }

    /** @ mentions of a group chat; C2C chats have none. */
    public List<V2TIMGroupAtInfo> getAtInfoList() { return atInfoList; }
}
