package com.quanotro.autopartscity.custom.view.ObservableScrollView;

/**
 * Scroll callbacks of an {@link ObservableIRecyclerView}.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * @param scrollY     vertical scroll offset of the content
     * @param firstScroll true for the first scroll after the finger went down
     * @param dragging    true while the finger is down
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
