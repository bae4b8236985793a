/*
 * Lists approval requests with their status, type, initiator and time. Tapping a row opens the
 * approval detail screen, passing its approvalId as "id". Status 0 rows and finished rows are
 * styled differently.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ApprovalBean;
import com.quanotro.autopartscity.ui.second.activity.ApprovalDetailActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class ApprovalListAdapter extends BaseQuickAdapter<ApprovalBean, BaseViewHolder> {


    public ApprovalListAdapter(List<ApprovalBean> data) {
        super(R.layout.recycleritem_approval_list, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ApprovalBean goodsItem) {


        // Status 0 is pending. The status text is shown in #fe4f64, and the three fields go
        // through MyUtils.getDoubleColorText with #333333 as the value color.
        if (goodsItem.status == 0) {
            baseViewHolder.setText(R.id.tv_approval_status, "待审批");
            baseViewHolder.setTextColor(R.id.tv_approval_status, Color.parseColor("#fe4f64"));
            baseViewHolder.setText(R.id.tv_app_type, MyUtils.getDoubleColorText("审批类型：", goodsItem.typeName, "#333333"));
            baseViewHolder.setText(R.id.tv_app_person, MyUtils.getDoubleColorText("发起人：", goodsItem.initiatorName, "#333333"));
            baseViewHolder.setText(R.id.tv_do_time, MyUtils.getDoubleColorText("发起时间：", goodsItem.doTime, "#333333"));
        } else {
            // Any other status counts as finished. Status 1 shows "同意", and every other value, for
            // example 2 or -1, shows "拒绝". All four texts are set to grey #aaaaaa.
            baseViewHolder.setText(R.id.tv_approval_status, goodsItem.status == 1 ? "同意" : "拒绝");
            baseViewHolder.setTextColor(R.id.tv_approval_status, Color.parseColor("#aaaaaa"));
            baseViewHolder.setTextColor(R.id.tv_app_type, Color.parseColor("#aaaaaa"));
            baseViewHolder.setTextColor(R.id.tv_app_person, Color.parseColor("#aaaaaa"));
            baseViewHolder.setTextColor(R.id.tv_do_time, Color.parseColor("#aaaaaa"));
            // Finished rows use plain concatenated strings, so label and value share the grey
            // color set above.
            baseViewHolder.setText(R.id.tv_app_type, "审批类型：" + goodsItem.typeName);
            baseViewHolder.setText(R.id.tv_app_person, "发起人：" + goodsItem.initiatorName);
            baseViewHolder.setText(R.id.tv_do_time, "发起时间：" + goodsItem.doTime);
        }


        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ApprovalDetailActivity.class).putExtra("id", goodsItem.approvalId));
            }
        });
    }
}
