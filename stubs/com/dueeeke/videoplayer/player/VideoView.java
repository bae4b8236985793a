// Stand-in for DKVideoPlayer 3.x's VideoView over Android's own VideoView (MediaPlayer): plays the URL set
// with setUrl, with the controller's components laid over it and told of each play state.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {
    /**
     * The library also has a prepared state (2) and buffering states, while this stub goes from
     * preparing straight to playing.
     */
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 3,
            STATE_PAUSED = 4, STATE_PLAYBACK_COMPLETED = 5;
    private final android.widget.VideoView player;
    private final List<IControlComponent> components = new ArrayList<>();
    private FrameLayout controller;
    private String url;
    private int state = STATE_IDLE;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(-1, -1, Gravity.CENTER));
        player.setOnPreparedListener(mp -> setState(STATE_PLAYING));
        player.setOnCompletionListener(mp -> setState(STATE_PLAYBACK_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The controller is a view holding control components (StandardVideoController). */
    public void setVideoController(FrameLayout controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(-1, -1));
        components.clear();
        // Components are collected only here, so any added to the controller after this call get
        // no play states, unlike the library, whose controller registers each component as it is
        // added.
        for (int i = 0; i < controller.getChildCount(); i++) {
            if (controller.getChildAt(i) instanceof IControlComponent) {
                IControlComponent c = (IControlComponent) controller.getChildAt(i);
                c.attach(this);
                components.add(c);
            }
        }
        setState(state);
    }

    public void start() {
        if (url == null) return;
        if (state == STATE_IDLE || state == STATE_ERROR) {
            player.setVideoPath(url);
            setState(STATE_PREPARING);
        } else {
            setState(STATE_PLAYING);
        }
        player.start();
    }

    public void replay() {
        player.seekTo(0);
        start();
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) start();
    }

    public void release() {
        player.stopPlayback();
        setState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** No fullscreen mode here, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    private void setState(int state) {
        this.state = state;
        for (IControlComponent c : components) c.onPlayStateChanged(state);
    }
}
