// Stand-in for DKVideoPlayer 3.x's StandardVideoController: the layer of control components over the video.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

public class StandardVideoController extends FrameLayout {
    private boolean enableOrientation, canChangePosition;

    public StandardVideoController(Context context) {
        super(context);
    }

    /**
     * Only stored; the library rotates into fullscreen with the device when set.
     */
    public void setEnableOrientation(boolean enable) {
        enableOrientation = enable;
    }

    public void setCanChangePosition(boolean can) {
        canChangePosition = can;
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent c : components) addView(c.getView(), new LayoutParams(-1, -1));
    }
}
