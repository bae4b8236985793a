// Stand-in for DKVideoPlayer 3.x's IControlComponent: a view of the controller that follows the play state.
package com.dueeeke.videoplayer.controller;

import android.view.View;

import com.dueeeke.videoplayer.player.VideoView;

public interface IControlComponent {
    void attach(VideoView player);

    View getView();

    void onPlayStateChanged(int playState);
}
