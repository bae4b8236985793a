/*
 * Lists cars by full plate number and brand icon as a single-choice list. The selection is kept in
 * each CarInfoBean's isSelect flag, and every row's text color and icon are drawn from it. After a
 * tap that changes the choice, exactly one car is selected.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

public class SelectOrderCarAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {

    public SelectOrderCarAdapter(List<CarInfoBean> lists) {
        super(R.layout.recycleritem_select_order_car, lists);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CarInfoBean goodsItem) {
        baseViewHolder.setText(R.id.tv_selection_text, goodsItem.plateNoAll);
        TextView tv_selection_text = baseViewHolder.getView(R.id.tv_selection_text);
        ImageView iv_selection = baseViewHolder.getView(R.id.iv_selection);
        if (goodsItem.isSelect) {
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            iv_selection.setImageResource(R.mipmap.select);//已选择
        } else {
            iv_selection.setImageResource(R.mipmap.noselect);
            tv_selection_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        }

        ImageView iv_brand_img = baseViewHolder.getView(R.id.iv_brand_img);
        // The brand icon is loaded from the brandIcon value through JustGlide into the row's image
        // view.
        JustGlide.justGlide(mContext, goodsItem.brandIcon, iv_brand_img);

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the car that is already selected returns early, so a choice cannot be
                // cleared by tapping it again. Otherwise every flag is cleared before the tapped
                // row, found by layout position, is set: with A selected, tapping B leaves only B
                // true.
                if (goodsItem.isSelect) {
                    return;
                } else {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelect = false;
                    }
                }
                mData.get(baseViewHolder.getLayoutPosition()).isSelect = true;
                notifyDataSetChanged();
            }
        });
    }

}
