// Stand-in for DKVideoPlayer 3.x's PrepareView: the cover image (id thumb) and a play button before playing.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.dueeeke.videocontroller.R;
import com.dueeeke.videoplayer.player.VideoView;

public class PrepareView extends BaseComponent {
    public PrepareView(Context context) {
        super(context, "播放", Gravity.CENTER);
        ImageView thumb = new ImageView(context);
        thumb.setId(R.id.thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, 0, new LayoutParams(-1, -1));
        setVisibility(VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        label.setText(playState == VideoView.STATE_PREPARING ? "加载中…" : "播放");
    }

    @Override
    boolean shownIn(int playState) {
        return playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING;
    }

    @Override
    void onClick() {
        player.start();
    }
}
