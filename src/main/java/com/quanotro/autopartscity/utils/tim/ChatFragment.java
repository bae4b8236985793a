/*
 * Builds a chat screen on the IM UIKit ChatLayout and adds a money-transfer flow to it.
 * onActivityCreated reads a ChatInfo from the arguments; only if one is present does initView set
 * up the title bar, message clicks, input actions and a renderer for custom messages. A transfer
 * travels as a custom message whose payload is a JSON object with type, id, amount and msg. onDraw
 * parses it back into a RedPack and asks the server for the transfer's current status to restyle
 * the bubble. Creating or opening a transfer goes through startActivityForResult with codes 29 and
 * 31, and onActivityResult turns those results into outgoing messages.
 */
package com.quanotro.autopartscity.utils.tim;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.activity.FeedbackActivity;
import com.quanotro.autopartscity.ui.second.activity.CreateTranslateActivity;
import com.quanotro.autopartscity.ui.second.activity.MyTranslateDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.TranslateDetailActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack;
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {

    private static final String TAG = ChatFragment.class.getSimpleName();
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    /**
     * Set in onActivityCreated from the arguments. initView, the click handlers and startTranslate
     * read it, so they depend on it being set first.
     */
    private ChatInfo mChatInfo;
    private View mBaseView;
    /**
     * ChatActivity sets this before the fragment is attached, when its intent carries trans=1.
     * initView then sends it as a transfer once the layout exists.
     */
    public Intent transIntent;
    private String faceUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept because initView looks up chat_layout through it later, from
        // onActivityCreated, not here.
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);

        return mBaseView;
    }

    /**
     * This needs mBaseView from onCreateView and a non-null mChatInfo. Listeners registered here
     * capture mChatInfo and mChatLayout for the life of the view.
     */
    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        mChatLayout.initDefault();
        // 传入ChatInfo的数据源
        mChatLayout.setChatInfo(mChatInfo);
        // 获取单聊面板的标题栏
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.getMiddleTitle().setTextColor(Color.WHITE);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_color));
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleBar.setLeftIcon(R.mipmap.white_back);
        mTitleBar.getLeftTitle().setVisibility(View.GONE);
        mTitleBar.getRightTitle().setText("      举报");
        mTitleBar.getRightTitle().setVisibility(View.VISIBLE);
        mTitleBar.getRightTitle().setTextColor(Color.WHITE);
        mTitleBar.getRightTitle().setGravity(Gravity.RIGHT);
        mTitleBar.getRightTitle().setPadding(40, 0, 0, 0);
        // The back arrow goes through the activity's onBackPressed rather than finishing it
        // directly.
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The report label opens FeedbackActivity with the extra tag set to "report".
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                intent.putExtra("tag","report");
                startActivity(intent);
                Log.e("qipei","点击了举报");
            }
        });
        mChatInfo.getType();
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

            }
        });

        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {

            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }

        });
        mChatLayout.getMessageLayout().setAvatarRadius(5);
        // 设置自定义消息渲染时的回调，若不需要自定义消息可忽略此设置

        mChatLayout.getMessageLayout().setOnCustomMessageDrawListener(new IOnCustomMessageDrawListener() {

            // This is called for each custom message the list draws; any other element type
            // returns at once. Each call inflates a fresh bubble view and fills it from the
            // payload. For example, a payload of
            // {"type":"msg_translate","id":"12","amount":"50","msg":""} gives ¥50, the translate
            // icon, the default description, and a status lookup for transferId 12.
            @Override
            public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
                // 自定义消息渲染时会回调此方法，messageInfo为当前消息，parent为自定义消息区域，可在该区域添加自定义的View
                if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    return;
                }
                MyUtils.log("自定义的extra:::::::" + messageInfo.getExtra());
                V2TIMMessage timMessage = messageInfo.getTimMessage();
                V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
                // The bytes are decoded with the platform default charset. This matches the
                // getBytes() encoding used when the messages are built below.
                String data = new String(customElem.getData());
                Gson gson = new Gson();
                RedPack redPack = gson.fromJson(data, RedPack.class);
                // Inflation uses the application instance rather than the fragment's context. The
                // view is created detached and attached only through parent.
                LayoutInflater layoutInflater = LayoutInflater.from(AutoPartsApplication.instance);
                View customView = layoutInflater.inflate(R.layout.test_custom_message_layout1, null, false);
                UserIconView userIconLeftView = (UserIconView) customView.findViewById(R.id.left_user_icon_view);
                UserIconView userIconRightView = (UserIconView) customView.findViewById(R.id.right_user_icon_view);
                ImageView iv_t_icon = (ImageView) customView.findViewById(R.id.iv_t_icon);
                // The view is attached before it is filled. The setters below, including those in
                // the asynchronous callbacks, change it in place.
                parent.addMessageItemView(customView);
                View rl_t_bg = customView.findViewById(R.id.rl_t_bg);
                rl_t_bg.setClickable(true);
                // The handler captures this draw's redPack and timMessage. All four routes use
                // request code 31, so a result from either detail screen comes back to
                // onActivityResult.
                rl_t_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For msg_translate, a received message opens TranslateDetailActivity and
                        // an own message opens MyTranslateDetailActivity. For every other type the
                        // two targets are swapped.
                        if (redPack.type.equals("msg_translate")) {
                            if (!timMessage.isSelf()) {
                                startActivityForResult(new Intent(getContext(), TranslateDetailActivity.class).putExtra("id", redPack.id).putExtra("name", mChatInfo.getChatName()), 31);
                            } else {
                                startActivityForResult(new Intent(getContext(), MyTranslateDetailActivity.class).putExtra("id", redPack.id).putExtra("name", mChatInfo.getChatName()), 31);
                            }
                        } else {
                            if (!timMessage.isSelf()) {
                                startActivityForResult(new Intent(getContext(), MyTranslateDetailActivity.class).putExtra("id", redPack.id).putExtra("name", mChatInfo.getChatName()), 31);
                            } else {
                                startActivityForResult(new Intent(getContext(), TranslateDetailActivity.class).putExtra("id", redPack.id).putExtra("name", mChatInfo.getChatName()), 31);
                            }
                            if (!redPack.type.equals("msg_notify")) {
                                redPack.type.equals("msg_back");
                            }
                        }

                    }
                });
                TextView tv_top_text = customView.findViewById(R.id.tv_top_text);
                TextView tv_t_description = customView.findViewById(R.id.tv_t_description);
                // The amount string is shown as-is after the currency sign, for example "50"
                // becomes ¥50.
                tv_top_text.setText("¥" + redPack.amount);
                // The status request carries only transferId, which is the id from the payload.
                HashMap<String, String> params = new HashMap<>();
                params.put("transferId", redPack.id);
                // Own messages use the r-suffixed backgrounds and the right avatar. Received ones
                // use the l-suffixed backgrounds and the left avatar.
                if (timMessage.isSelf()) {
                    if (redPack.type.equals("msg_translate")) {
                        iv_t_icon.setImageResource(R.mipmap.translate_icon);
                        if (TextUtils.isEmpty(redPack.msg)) {
                            tv_t_description.setText("转账给" + mChatInfo.getChatName());
                        } else {
                            tv_t_description.setText(redPack.msg);
                        }
                        // The bubble first gets opaque white (-1 is 0xFFFFFFFF) so it has a
                        // neutral look until the status reply arrives.
                        rl_t_bg.setBackgroundColor(-1);
                        // The request is asynchronous and its callback writes into the views
                        // captured here. Status "1" restores the text with redpack_r_d. Statuses
                        // "2", "3" and "4" switch to redpack_r_l with claimed, expired or returned
                        // text. Any other status, a null body or a failure leaves the white state.
                        NetWorks.Companion.transferDetail(params, new CommonObserver<CommonBean<TransferPack>>() {
                            @Override
                            public void onSuccess(CommonBean<TransferPack> data) {
                                TransferPack pack = data.getObject();
                                if (pack != null && pack.status != null) {
                                    if (pack.status.equals("1")) {
                                        if (TextUtils.isEmpty(redPack.msg)) {
                                            tv_t_description.setText("转账给" + mChatInfo.getChatName());
                                        } else {
                                            tv_t_description.setText(redPack.msg);
                                        }
                                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_r_d);
                                    } else if (pack.status.equals("2")) {
                                        iv_t_icon.setImageResource(R.mipmap.trans_get);
                                        tv_t_description.setText("已被领取");
                                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_r_l);
                                    } else if (pack.status.equals("3")) {
                                        tv_t_description.setText("已过期");
                                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_r_l);
                                    } else if (pack.status.equals("4")) {
                                        tv_t_description.setText("已退还");
                                        iv_t_icon.setImageResource(R.mipmap.trans_back);
                                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_r_l);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
                    } else if (redPack.type.equals("msg_notify")) {
                        // Notify and back messages are styled from the payload alone, with no
                        // server request.
                        iv_t_icon.setImageResource(R.mipmap.trans_get);

                        tv_t_description.setText("已收款");
                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_r_l);

                    } else if (redPack.type.equals("msg_back")) {
                        iv_t_icon.setImageResource(R.mipmap.trans_back);

                        tv_t_description.setText("已退还");
                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_r_l);
                    }

                } else {
                    // Received transfers follow the same status rules as own ones, but the default
                    // text addresses the reader instead of naming the chat partner.
                    if (redPack.type.equals("msg_translate")) {
                        if (TextUtils.isEmpty(redPack.msg)) {
                            tv_t_description.setText("转账给你");
                        } else {
                            tv_t_description.setText(redPack.msg);
                        }
                        iv_t_icon.setImageResource(R.mipmap.translate_icon);
                        rl_t_bg.setBackgroundColor(-1);
                        NetWorks.Companion.transferDetail(params, new CommonObserver<CommonBean<TransferPack>>() {
                            @Override
                            public void onSuccess(CommonBean<TransferPack> data) {
                                TransferPack pack = data.getObject();
                                // A reply without an object or status leaves the bubble as first
                                // drawn.
                                if (pack == null || pack.status == null) {
                                    return;
                                }
                                if (pack.status.equals("1")) {
                                    if (TextUtils.isEmpty(redPack.msg)) {
                                        tv_t_description.setText("转账给你");
                                    } else {
                                        tv_t_description.setText(redPack.msg);
                                    }
                                    rl_t_bg.setBackgroundResource(R.mipmap.redpack_l_d);
                                } else if (pack.status.equals("2")) {
                                    iv_t_icon.setImageResource(R.mipmap.trans_get);
                                    tv_t_description.setText("已被领取");
                                    rl_t_bg.setBackgroundResource(R.mipmap.redpack_l_l);
                                } else if (pack.status.equals("3")) {
                                    tv_t_description.setText("已过期");
                                    rl_t_bg.setBackgroundResource(R.mipmap.redpack_l_l);
                                } else if (pack.status.equals("4")) {
                                    iv_t_icon.setImageResource(R.mipmap.trans_back);
                                    tv_t_description.setText("已退还");
                                    rl_t_bg.setBackgroundResource(R.mipmap.redpack_l_l);

                                }
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });

                    } else if (redPack.type.equals("msg_notify")) {
                        iv_t_icon.setImageResource(R.mipmap.trans_get);
                        tv_t_description.setText("已收款");
                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_l_l);
                    } else if (redPack.type.equals("msg_back")) {
                        iv_t_icon.setImageResource(R.mipmap.trans_back);
                        tv_t_description.setText("已退还");
                        rl_t_bg.setBackgroundResource(R.mipmap.redpack_l_l);
                    }
                }


                // Avatars are set only when the message has a face URL; otherwise both icon views
                // keep their layout state. The radius is 5dp converted to pixels.
                if (!TextUtils.isEmpty(timMessage.getFaceUrl())) {
                    List<Object> urlList = new ArrayList<>();
                    urlList.add(timMessage.getFaceUrl());

                    if (timMessage.isSelf()) {
                        userIconRightView.setVisibility(View.VISIBLE);
                        userIconLeftView.setVisibility(View.GONE);
                        userIconRightView.setIconUrls(urlList);
                        userIconRightView.setRadius(MyUtils.dip2px(getContext(), 5));
                    } else {
                        userIconLeftView.setVisibility(View.VISIBLE);
                        userIconRightView.setVisibility(View.GONE);
                        userIconLeftView.setIconUrls(urlList);
                        userIconLeftView.setRadius(MyUtils.dip2px(getContext(), 5));
                    }
                }
                return;
            }
        });

        // The built-in send-file action is disabled and replaced by a transfer action whose click
        // runs startTranslate.
        InputLayout inputLayout = mChatLayout.getInputLayout();
        //禁用发送文件按钮

        inputLayout.disableSendFileAction(true);

        InputMoreActionUnit customFileAction = new InputMoreActionUnit();
        customFileAction.setIconResId(R.mipmap.t_icon);
        customFileAction.setTitleId(R.string.translate_title);
        customFileAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTranslate();
            }
        });
        inputLayout.addAction(customFileAction);

        // A pending transfer from ChatActivity is sent only here, because trans needs the fully
        // set-up mChatLayout.
        if (this.transIntent != null) {
            trans(transIntent);
        }
    }


    /**
     * This hides the keyboard when the layout exists, then opens CreateTranslateActivity with the
     * chat id. A result with request code 29 comes back to onActivityResult and is sent through
     * trans. It needs mChatInfo to be non-null.
     */
    public void startTranslate() {
        if (mChatLayout != null) {
            mChatLayout.getInputLayout().hideSoftInput();
        }
        Intent intent = new Intent(getActivity(), CreateTranslateActivity.class);
        intent.putExtra("id", mChatInfo.getId());
        startActivityForResult(intent, 29);
    }

    /**
     * Maps the code from getAtInfoType onto the at-info banner. Code 0 and any unknown value hide
     * it; 1, 2 and 3 show the at-me, at-all, or combined text.
     */
    private void updateAtInfoLayout() {
        int atInfoType = getAtInfoType(mChatInfo.getAtInfoList());
        switch (atInfoType) {
            case 0:
            default:// 默认不显示
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
            case 1:// 展示有人@我
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(AutoPartsApplication.instance.getString(com.tencent.qcloud.tim.uikit.R.string.ui_at_me));
                break;
            case 2:// 展示有人@所有人
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(AutoPartsApplication.instance.getString(com.tencent.qcloud.tim.uikit.R.string.ui_at_all));
                break;
            case 3:// 展示有人@所有人并且@我
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(AutoPartsApplication.instance.getString(com.tencent.qcloud.tim.uikit.R.string.ui_at_all_me));
                break;
        }
    }

    /**
     * Folds every entry into two flags, then returns 3 for both, 2 for at-all only, 1 for at-me
     * only, and 0 otherwise, including for a null or empty list. For example, entries [AT_ME,
     * AT_ALL] set both flags and give 3. A raw type 3 sets both flags by itself.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        boolean atMe = false;
        boolean atAll = false;
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ME) {
                atMe = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL) {
                atAll = true;
            } else if (atInfo.getAtType() == 3) {
                // @所有人并且@我
                atMe = true;
                atAll = true;
            }
        }
        if (atMe && atAll) {
            return 3;
        } else if (atAll) {
            return 2;
        } else if (atMe) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 3 inserts the selected user's name card and id into the input
        // field.
        if(requestCode == 1 && resultCode==3){
            String user_id = data.getStringExtra("user_id_select");
            String user_name = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(user_name, user_id);
        }
        // A result with no intent, such as when CreateTranslateActivity finishes without setting
        // one, sends nothing.
        if (requestCode == 29) {
            if (data != null) {
                trans(data);
            }
        }
        // A detail screen's reply is echoed as an own custom message. Its type, id and amount come
        // from the extras and msg is empty, so onDraw renders it under whatever type was returned.
        if (requestCode == 31) {
            if (data != null) {
                JSONObject param = new JSONObject();
                try {
                    param.put("type", data.getStringExtra("type"));
                    param.put("id", data.getStringExtra("id"));
                    param.put("amount", data.getStringExtra("amount"));
                    param.put("msg", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MessageInfo messageInfo = new MessageInfo();
                V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(param.toString().getBytes());
                messageInfo.setSelf(true);
                messageInfo.setTimMessage(v2TIMMessage);
                // The message time is stored in seconds, not milliseconds.
                messageInfo.setMsgTime(System.currentTimeMillis() / 1000);
                messageInfo.setMsgType(128);
                messageInfo.setFromUser(V2TIMManager.getInstance().getLoginUser());
                messageInfo.setExtra("[确认收款]");
                mChatLayout.sendMessage(messageInfo, false);
            }
        }
    }



    /**
     * Sends the transfer created by CreateTranslateActivity (extras id, amount, msg) as a custom message, in the
     * JSON shape onDraw parses.
     */
    private void trans(Intent data) {
        JSONObject param = new JSONObject();
        try {
            // The type is always RedPack.TRANSLATE_MSG whatever the extras say. With org.json, a
            // missing extra puts null, which leaves that key out of the payload.
            param.put("type", RedPack.TRANSLATE_MSG);
            param.put("id", data.getStringExtra("id"));
            param.put("amount", data.getStringExtra("amount"));
            param.put("msg", data.getStringExtra("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setSelf(true);
        messageInfo.setTimMessage(V2TIMManager.getMessageManager().createCustomMessage(param.toString().getBytes()));
        messageInfo.setMsgTime(System.currentTimeMillis() / 1000);
        messageInfo.setMsgType(128);
        messageInfo.setFromUser(V2TIMManager.getInstance().getLoginUser());
        messageInfo.setExtra("[转账]");
        mChatLayout.sendMessage(messageInfo, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a ChatInfo under Constants.CHAT_INFO. Without one, initView
        // never runs and the layout stays uninitialised.
        mChatInfo = (ChatInfo) getArguments().getSerializable(Constants.CHAT_INFO);
        if (mChatInfo == null) {
            return;
        }

        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing when the chat leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout stays null when initView never ran, for example when no ChatInfo was passed,
        // so exitChat is skipped in that case.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

}
