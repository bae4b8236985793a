/*
 * Turns touch events and scroll offsets into three callbacks. A down records the offset and arms
 * firstScroll, and each onScrolled reports the current offset with the firstScroll and dragging
 * flags. The lift compares the offset with the one at the down to report a direction. Callbacks
 * run in the order they were added, and there is no way to remove one.
 */
package com.quanotro.autopartscity.custom.view.ObservableScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aspsine.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * IRecyclerView that reports its scrolling to {@link ObservableScrollViewCallbacks} (the interaction lists
 * irv_interaction and irv_interaction_detail hide the soft keyboard on the first scroll of a touch).
 */
public class ObservableIRecyclerView extends IRecyclerView {

    private final List<ObservableScrollViewCallbacks> callbacks = new ArrayList<>();
    /**
     * Set on each down and cleared after the first onScrolled or on the lift, so at most one
     * onScrollChanged per touch carries true.
     */
    private boolean firstScroll;
    private boolean dragging;
    private int downScrollY;

    public ObservableIRecyclerView(Context context) {
        super(context);
    }

    public ObservableIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            // The pixels of content scrolled past the top; the lift compares against this value.
            downScrollY = computeVerticalScrollOffset();
            for (ObservableScrollViewCallbacks c : callbacks) {
                c.onDownMotionEvent();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            firstScroll = false;
            int scrollY = computeVerticalScrollOffset();
            // E.g. down at 200 and lift at 350 gives UP; scrolling from a fling after the lift is
            // not counted.
            ScrollState state = scrollY > downScrollY ? ScrollState.UP
                    : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP;
            for (ObservableScrollViewCallbacks c : callbacks) {
                c.onUpOrCancelMotionEvent(state);
            }
        }
        // The callbacks run before the list handles this event, so they see the offset from before
        // it.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int scrollY = computeVerticalScrollOffset();
        for (ObservableScrollViewCallbacks c : callbacks) {
            c.onScrollChanged(scrollY, firstScroll, dragging);
        }
        // Cleared after the callbacks, so later scrolls in the same touch, and flings after it,
        // report false.
        firstScroll = false;
    }
}
