// Stand-in base of DKVideoPlayer 3.x's control components: a full-size layer that shows a centred label
// button in the play states it serves and is hidden in the others.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

abstract class BaseComponent extends FrameLayout implements IControlComponent {
    protected VideoView player;
    protected final TextView label;

    BaseComponent(Context context, String text, int gravity) {
        super(context);
        label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x99000000);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        addView(label, new LayoutParams(-2, -2, gravity));
        label.setOnClickListener(v -> onClick());
        setVisibility(GONE);
    }

    /**
     * The library's components are attached to a ControlWrapper, not to the VideoView itself.
     */
    @Override
    public void attach(VideoView player) {
        this.player = player;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(shownIn(playState) ? VISIBLE : GONE);
    }

    abstract boolean shownIn(int playState);

    abstract void onClick();
}
