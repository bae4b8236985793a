/*
 * Shows the advertising packages the user has bought, with package name, description, purchase
 * time, validity span and amount paid. Tapping a record opens AdProductDetailActivity with the
 * whole record.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.ui.second.activity.AdProductDetailActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class BuyAdRecordAdapter extends BaseQuickAdapter<AdServiceBean, BaseViewHolder> {


    public BuyAdRecordAdapter(List<AdServiceBean> data) {
        super(R.layout.recycleritem_buy_ad_record, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AdServiceBean goodsItem) {
        baseViewHolder.setText(R.id.tv_ad_title, goodsItem.comboName);
        baseViewHolder.setText(R.id.tv_ad_production, goodsItem.introduce);
        baseViewHolder.setText(R.id.tv_buy_time, "购买时间：" + goodsItem.createDate);
        // Validity is shown as start time and end time joined by a tilde.
        baseViewHolder.setText(R.id.tv_use_range, "购买时长：" + goodsItem.startTime + "~" + goodsItem.endTime);
        baseViewHolder.setText(R.id.tv_pay_amount, "¥" + MyUtils.get2Point(goodsItem.amount));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record itself travels as the "data" extra, so the detail screen needs no
                // further lookup to show it.
                mContext.startActivity(new Intent(mContext, AdProductDetailActivity.class)
                .putExtra("data", goodsItem));
            }
        });
    }
}
