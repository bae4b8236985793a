// Stand-in for TwinklingRefreshLayout's IBottomView (com.lcodecore.tkrefreshlayout): the view shown below the
// content while it is pulled up and while more is loading.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction: pulled distance / bottom view height (1 = far enough to load more). */
    void onPullingUp(float fraction);

    /** Loading has started. */
    void startAnim();

    /** Loading has finished; the bottom view is hidden next. */
    void onFinish();

    void reset();
}
