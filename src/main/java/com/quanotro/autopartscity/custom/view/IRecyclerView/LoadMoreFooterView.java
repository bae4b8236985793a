package com.quanotro.autopartscity.custom.view.IRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of the IRecyclerView lists (their app:loadMoreFooterLayout is
 * layout_irecyclerview_load_more_footer, rooted at this view). The screens set its status while they page:
 * GONE (idle, hidden), LOADING (a page is being fetched), ERROR (the fetch failed), THE_END (no more pages).
 * A new page may be asked for only when idle or after an error.
 */
public class LoadMoreFooterView extends LinearLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status status = Status.GONE;
    private final ProgressBar progress;
    private final TextView text;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setPadding(size / 2, 0, 0, 0);
        addView(text);
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        setVisibility(status == Status.GONE ? GONE : VISIBLE);
        progress.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        text.setText(status == Status.LOADING ? "正在加载..." : status == Status.ERROR ? "加载失败" : "没有更多了");
    }

    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }
}
