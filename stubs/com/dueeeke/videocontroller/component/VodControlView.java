// Stand-in for DKVideoPlayer 3.x's VodControlView: a pause / play button at the bottom while a video is on.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import com.dueeeke.videoplayer.player.VideoView;

public class VodControlView extends BaseComponent {
    public VodControlView(Context context) {
        super(context, "暂停", Gravity.BOTTOM | Gravity.START);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        label.setText(playState == VideoView.STATE_PLAYING ? "暂停" : "播放");
    }

    @Override
    boolean shownIn(int playState) {
        return playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
    }

    @Override
    void onClick() {
        if (player.isPlaying()) player.pause();
        else player.resume();
    }
}
