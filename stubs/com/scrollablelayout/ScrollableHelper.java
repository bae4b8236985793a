// Stand-in for ScrollableLayout (com.scrollablelayout.ScrollableHelper): knows the list that currently sits under
// a ScrollableLayout's header, and whether that list is scrolled to its top.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no current list or it cannot scroll further up. */
    boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
