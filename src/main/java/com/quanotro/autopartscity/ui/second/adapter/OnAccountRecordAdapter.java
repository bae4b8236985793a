/*
 * Lists creditor companies with the unsettled total for each. Tapping a row opens
 * OnAccountRecordActivity2 and passes that company's creditorCompanyId as the "id" extra.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;
import com.quanotro.autopartscity.ui.second.activity.OnAccountRecordActivity2;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class OnAccountRecordAdapter extends BaseQuickAdapter<BusinessInfo, BaseViewHolder> {

    public OnAccountRecordAdapter(List<BusinessInfo> data) {
        super(R.layout.recycleritem_on_account_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessInfo goodsItem) {

        helper.setText(R.id.tv_company_name, goodsItem.companyName);
        // The yuan sign is added before getDoubleColorText is called, so "350" goes in as "¥350"
        // together with the label and #fe4f64.
        helper.setText(R.id.tv_total_borrow, MyUtils.getDoubleColorText("未结款总计：", "¥"+goodsItem.noSettleAmount, "#fe4f64"));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OnAccountRecordActivity2.class)
                        .putExtra("id", goodsItem.creditorCompanyId));
            }
        });
    }
}
