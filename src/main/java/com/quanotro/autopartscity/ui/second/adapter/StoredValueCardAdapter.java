/*
 * Shows stored-value card offers, each a recharge amount plus a bonus amount, as a single-choice
 * list. The choice lives in VipCardBean.isSelect. A tap clears the flag on every item in mData,
 * sets it on the tapped card and rebinds all rows so the border and text colours follow the new
 * choice.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardBean;

import java.util.List;

public class StoredValueCardAdapter extends BaseQuickAdapter<VipCardBean, BaseViewHolder> {
    public StoredValueCardAdapter(List<VipCardBean> data) {
        super(R.layout.recycleritem_stored_value_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCardBean goodsItem) {
        View ll_card_bg = helper.getView(R.id.ll_card_bg);
        TextView tv_card_price = helper.getView(R.id.tv_card_price);
        TextView tv_free_price = helper.getView(R.id.tv_free_price);
        // Both amounts are parsed as float and cast to int, which drops the fraction. For example,
        // rechargeAmount "199.90" shows "¥199" and giveAmount "20.5" shows "送20".
        helper.setText(R.id.tv_card_price,"¥" + (int)Float.parseFloat(goodsItem.rechargeAmount));
        helper.setText(R.id.tv_free_price,"送" + (int)Float.parseFloat(goodsItem.giveAmount));
        // The selected card gets the main-colour border and main-colour text. Other cards get a
        // grey border, dark price text and a muted bonus colour. Every property is set in both
        // branches because recycled views keep the last row's styling.
        if (goodsItem.isSelect) {
            ll_card_bg.setBackgroundResource(R.drawable.main_color_line);
            tv_card_price.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            tv_free_price.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else {
            ll_card_bg.setBackgroundResource(R.drawable.cccc_line_2);
            tv_card_price.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            tv_free_price.setTextColor(ContextCompat.getColor(mContext, R.color.color_5f6a70));
        }
        ll_card_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsItem is the item bound to this row, captured by the listener. Tapping the
                // card that is already selected returns early without a refresh.
                if (goodsItem.isSelect) {
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect = false;
                }
                goodsItem.isSelect = true;
                notifyDataSetChanged();
            }
        });
    }
}
