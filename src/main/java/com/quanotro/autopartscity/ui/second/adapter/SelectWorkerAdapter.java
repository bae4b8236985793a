/*
 * Worker picker that runs in single-choice or multi-choice mode, fixed when the adapter is built.
 * Each row shows the employee name, with its colour and check icon taken from isSelect. Taps
 * change the flags in the shared list and redraw every row.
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

public class SelectWorkerAdapter extends BaseQuickAdapter<WorkerBean, BaseViewHolder> {

    /**
     * Set only by the constructor: true gives radio-style behaviour, and false lets each row
     * toggle on its own.
     */
    private boolean isSingle;

    public SelectWorkerAdapter(List<WorkerBean> data, boolean isSingle) {
        super(R.layout.recycleritem_select_worker, data);
        this.isSingle = isSingle;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorkerBean goodsItem) {
        TextView tv_selection_text = baseViewHolder.getView(R.id.tv_selection_text);
        ImageView iv_checked = baseViewHolder.getView(R.id.iv_checked);
        tv_selection_text.setText(goodsItem.employeeName);
        // The text colour and the check icon are both set in each branch so a recycled row never
        // keeps the previous item's look.
        if(goodsItem.isSelect){
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
            iv_checked.setImageResource(R.mipmap.checked);
        }else {
            iv_checked.setImageResource(R.mipmap.nochecked);
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single mode trace: if A is selected and B is tapped, every flag is cleared and
                // then B is set; tapping A while it is selected returns with nothing changed.
                if (isSingle){
                    if (mData.get(baseViewHolder.getLayoutPosition()).isSelect){
                        return;
                    }
                    for(int i = 0 ; i<mData.size() ; i++){
                        mData.get(i).isSelect = false;
                    }
                    mData.get(baseViewHolder.getLayoutPosition()).isSelect = true;
                }else {
                    // Multi mode just inverts this item's flag and leaves the others alone.
                    goodsItem.isSelect=!goodsItem.isSelect;
                }
                // A full refresh is needed because single mode can change rows other than the
                // tapped one.
                notifyDataSetChanged();
            }
        });
    }
}
