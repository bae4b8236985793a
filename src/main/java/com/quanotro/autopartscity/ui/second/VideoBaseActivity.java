/*
 * Base activity for screens with one video view; it ties playback to the activity lifecycle and
 * builds a standard controller. Subclasses assign mVideoView, and every hook checks it for null,
 * so a screen that never sets it behaves like a plain activity. Resume resumes playback, pause
 * pauses it, destroy releases it, and back first lets the player handle the press.
 * getCommenController stacks prepare, complete, error, title, control-bar and gesture views on a
 * new controller, loads a cover image into the prepare view, and keeps the controller in a public
 * field.
 */
package com.quanotro.autopartscity.ui.second;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videocontroller.R;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.quanotro.autopartscity.utils2.JustGlide;

public abstract class VideoBaseActivity<T extends VideoView> extends AppCompatActivity {

    /**
     * VideoView
     */
    protected T mVideoView;

    @Override
    public void onBackPressed() {
        // If the player consumes the press by returning true, nothing else happens; otherwise
        // playback pauses and the activity handles back as usual.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Releases the player before the activity is torn down, so its playback resources do
            // not outlive the screen.
            mVideoView.release();
        }
        super.onDestroy();
    }

    /**
     * Returns the player library's shared singleton manager.
     */
    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }

    public StandardVideoController controller;

    public StandardVideoController getCommenController(String path) {
        // Each call makes a new controller and replaces the one kept in the field.
        controller = new StandardVideoController(this);

        controller.setEnableOrientation(true);

        PrepareView prepareView = new PrepareView(this);//准备播放界面
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        controller.addControlComponent(prepareView);
        // The video path itself is handed to the image loader for the cover; no separate thumbnail
        // address is used.
        JustGlide.justGlide(this, path, thumb);
        CompleteView completeView = new CompleteView(this);//自动完成播放界面
        controller.addControlComponent(completeView);

        ErrorView errorView = new ErrorView(this);//错误界面
        controller.addControlComponent(errorView);
        TitleView titleView = new TitleView(this);//标题栏
        controller.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(this);//点播控制条
        controller.addControlComponent(vodControlView);

        GestureView gestureControlView = new GestureView(this);//滑动控制视图
        controller.addControlComponent(gestureControlView);
        controller.setCanChangePosition(true);
        return controller;
    }
}
