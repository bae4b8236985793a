/*
 * Shows a chat for the conversation described by the launching intent's extras, and rebuilds it
 * when a new intent arrives. A ChatFragment is created only while the IM SDK reports a logged-in
 * user; otherwise the screen stays empty. VideoBean events from EventBus can open the video player
 * while the activity is alive.
 */
package com.quanotro.autopartscity.utils.tim;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.VideoPlayerActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.VideoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends AppCompatActivity {
    private static final String TAG = ChatActivity.class.getSimpleName();
    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        chat(getIntent());
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideo(VideoBean bean) {
        // Only events with type 25 open the player, and their path is passed on with native set to
        // 1. Other types are ignored.
        if (bean.type == 25) {
            startActivity(new Intent(ChatActivity.this, VideoPlayerActivity.class).putExtra("native", 1).putExtra("path", bean.path));
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. Without it, the default EventBus would
        // keep a reference to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Intents without extras are ignored. The whole bundle becomes the fragment's arguments, and
     * the intent itself is handed over only when trans is 1. commitAllowingStateLoss avoids an
     * exception when state is already saved, but the replace may then be lost on restore.
     */
    private void chat(Intent transIntent) {
        Bundle bundle = transIntent.getExtras();
        if (bundle == null) {
            return;
        }
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            if (transIntent.getIntExtra("trans", 0) == 1) {
                mChatFragment.transIntent = transIntent;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        }
    }
}
