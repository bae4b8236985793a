// Stand-in for DKVideoPlayer 3.x's ErrorView: the error notice, tap to retry.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import com.dueeeke.videoplayer.player.VideoView;

public class ErrorView extends BaseComponent {
    public ErrorView(Context context) {
        super(context, "视频加载失败，点击重试", Gravity.CENTER);
    }

    @Override
    boolean shownIn(int playState) {
        return playState == VideoView.STATE_ERROR;
    }

    @Override
    void onClick() {
        player.replay();
    }
}
