/*
 * Shows employees as a multi-select list. Each row carries the name and a selected or unselected
 * icon, with a darker or lighter text color taken from the worker's isSelect flag. A tap flips
 * that flag and redraws the whole list. No callback is fired, so callers read the selection back
 * from the list data.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.WorkerBean;

import java.util.List;

public class SelectFixerSalerAdapter extends BaseQuickAdapter<WorkerBean, BaseViewHolder> {

    public SelectFixerSalerAdapter(List<WorkerBean> list) {
        super(R.layout.recycleritem_select_fixer_saler, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorkerBean goodsItem) {
        TextView tv_selection_text = baseViewHolder.getView(R.id.tv_selection_text);
        ImageView iv_selection = baseViewHolder.getView(R.id.iv_selection);
        tv_selection_text.setText(goodsItem.employeeName);
        if (goodsItem.isSelect) {
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            iv_selection.setImageResource(R.mipmap.select);//已选择
        } else {
            iv_selection.setImageResource(R.mipmap.noselect);
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by the holder's layout position at tap time, not taken
                // from the item passed to convert, and is toggled in place.
                mData.get(baseViewHolder.getLayoutPosition()).isSelect
                        = !mData.get(baseViewHolder.getLayoutPosition()).isSelect;
                notifyDataSetChanged();
            }
        });
    }
}
