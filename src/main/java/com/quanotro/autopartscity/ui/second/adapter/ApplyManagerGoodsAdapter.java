/*
 * Renders manager-package choices as single-choice rows whose privilege text can be expanded.
 * Selection and expansion are flags on each AdServiceBean. Taps change those flags, and
 * notifyDataSetChanged then redraws every row from them. The optional callback receives the
 * position of a newly selected row.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.dialog.DialogCallback;

import java.util.List;

public class ApplyManagerGoodsAdapter extends BaseQuickAdapter<AdServiceBean, BaseViewHolder> {

    public DialogCallback callback;

    public ApplyManagerGoodsAdapter(List<AdServiceBean> data) {
        super(R.layout.recycleritem_apply_manager_goods, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, AdServiceBean goodsItem) {
        if (goodsItem.isSelect) {
            baseViewHolder.setImageResource(R.id.iv_selected, R.mipmap.select);
        } else {
            baseViewHolder.setImageResource(R.id.iv_selected, R.mipmap.noselect);
        }

        TextView tvSpecial = baseViewHolder.getView(R.id.tv_special);
        ImageView ivWatchMore = baseViewHolder.getView(R.id.iv_watch_more);
        if (goodsItem.isShowAll) {
            tvSpecial.setMaxLines(Integer.MAX_VALUE);
            baseViewHolder.setText(R.id.tv_watch_more, "收起");
            ivWatchMore.setRotation(180);
        } else {
            // When collapsed, the privilege text is cut to a single line. The "特权：" prefix added
            // below is part of that one line.
            tvSpecial.setMaxLines(1);
            baseViewHolder.setText(R.id.tv_watch_more, "全部");
            ivWatchMore.setRotation(0);
        }

        baseViewHolder.setText(R.id.tv_name, goodsItem.comboName);
        baseViewHolder.setText(R.id.tv_special, "特权：" + goodsItem.introduce);

        baseViewHolder.getView(R.id.ll_show_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsItem.isShowAll = !goodsItem.isShowAll;
                notifyDataSetChanged();
            }
        });


        // Only the check icon selects a row; tapping the rest of the item does not.
        baseViewHolder.getView(R.id.iv_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An already selected row is ignored, so the callback fires only when the choice
                // moves to another row. Otherwise every flag is cleared and only the tapped item
                // is set.
                if (goodsItem.isSelect) {
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect = false;
                }
                goodsItem.isSelect = true;
                if (callback != null) {
                    callback.onCallBack(baseViewHolder.getLayoutPosition());

                }
                notifyDataSetChanged();
            }
        });


    }
}
