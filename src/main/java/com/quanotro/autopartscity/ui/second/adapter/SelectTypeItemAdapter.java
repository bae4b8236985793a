/*
 * Single-choice list of TypeItem labels in which the selected label gets dark text and the others
 * get lighter text. A tap on an unselected row clears isSelect on every item and sets it on the
 * tapped position.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.TypeItem;

import java.util.List;

public class SelectTypeItemAdapter extends BaseQuickAdapter<TypeItem, BaseViewHolder> {

    public SelectTypeItemAdapter(List<TypeItem> data) {
        super(R.layout.listitem_child_type2, data);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TypeItem item) {
        baseViewHolder.setText(R.id.tv_child_type_name, item.text);
        // Both branches set the text colour and the image visibility because recycled holders keep
        // whatever the previous item set.
        if (item.isSelect){
            baseViewHolder.getView(R.id.iv_select_right).setVisibility(View.GONE);
            baseViewHolder.setTextColor(R.id.tv_child_type_name, Color.parseColor("#333333"));
        }else {
            baseViewHolder.setTextColor(R.id.tv_child_type_name, Color.parseColor("#999999"));
            baseViewHolder.getView(R.id.iv_select_right).setVisibility(View.GONE);
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The flag is read through the holder's layout position in mData, so a tap on the
               // current choice returns without clearing it or redrawing.
               if (mData.get(baseViewHolder.getLayoutPosition()).isSelect){
                   return;
               }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect=false;
                }
                mData.get(baseViewHolder.getLayoutPosition()).isSelect=true;
                notifyDataSetChanged();
            }
        });
    }
}
