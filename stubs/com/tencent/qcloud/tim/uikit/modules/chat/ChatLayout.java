/* Stand-in for Tencent TUIKit (its module is not available here): a C2C chat of the logged-in account, plain views: title bar,
 * @ banner, message list and input. It shows the conversation with ChatInfo's id, marks it read, sends through the
 * in-process IMCloud and appends messages from that peer as they arrive, until exitChat.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final TextView atInfoLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private final IMCloud.Listener listener = new IMCloud.Listener() {
        @Override
        public void onNewMessage(V2TIMMessage msg) {
            if (chatInfo == null || !chatInfo.getId().equals(msg.getUserID())) return;
            messageLayout.addMessage(MessageInfoUtil.TIMMessage2MessageInfo(msg));
            IMCloud.get().markRead(IMCloud.get().loginUser(), chatInfo.getId());
        }
    };

    public ChatLayout(Context context) { this(context, null); }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        atInfoLayout = new TextView(context);
        atInfoLayout.setVisibility(GONE);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar);
        addView(atInfoLayout);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
    }

    /** Back closes the screen; the input sends into this chat. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> { if (getContext() instanceof Activity) ((Activity) getContext()).finish(); });
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.getMiddleTitle().setText(info.getChatName());
        String me = IMCloud.get().loginUser();
        List<MessageInfo> list = new ArrayList<>();
        if (me != null) {
            for (V2TIMMessage m : IMCloud.get().messages(me, info.getId())) list.add(MessageInfoUtil.TIMMessage2MessageInfo(m));
            IMCloud.get().markRead(me, info.getId());
        }
        messageLayout.setMessages(list);
        IMCloud.get().removeListener(listener);
        IMCloud.get().addListener(listener);
    }

    public TitleBarLayout getTitleBar() { return titleBar; }

    public TextView getAtInfoLayout() { return atInfoLayout; }

    public MessageLayout getMessageLayout() { return messageLayout; }

    public InputLayout getInputLayout() { return inputLayout; }

    /** Sent from the logged-in account to the chat's peer; nothing is sent while logged out. */
    public void sendMessage(MessageInfo msg, boolean retry) {
        String me = IMCloud.get().loginUser();
        if (me == null || chatInfo == null) return;
        IMCloud.get().send(me, chatInfo.getId(), msg.getTimMessage());
        messageLayout.addMessage(msg);
    }

    public void exitChat() { IMCloud.get().removeListener(listener); }
}
