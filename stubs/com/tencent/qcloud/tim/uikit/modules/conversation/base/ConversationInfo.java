/* Stand-in for Tencent TUIKit (its module is not available here): one row of the conversation list. */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private final String id, title, faceUrl, lastMessage;
    private final int unRead;

    public ConversationInfo(String id, String title, String faceUrl, String lastMessage, int unRead) {
        this.id = id;
        this.title = title;
        this.faceUrl = faceUrl;
        this.lastMessage = lastMessage;
        this.unRead = unRead;
    }

    /** The peer's user id. */
    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getFaceUrl() { return faceUrl; }

    public String getLastMessage() { return lastMessage; }

    public int getUnRead() { return unRead; }
}
