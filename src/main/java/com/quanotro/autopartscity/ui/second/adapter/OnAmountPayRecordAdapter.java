/*
 * Binds settlement records, showing company name, creation date and settled amount. Tapping a row
 * opens OnAmountPayRecordDetailActivity with the record's settleLogId as "id". The credit-record
 * screens send creditorLogId under the same key instead.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.OnAmountPayRecordDetailActivity;

import java.util.List;

public class OnAmountPayRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public OnAmountPayRecordAdapter(List<RecordBean> data) {
        super(R.layout.recycleritem_on_amount_pay_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean goodsItem) {

        helper.setText(R.id.tv_company_name, goodsItem.companyName);
        helper.setText(R.id.tv_date, goodsItem.createDate);
        // The amount is prefixed with the yuan sign, so "120.5" shows as "¥120.5".
        helper.setText(R.id.tv_pay_money, "¥"+goodsItem.settledAmount);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OnAmountPayRecordDetailActivity.class)
                        .putExtra("id", goodsItem.settleLogId));
            }
        });

    }
}
