/*
 * Binds each credit record to a selectable row showing its date, work order number, credited
 * amount and settled amount. Selection is stored in each RecordBean's isSelect flag, so it
 * survives view recycling and the owning screen can read it from the data list. A separate detail
 * area opens OnAccountRecordDetailActivity for that record's creditorLogId.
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

public class OnAccountOrderListAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public OnAccountOrderListAdapter(List<RecordBean> data) {
        super(R.layout.recycleritem_on_account_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean goodsItem) {

        helper.setText(R.id.tv_borrow_date, goodsItem.creditTime);
        helper.setText(R.id.tv_borrow_order_no, MyUtils.getDoubleColorText("工单号：", goodsItem.workOrderNo, "#333333"));
        helper.setText(R.id.tv_borrow_amount, MyUtils.getDoubleColorText("挂账：　", goodsItem.creditAmount, "#fe4f64"));
        helper.setText(R.id.tv_pay_borrow, MyUtils.getDoubleColorText("已结款：", goodsItem.settledAmount, "#333333"));
        // The icon is redrawn from isSelect on every bind, which is what makes the toggle below
        // show up.
        helper.setImageResource(R.id.iv_select_icon, goodsItem.isSelect ?
                R.mipmap.select : R.mipmap.noselect);

        helper.getView(R.id.ll_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag on the captured item, then notifyDataSetChanged rebinds every row
                // so the icon updates. Listeners are replaced on each bind, so a recycled view
                // always acts on its current item.
                goodsItem.isSelect = !goodsItem.isSelect;
                notifyDataSetChanged();
            }
        });

        helper.getView(R.id.ll_2_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OnAccountRecordDetailActivity.class)
                .putExtra("id", goodsItem.creditorLogId));
            }
        });
    }
}
