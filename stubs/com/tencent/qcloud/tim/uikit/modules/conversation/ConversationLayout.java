/* Stand-in for Tencent TUIKit (its module is not available here): the logged-in account's conversations, latest first, with
 * peer name, last message and unread count; it follows the in-process IMCloud while attached.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConversationLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);
    }

    private final TitleBarLayout titleBar;
    private final List<ConversationInfo> items = new ArrayList<>();
    private final BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final IMCloud.Listener listener = new IMCloud.Listener() {
        @Override
        public void onConversationChanged() { refresh(); }
    };

    public ConversationLayout(Context context) { this(context, null); }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        ListView list = new ListView(context);
        adapter = new BaseAdapter() {
            @Override public int getCount() { return items.size(); }

            @Override public Object getItem(int position) { return items.get(position); }

            @Override public long getItemId(int position) { return position; }

            @Override public View getView(int position, View convertView, ViewGroup parent) { return row(items.get(position)); }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(view, position, items.get(position));
        });
        addView(titleBar);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void initDefault() { refresh(); }

    public TitleBarLayout getTitleBar() { return titleBar; }

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    public List<ConversationInfo> getConversations() { return Collections.unmodifiableList(items); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IMCloud.get().addListener(listener);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        IMCloud.get().removeListener(listener);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        items.clear();
        String me = IMCloud.get().loginUser();
        if (me != null) {
            for (IMCloud.Conversation c : IMCloud.get().conversations(me)) {
                if (c.messages.isEmpty()) continue;
                Map<String, Object> p = IMCloud.get().profile(c.peer);
                Object nick = p.get(IMCloud.NICK);
                V2TIMMessage last = c.messages.get(c.messages.size() - 1);
                items.add(new ConversationInfo(c.peer, nick == null || "".equals(nick) ? c.peer : nick.toString(),
                        (String) p.get(IMCloud.IMAGE), MessageInfoUtil.describe(last), c.unread));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row shows the avatar, the name, the last message and the unread count, but not the time
     * of the last message, which TUIKit's conversation list shows.
     */
    private View row(ConversationInfo info) {
        Context c = getContext();
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
        UserIconView icon = new UserIconView(c);
        icon.setBackgroundColor(Color.LTGRAY);
        if (info.getFaceUrl() != null) icon.setIconUrls(Collections.singletonList(info.getFaceUrl()));
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(VERTICAL);
        texts.setPadding(10 * dp, 0, 10 * dp, 0);
        TextView title = new TextView(c);
        title.setText(info.getTitle());
        title.setTextColor(Color.BLACK);
        TextView last = new TextView(c);
        last.setText(info.getLastMessage());
        last.setSingleLine(true);
        texts.addView(title);
        texts.addView(last);
        TextView unread = new TextView(c);
        // The count is shown as is however large, unlike TUIKit, which shows counts above 99 as
        // "99+".
        unread.setText(String.valueOf(info.getUnRead()));
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        unread.setPadding(5 * dp, 0, 5 * dp, 0);
        unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
        row.addView(icon, new LayoutParams(44 * dp, 44 * dp));
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(unread);
        return row;
    }
}
