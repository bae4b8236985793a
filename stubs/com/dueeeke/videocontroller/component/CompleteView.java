// Stand-in for DKVideoPlayer 3.x's CompleteView: a replay button once playback has ended.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import com.dueeeke.videoplayer.player.VideoView;

public class CompleteView extends BaseComponent {
    public CompleteView(Context context) {
        super(context, "重新播放", Gravity.CENTER);
    }

    @Override
    boolean shownIn(int playState) {
        return playState == VideoView.STATE_PLAYBACK_COMPLETED;
    }

    @Override
    void onClick() {
        player.replay();
    }
}
