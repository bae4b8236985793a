/*
 * Single-choice list of workers in which the selected name is drawn in the darker colour and the
 * others in grey. A tap clears isSelect on every item in mData and then sets it on the tapped row,
 * so after any tap exactly that one worker is selected.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.WorkerBean;

import java.util.List;

public class SelectSinglePersonAdapter extends BaseQuickAdapter<WorkerBean, BaseViewHolder> {

    public SelectSinglePersonAdapter(List<WorkerBean> data) {
        super(R.layout.recycleritem_select_single_person, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorkerBean goodsItem) {
        TextView tv_selection_text = baseViewHolder.getView(R.id.tv_selection_text);
        tv_selection_text.setText(goodsItem.employeeName);
        if(goodsItem.isSelect){
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
        }else {
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This loop also runs when the tapped row is already selected, so that row simply
                // stays selected.
                for(int i = 0 ; i<mData.size() ; i++){
                    mData.get(i).isSelect = false;
                }
                // The item is looked up through the holder's current layout position in mData
                // rather than through the bound item.
                mData.get(baseViewHolder.getLayoutPosition()).isSelect = true;
                notifyDataSetChanged();
            }
        });
    }
}
