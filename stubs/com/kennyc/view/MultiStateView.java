// Stand-in for MultiStateView 1.x (com.kennyc.view): a FrameLayout that shows one of four views, the content
// (its child in the layout) or the empty, error or loading view (layouts named by app:msv_emptyView,
// app:msv_errorView, app:msv_loadingView); app:msv_viewState or setViewState picks which.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanotro.autopartscity.R;

public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final SparseArray<View> views = new SparseArray<>();
    private int viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        inflateState(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0), VIEW_STATE_EMPTY);
        inflateState(a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0), VIEW_STATE_ERROR);
        inflateState(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0), VIEW_STATE_LOADING);
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        show();
    }

    private void inflateState(int layout, int state) {
        if (layout != 0) {
            View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            views.put(state, view);
            super.addView(view, -1, view.getLayoutParams());
        }
    }

    /** The first child the layout adds is the content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (views.get(VIEW_STATE_CONTENT) == null && views.indexOfValue(child) < 0) {
            views.put(VIEW_STATE_CONTENT, child);
        }
        super.addView(child, index, params);
        show();
    }

    public View getView(int state) {
        return views.get(state);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        show();
    }

    private void show() {
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setVisibility(views.keyAt(i) == viewState ? VISIBLE : GONE);
        }
    }
}
