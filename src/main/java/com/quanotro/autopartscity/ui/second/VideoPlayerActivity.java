/*
 * Full-screen player that reads a path and a "native" flag from the launching Intent, builds the
 * playback URL, and starts playback with the base class's standard controller. Lifecycle and back
 * handling come from VideoBaseActivity, and back(View) lets a view click run the same back
 * handling.
 */
package com.quanotro.autopartscity.ui.second;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.utils2.MyUtils;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends VideoBaseActivity {

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        final String path = getIntent().getStringExtra("path");
        final int isNativePath = getIntent().getIntExtra("native", 0);
        mVideoView = (VideoView) findViewById(R.id.player);
        MyUtils.log("path:::" + path);
        // An empty or missing path leaves the player with no URL, and nothing starts.
        if (TextUtils.isEmpty(path)) return;
        // 非本地路径且不是完整地址时拼接资源服务器前缀
        String finalUrl = isNativePath == 0 && !path.startsWith("http")
                ? "http://resource.media.example/" + path : path;
        // Example: native 0 with path "a/b.mp4" gets the server prefix; a path that begins with
        // "http", or any nonzero native flag, is used unchanged.
        mVideoView.setUrl(finalUrl);
        mVideoView.setVideoController(getCommenController(finalUrl));
        mVideoView.start();

    }
}
