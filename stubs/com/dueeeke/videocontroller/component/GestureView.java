// Stand-in for DKVideoPlayer 3.x's GestureView: it serves the fullscreen mode and gestures the stand-in player
// doesn't have, so it stays hidden.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

public class GestureView extends BaseComponent {
    public GestureView(Context context) {
        super(context, "", Gravity.CENTER);
    }

    @Override
    boolean shownIn(int playState) {
        return false;
    }

    @Override
    void onClick() {
    }
}
