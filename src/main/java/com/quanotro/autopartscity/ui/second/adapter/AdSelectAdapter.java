/*
 * Renders a list of ad packages as single-choice rows, each with a name, an expandable
 * introduction and links to a detail screen. Selection and expansion are stored on the
 * AdServiceBean items themselves, in isSelect and isShowAll. Each tap changes those flags and then
 * calls notifyDataSetChanged, so convert redraws every row from them. The optional callback
 * receives the position of a tapped row.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.activity.AdProductDetailActivity;

import java.util.List;

public class AdSelectAdapter extends BaseQuickAdapter<AdServiceBean, BaseViewHolder> {


    /**
     * Optional listener set by the owner. When it is null, a row tap only updates the selection
     * flags.
     */
    public DialogCallback callback;

    public AdSelectAdapter(List<AdServiceBean> data) {
        super(R.layout.recycleritem_buy_ad_product, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, AdServiceBean goodsItem) {
        baseViewHolder.setText(R.id.tv_ad_title, goodsItem.comboName);
        baseViewHolder.setText(R.id.tv_intro, goodsItem.introduce);
        if (goodsItem.isSelect) {
            baseViewHolder.setImageResource(R.id.tv_selected, R.mipmap.select);
        } else {
            baseViewHolder.setImageResource(R.id.tv_selected, R.mipmap.noselect);
        }
        TextView tvIntro = baseViewHolder.getView(R.id.tv_intro);
        ImageView ivWatchMore = baseViewHolder.getView(R.id.iv_watch_more);
        // The isShowAll flag alone drives the line limit, the toggle label and the arrow angle, so
        // all three stay in step after each redraw.
        if (goodsItem.isShowAll) {
            tvIntro.setMaxLines(Integer.MAX_VALUE);
            baseViewHolder.setText(R.id.tv_watch_more, "收起");
            ivWatchMore.setRotation(180);
        } else {
            tvIntro.setMaxLines(2);
            baseViewHolder.setText(R.id.tv_watch_more, "全部");
            ivWatchMore.setRotation(0);
        }
        baseViewHolder.getView(R.id.ll_show_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsItem.isShowAll = !goodsItem.isShowAll;
                notifyDataSetChanged();
            }
        });

        baseViewHolder.getView(R.id.iv_2_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is passed as the "data" extra, so AdServiceBean has to be
                // Serializable or Parcelable for this putExtra call to compile.
                mContext.startActivity(new Intent(mContext, AdProductDetailActivity.class).putExtra("data", goodsItem));
            }
        });

        baseViewHolder.getView(R.id.tv_2_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AdProductDetailActivity.class).putExtra("data", goodsItem));
            }
        });

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing every item before marking the tapped one leaves at most one row
                // selected. There is no early return, so tapping an already selected row resets it
                // and fires the callback again.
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
