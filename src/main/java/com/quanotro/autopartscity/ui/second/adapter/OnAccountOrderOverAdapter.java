/*
 * Binds settled credit records for display only, showing the date, work order number, credited
 * amount and settled amount, with no selection state. Tapping the detail area opens
 * OnAccountRecordDetailActivity and passes the record's creditorLogId under the "id" extra.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.OnAccountRecordDetailActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class OnAccountOrderOverAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public OnAccountOrderOverAdapter(List<RecordBean> data) {
        super(R.layout.recycleritem_on_account_order_over, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean goodsItem) {

        helper.setText(R.id.tv_borrow_date, goodsItem.creditTime);
        helper.setText(R.id.tv_borrow_order_no, MyUtils.getDoubleColorText("工单号：", goodsItem.workOrderNo, "#333333"));
        helper.setText(R.id.tv_borrow_amount, MyUtils.getDoubleColorText("挂账：　", goodsItem.creditAmount, "#fe4f64"));
        // The settled amount is set as plain text with a yuan sign, so "200" becomes "¥200". It
        // does not go through getDoubleColorText like the other fields do.
        helper.setText(R.id.tv_pay_borrow, "¥"+goodsItem.settledAmount);

        helper.getView(R.id.ll_2_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OnAccountRecordDetailActivity.class)
                        .putExtra("id", goodsItem.creditorLogId));
            }
        });
    }
}
