/*
 * A screen listing the logged-in account's chat conversations through the UI kit's
 * ConversationLayout. It sets up the default list, shows the title "私信" in white on the app's main
 * colour, and adds a back icon that finishes the host activity. Tapping an item builds a
 * one-to-one ChatInfo from that conversation and starts ChatActivity with it under
 * Constants.CHAT_INFO.
 */
package com.quanotro.autopartscity.utils.tim;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quanotro.autopartscity.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

/**
 * 私信列表: the logged-in account's conversations. A tap opens ChatActivity with that conversation's ChatInfo.
 */
public class ConversationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        ConversationLayout conversationLayout = baseView.findViewById(R.id.conversation_layout);
        conversationLayout.initDefault();
        conversationLayout.getTitleBar().getMiddleTitle().setText("私信");
        conversationLayout.getTitleBar().getMiddleTitle().setTextColor(Color.WHITE);
        // ContextCompat resolves the colour resource against the inflater's context.
        conversationLayout.getTitleBar().setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.main_color));
        conversationLayout.getTitleBar().setLeftIcon(R.mipmap.white_back);
        conversationLayout.getTitleBar().setOnLeftClickListener(v -> getActivity().finish());
        conversationLayout.setOnItemClickListener((view, position, info) -> {
            ChatInfo chatInfo = new ChatInfo();
            // The tapped conversation opens as a one-to-one (C2C) chat, with the item's id as the
            // peer and its title as the chat name.
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            chatInfo.setId(info.getId());
            chatInfo.setChatName(info.getTitle());
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra(Constants.CHAT_INFO, chatInfo);
            startActivity(intent);
        });
        return baseView;
    }
}
