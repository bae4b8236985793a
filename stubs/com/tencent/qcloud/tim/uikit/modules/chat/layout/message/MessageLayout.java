/* Stand-in for Tencent TUIKit (its module is not available here): the message list of a chat, plain views in a RecyclerView.
 * Text bubbles with the sender's avatar (own messages on the right); custom messages are drawn by the app's
 * IOnCustomMessageDrawListener. Positions handed to the OnItemClickListener count a header row (index + 1).
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.IMCloud;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;
    private int avatarRadius;

    public MessageLayout(Context context) { this(context, null); }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout root = new FrameLayout(parent.getContext());
                root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(root) {};
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int index) { bind((FrameLayout) holder.itemView, index); }

            @Override
            public int getItemCount() { return items.size(); }
        });
    }

    public List<MessageInfo> getMessages() { return Collections.unmodifiableList(items); }

    public void setMessages(List<MessageInfo> messages) {
        items.clear();
        items.addAll(messages);
        refresh();
    }

    public void addMessage(MessageInfo info) {
        items.add(info);
        refresh();
    }

    private void refresh() {
        getAdapter().notifyDataSetChanged();
        if (!items.isEmpty()) scrollToPosition(items.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) { onCustomMessageDrawListener = listener; }

    public void setAvatarRadius(int radius) { avatarRadius = radius; }

    /** Copy (text messages) and delete (from the logged-in account's conversation) for the message at index. */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        // This menu offers only copy (for text) and delete, while TUIKit's message menu also lets
        // the sender recall their own recent messages.
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (info.getMsgType() == MessageInfoUtil.MSG_TYPE_TEXT) menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 0, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("message", MessageInfoUtil.describe(info.getTimMessage())));
            } else {
                IMCloud.get().deleteMessage(IMCloud.get().loginUser(), info.getTimMessage().getUserID(), info.getTimMessage());
                items.remove(index);
                refresh();
            }
            return true;
        });
        menu.show();
    }

    private void bind(FrameLayout root, int index) {
        root.removeAllViews();
        MessageInfo info = items.get(index);
        int position = index + 1;
        Context c = root.getContext();
        if (info.getMsgType() == MessageInfoUtil.MSG_TYPE_CUSTOM && onCustomMessageDrawListener != null) {
            CustomArea area = new CustomArea(c);
            onCustomMessageDrawListener.onDraw(area, info);
            root.addView(area);
            return;
        }
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(c);
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        row.setPadding(10 * dp, 5 * dp, 10 * dp, 5 * dp);
        UserIconView icon = new UserIconView(c);
        icon.setBackgroundColor(Color.LTGRAY);
        String face = info.getTimMessage().getFaceUrl();
        if (face != null && !face.isEmpty()) icon.setIconUrls(Collections.singletonList(face));
        icon.setRadius(avatarRadius);
        icon.setOnClickListener(v -> { if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, info); });
        TextView bubble = new TextView(c);
        // Only text messages get their own bubble content here, and any other non-custom type
        // shows its extra string, whereas TUIKit's MessageLayout draws images, voice, video, files
        // and other types with their own views.
        bubble.setText(info.getMsgType() == MessageInfoUtil.MSG_TYPE_TEXT
                ? MessageInfoUtil.describe(info.getTimMessage()) : String.valueOf(info.getExtra()));
        bubble.setTextColor(Color.BLACK);
        bubble.setBackgroundColor(info.isSelf() ? 0xFFC5E1A5 : Color.WHITE);
        bubble.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        bubble.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, info);
            return true;
        });
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
        LinearLayout.LayoutParams bubbleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleLp.setMargins(8 * dp, 0, 8 * dp, 0);
        if (info.isSelf()) {
            row.addView(bubble, bubbleLp);
            row.addView(icon, iconLp);
        } else {
            row.addView(icon, iconLp);
            row.addView(bubble, bubbleLp);
        }
        root.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static class CustomArea extends FrameLayout implements ICustomMessageViewGroup {
        CustomArea(Context context) { super(context); }

        @Override
        public void addMessageItemView(View view) { addView(view); }
    }
}
