/*
 * Turns spending and balance-change records into rows that show the reason with its detail in
 * parentheses, the amount with a yuan sign, the date, and a plate number when there is one.
 * Tapping a row opens a detail screen chosen by the record's type string and passes the record's
 * busId as "id".
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.BuyStoredValueCardRecordActivity;
import com.quanotro.autopartscity.ui.second.activity.WorkOrderDetailActivity;

import java.util.List;

public class CastRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public CastRecordAdapter(List<RecordBean> data) {
        super(R.layout.recycleritem_cast_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean bean) {
        // Title and content are joined as "title(content)", so title A with content B shows
        // "A(B)".
        helper.setText(R.id.tv_record_reason, bean.title + "(" + bean.content + ")");
        helper.setText(R.id.tv_change_amount, "¥" + bean.amount);
        helper.setText(R.id.tv_record_date, bean.createDate);

        // An empty or null plate hides the plate view in every case, so a recycled row never keeps
        // a plate shown for an earlier record.
        if (!TextUtils.isEmpty(bean.plateNoAll)) {
            helper.setText(R.id.tv_chepaihao, bean.plateNoAll);
            helper.setGone(R.id.tv_chepaihao, true);
        } else {
            helper.setGone(R.id.tv_chepaihao, false);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens the work order screen. Types "2" and "3" both open the
                // stored-value card record screen and differ only in the int "type" extra (2 or
                // 3). Any other type string does nothing on tap.
                if (bean.type.equals("1")) {
                    //去工单详情，需要id
                    mContext.startActivity(new Intent(mContext, WorkOrderDetailActivity.class)
                                                   .putExtra("id", bean.busId));
                } else if (bean.type.equals("2")) {
                    //去储值卡充值详情，需要id
                    mContext.startActivity(new Intent(mContext, BuyStoredValueCardRecordActivity.class)
                                                   .putExtra("id", bean.busId)
                                                   .putExtra("type", 2));
                } else if (bean.type.equals("3")) {
                    mContext.startActivity(new Intent(mContext, BuyStoredValueCardRecordActivity.class)
                                                   .putExtra("id", bean.busId)
                                                   .putExtra("type", 3));
                }
            }
        });
    }
}
