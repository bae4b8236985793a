// Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration): keeps the section
// header of the rows at the top of a vertical RecyclerView drawn over the list ("pinned"). A header is an item
// whose view type is the one given to the Builder; the next header pushes the pinned one up as it arrives.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int pinnedHeaderType;
    private RecyclerView.ViewHolder header;

    private PinnedHeaderItemDecoration(int pinnedHeaderType) {
        this.pinnedHeaderType = pinnedHeaderType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) return;
        int position = first;
        while (position >= 0 && adapter.getItemViewType(position) != pinnedHeaderType) position--;
        if (position < 0) return;

        if (header == null) header = adapter.createViewHolder(parent, pinnedHeaderType);
        adapter.bindViewHolder(header, position);
        View view = header.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // the next visible header pushes the pinned one up once it reaches it
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && p > position && adapter.getItemViewType(p) == pinnedHeaderType) {
                offset = Math.min(0, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        view.draw(c);
        c.restore();
    }

    public static class Builder {
        private final int pinnedHeaderType;

        public Builder(int pinnedHeaderType) {
            this.pinnedHeaderType = pinnedHeaderType;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(pinnedHeaderType);
        }
    }
}
