/*
 * Lists past signatures by their creation time. Tapping a row opens the related work order in
 * detail view, identifying both the order and the signature.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.WorkOrderDetailActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.SignatureBean;

import java.util.List;

public class HistorySignatureListAdapter extends BaseQuickAdapter<SignatureBean, BaseViewHolder> {

    public HistorySignatureListAdapter(List<SignatureBean> data) {
        super(R.layout.recycleritem_sign_history, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SignatureBean s) {
        // createDate is joined to the label as it stands, with no date formatting.
        baseViewHolder.setText(R.id.tv_signature_time,"签名时间："+s.createDate);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the work order id under "id", the signature id under "signid", and show
                // set to true. WorkOrderDetailActivity must read these same keys.
                mContext.startActivity(new Intent(mContext, WorkOrderDetailActivity.class)
                        .putExtra("id",s.workOrderId)
                        .putExtra("signid", s.workSignatureId)
                        .putExtra("show",true));
            }
        });
    }
}
