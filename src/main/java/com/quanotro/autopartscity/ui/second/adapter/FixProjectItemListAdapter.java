/*
 * List adapter for repair-project rows nested inside a fix record. The adapter supplies an empty
 * holder and an inflated layout. Neither binding hook reads from the data list, so every row shows
 * the layout as inflated, and the row count comes from the list passed in.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.FixProjectBean;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;

import java.util.List;

public class FixProjectItemListAdapter extends MyBaseAdapter<FixProjectBean> {

    public FixProjectItemListAdapter(Context ctx, List<FixProjectBean> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ProjectItemBaseViewHolder();
    }

    /**
     * The holder declares no view fields, so nothing is looked up here beyond the cast.
     */
    @Override
    public void initItemView(BaseViewHolder holder, View item) {
        final ProjectItemBaseViewHolder projectItemBaseViewHolder = (ProjectItemBaseViewHolder) holder;
    }

    /**
     * The item at position is never read, so rows do not differ by content.
     */
    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        final ProjectItemBaseViewHolder projectItemBaseViewHolder = (ProjectItemBaseViewHolder) holder;
    }

    @Override
    public View getItemView() {
        // The layout is inflated with a null parent, so any layout parameters on its root element
        // are not applied from a parent.
        return View.inflate(ctx, R.layout.listitem_fix_project_item, null);
    }

    private class ProjectItemBaseViewHolder extends BaseViewHolder {

    }
}
