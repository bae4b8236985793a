// Stand-in for TwinklingRefreshLayout's IHeaderView (com.lcodecore.tkrefreshlayout): the view shown above the
// content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance / header height (1 = far enough to refresh). */
    void onPullingDown(float fraction);

    /** The refresh has started. */
    void startAnim();

    /** The refresh has finished; the header is hidden next. */
    void onFinish();

    void reset();
}
