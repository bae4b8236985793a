// Stand-in for TwinklingRefreshLayout's ProgressLayout header (com.lcodecore.tkrefreshlayout): a round spinner
// that fades in while the content is pulled down and spins while the refresh runs.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Spinner alpha follows the pull fraction up to 1, and the spinner turns 360 degrees per unit of
 * fraction; startAnim makes it spin indeterminately.
 */
public class ProgressLayout extends FrameLayout implements IHeaderView {

    private final ProgressBar progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        progress.setAlpha(Math.min(1f, fraction));
        progress.setRotation(fraction * 360);
    }

    @Override
    public void startAnim() {
        progress.setAlpha(1f);
        progress.setIndeterminate(true);
    }

    @Override
    public void onFinish() {
        progress.setIndeterminate(false);
    }

    @Override
    public void reset() {
        progress.setAlpha(0f);
        progress.setRotation(0);
    }
}
