/*
 * Single-choice list of ProjectType items in which only the selected row shows the mark image;
 * convert sets nothing else on the row. A tap on an unselected row clears every flag and selects
 * that row alone.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ProjectType;

import java.util.List;

public class SelectSingleSelectionAdapter extends BaseQuickAdapter<ProjectType, BaseViewHolder> {


    public SelectSingleSelectionAdapter(List<ProjectType> data) {
        super(R.layout.recycleritem_select_single_selection, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProjectType goodsItem) {

        ImageView iv_selected_mark = baseViewHolder.getView(R.id.iv_selected_mark);
        if(goodsItem.isSelect){
            iv_selected_mark.setVisibility(View.VISIBLE);
        }else {
            iv_selected_mark.setVisibility(View.GONE);
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The early return means tapping the selected row can never clear the selection,
                // and it skips a needless redraw.
                if(goodsItem.isSelect){
                    return;
                }
                for(int i = 0; i<mData.size() ; i++){
                    mData.get(i).isSelect = false;
                }
                goodsItem.isSelect = true;
                notifyDataSetChanged();
            }
        });
    }
}
