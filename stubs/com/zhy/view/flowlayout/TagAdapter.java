// Stand-in for zhy FlowLayout (com.zhy.view.flowlayout.TagAdapter): the tags of a TagFlowLayout and which of
// them are selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Replaces the selection with the given positions; their tag views become selected, the others not. */
    public void setSelectedList(int... poss) {
        selected.clear();
        for (int pos : poss) selected.add(pos);
        if (layout != null) layout.updateSelection();
    }
}
