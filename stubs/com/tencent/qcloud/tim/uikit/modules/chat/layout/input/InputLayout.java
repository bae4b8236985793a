/* Stand-in for Tencent TUIKit (its module is not available here): the chat input: a text field, a send button and a "more" panel
 * of actions. Sending hands a text MessageInfo to the handler the ChatLayout sets.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText input;
    private final LinearLayout morePanel;
    private MessageHandler messageHandler;

    public InputLayout(Context context) { this(context, null); }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This bar holds only a text field, a "+" button and a send button, whereas TUIKit's
        // InputLayout also has voice and emoji input, so text is the only message this stub can
        // send.
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        input = new EditText(context);
        input.setHint("请输入消息");
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(v -> morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(send);
        addView(bar);
        addView(morePanel);
    }

    public EditText getInputText() { return input; }

    public void setMessageHandler(MessageHandler handler) { messageHandler = handler; }

    /** Group-chat member selection (@ mentions); the stand-in's chats are C2C only, so it is never called. */
    public void setStartActivityListener(onStartActivityListener listener) {
    }

    /** The stand-in's "more" panel has no file action to disable. */
    public void disableSendFileAction(boolean disable) {
    }

    public void addAction(InputMoreActionUnit action) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setText(action.getTitleId());
        item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        item.setOnClickListener(v -> {
            morePanel.setVisibility(GONE);
            if (action.getOnClickListener() != null) action.getOnClickListener().onClick(v);
        });
        morePanel.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        morePanel.setVisibility(GONE);
    }

    /** Puts a picked member's name into the text (an @ mention). */
    public void updateInputText(String name, String id) { input.getText().append(name).append(' '); }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || messageHandler == null) return;
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        messageHandler.sendMessage(info);
        input.setText("");
    }
}
