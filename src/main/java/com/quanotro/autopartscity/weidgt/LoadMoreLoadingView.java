/*
 * Footer for the tkrefresh layout, built in code as a centred spinner plus label and driven
 * through the IBottomView callbacks. The spinner is visible only from startAnim until the next
 * onFinish or reset, while the label follows the pull and the load state.
 */
package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Bottom view of the refresh layouts: says "pull up to load more", "release to load" once pulled far enough, and
 * shows a spinner with "loading" while the next page loads.
 */
public class LoadMoreLoadingView extends LinearLayout implements IBottomView {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        // Starts in the idle state, with the spinner hidden and the pull-up hint shown.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        progressBar.setVisibility(GONE);
        // A fraction below 1 means the pull has not reached the load threshold yet; at 1 or more
        // the label invites release.
        textView.setText(fraction < 1 ? "上拉加载更多" : "释放立即加载");
    }

    @Override
    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(GONE);
        textView.setText("加载完成");
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载更多");
    }
}
