/*
 * Lists shops with their balance. Tapping a shop saves its groupId and shopId through SpUtils,
 * then opens the purse screen with the boolean "cashier" extra set to true. The ids are stored
 * before the launch, so they are already in place when that screen starts.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.MyPurseActivity;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.List;

public class CompanyCashierAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    public CompanyCashierAdapter(List<RecordBean> data) {
        super(R.layout.listitem_company_cashier, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean goodsItem) {
        helper.setText(R.id.tv_shop_name, goodsItem.shopName);
        // The balance is wrapped in HTML so that only the number is coloured. A balance of 12.5
        // shows 余额：12.5元 with 12.5 in #ff3300.
        helper.setText(R.id.tv_banlance, Html.fromHtml("余额：<font color='#ff3300'>" + goodsItem.balance + "</font>元"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids are written before startActivity, so anything that reads them from
                // storage after the launch sees this shop's values.
                SpUtils.putData(mContext, "groupId", goodsItem.groupId);
                SpUtils.putData(mContext, "shopId", goodsItem.shopId);

                mContext.startActivity(new Intent(mContext, MyPurseActivity.class).putExtra("cashier", true));
            }
        });
    }
}
