/*
 * Shows child categories by name. Each row gets a check mark and darker text when selected, and a
 * divider under it unless it is the last row.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ProjectType;

import java.util.List;

public class ChildTypeSelectAdapter extends BaseQuickAdapter<ProjectType, BaseViewHolder> {
    public ChildTypeSelectAdapter(List<ProjectType> data) {
        super(R.layout.recycleritem_child_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectType goodsItem) {
        helper.setText(R.id.tv_child_type_name, goodsItem.classifyName);
        TextView nameTv = helper.getView(R.id.tv_child_type_name);
        // Selection is read from each item's isSelect flag and never changed here. Callers must
        // update the flags and refresh the list to move the check mark.
        if (goodsItem.isSelect) {
            helper.setGone(R.id.iv_select_right, true);
            nameTv.setTextColor(Color.parseColor("#333333"));
        } else {
            helper.setGone(R.id.iv_select_right, false);
            nameTv.setTextColor(Color.parseColor("#666666"));
        }
        // The last row is found by comparing layout position with getItemCount() - 1. With 4 rows,
        // only position 3 hides iv_btn_line.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setGone(R.id.iv_btn_line, false);
        } else {
            helper.setGone(R.id.iv_btn_line, true);
        }
    }
}
