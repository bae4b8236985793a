// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): wraps one content view (a list); when
// the content is at its top and is dragged down far enough (the header's height) and released, the listener's
// onRefresh runs; at its bottom and dragged up, onLoadMore runs. The header (default: ProgressLayout) or
// bottom view stays shown until finishRefreshing() / finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final int headHeight;
    private final int bottomHeight;
    private View content;
    private IHeaderView header;
    private IBottomView bottom;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean overScrollRefreshShow = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDir;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        bottomHeight = (int) (50 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (header == null) {
            setHeaderView(new ProgressLayout(getContext()));
        }
        if (bottom == null) {
            setBottomView(new DefaultBottomView(getContext()));
        }
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header.getView());
        }
        header = headerView;
        header.getView().setVisibility(INVISIBLE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottom != null) {
            removeView(bottom.getView());
        }
        bottom = bottomView;
        bottom.getView().setVisibility(INVISIBLE);
        addView(bottom.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** false: the header stays hidden while the content is pulled, until the refresh starts. */
    public void setOverScrollRefreshShow(boolean show) {
        overScrollRefreshShow = show;
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.onFinish();
        settle();
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        bottom.onFinish();
        settle();
    }

    private void startRefresh() {
        refreshing = true;
        offset(headHeight);
        header.getView().setVisibility(VISIBLE);
        header.startAnim();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        offset(-bottomHeight);
        bottom.getView().setVisibility(VISIBLE);
        bottom.startAnim();
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void settle() {
        offset(0);
        header.getView().setVisibility(INVISIBLE);
        header.reset();
        bottom.getView().setVisibility(INVISIBLE);
        bottom.reset();
    }

    /**
     * Every move of the content in this stub is an instant translation, unlike the library, which
     * animates the content into place when a refresh or load-more starts and back when it
     * finishes.
     */
    private void offset(float y) {
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    private int dragDirection(float dy) {
        if (refreshing || loadingMore || content == null) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDir = dragDirection(ev.getY() - downY);
                return dragDir != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    dragDir = dragDirection(dy);
                }
                if (dragDir == 1) {
                    float y = Math.max(0, Math.min(dy / 2, headHeight * 2));
                    offset(y);
                    header.getView().setVisibility(overScrollRefreshShow ? VISIBLE : INVISIBLE);
                    header.onPullingDown(y / headHeight);
                } else if (dragDir == -1) {
                    float y = Math.min(0, Math.max(dy / 2, -bottomHeight * 2));
                    offset(y);
                    bottom.getView().setVisibility(VISIBLE);
                    bottom.onPullingUp(-y / bottomHeight);
                }
                return dragDir != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && dragDir == 1 && dy / 2 >= headHeight) {
                    startRefresh();
                } else if (release && dragDir == -1 && -dy / 2 >= bottomHeight) {
                    startLoadMore();
                } else if (dragDir != 0) {
                    settle();
                }
                boolean handled = dragDir != 0;
                dragDir = 0;
                return handled;
            default:
                return false;
        }
    }

    /** Bottom view used until setBottomView: a small spinner. */
    private static class DefaultBottomView extends ProgressBar implements IBottomView {
        DefaultBottomView(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onPullingUp(float fraction) {
            setAlpha(Math.min(1f, fraction));
        }

        @Override
        public void startAnim() {
            setAlpha(1f);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void reset() {
            setAlpha(0f);
        }
    }
}
