/*
 * Single-selection list of project categories. The selected row shows a tag on a white background,
 * and the others are drawn on grey #f3f4f5. A tap on an unselected row clears every isSelect flag,
 * selects that row, redraws the list and reports the row's position through callback.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.dialog.DialogCallback;

import java.util.List;

public class ProjectTypeAdapter extends BaseQuickAdapter<ProjectType, BaseViewHolder> {

    /**
     * Optional listener for selection changes. When it is null, taps still change the selection
     * but nobody is told.
     */
    public DialogCallback callback;

    public ProjectTypeAdapter(List<ProjectType>list){
        super(R.layout.recycleritem_project_type,list);
    }
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ProjectType goodsItem) {
        baseViewHolder.setText(R.id.tv_class_name,goodsItem.classifyName);

        // Both branches set tag visibility and background, so recycled rows do not keep another
        // item's look.
        if(goodsItem.isSelect){
            baseViewHolder.setVisible(R.id.iv_select_tag,true);
            baseViewHolder.itemView.setBackgroundColor(Color.WHITE);
        }else{
            baseViewHolder.setVisible(R.id.iv_select_tag,false);
            baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#f3f4f5"));
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected changes nothing and fires no callback.
                if(goodsItem.isSelect){
                    return;
                }
                // Every flag is cleared before the tapped one is set, so at most one item is
                // selected after a tap.
                for(int i=0;i<mData.size();i++){
                    mData.get(i).isSelect = false;
                }
                goodsItem.isSelect = true;
                notifyDataSetChanged();

                if(callback!=null){
                    // The position comes from getLayoutPosition at click time, so it matches the
                    // row's current place in the list.
                    callback.onCallBack(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }
}
