/* Stand-in for Tencent TUIKit (its module is not available here): V2TIMMessage to MessageInfo. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfoUtil {
    public static final int MSG_TYPE_TEXT = 0, MSG_TYPE_CUSTOM = 128;

    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        boolean text = msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        info.setTimMessage(msg);
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setMsgTime(msg.getTimestamp());
        info.setMsgType(text ? MSG_TYPE_TEXT : MSG_TYPE_CUSTOM);
        info.setExtra(describe(msg));
        return info;
    }

    /** The text shown for a message in lists and plain bubbles (the stand-in sends text and custom messages). */
    public static String describe(V2TIMMessage msg) {
        return msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? msg.getTextElem().getText() : "[自定义消息]";
    }
}
