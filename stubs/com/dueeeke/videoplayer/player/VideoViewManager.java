// Stand-in for DKVideoPlayer 3.x's VideoViewManager: the process-wide player manager (nothing to manage here).
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    public static VideoViewManager instance() {
        return INSTANCE;
    }
}
