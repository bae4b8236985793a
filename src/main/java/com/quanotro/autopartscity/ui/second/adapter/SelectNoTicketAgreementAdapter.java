/*
 * Lists contracts with their number, combo name and amount, and lets each row be toggled with a
 * select icon, so several can be chosen at once. A tap flips the contract's isSelect, passes the
 * row's layout position to the optional callback, and then redraws all rows.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;

import java.util.List;

public class SelectNoTicketAgreementAdapter extends BaseQuickAdapter<ContractInfo, BaseViewHolder> {

    public DialogCallback callback;

    public SelectNoTicketAgreementAdapter(List<ContractInfo> lists) {
        super(R.layout.recycleritem_agreement_ticket_select, lists);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContractInfo goodsItem) {
        baseViewHolder.setText(R.id.tv_ag_number, goodsItem.contractNo);
        baseViewHolder.setText(R.id.tv_ag_name, goodsItem.comboName + "：");
        // The amount is shown as given after the yuan sign, with no formatting.
        baseViewHolder.setText(R.id.tv_ag_price, "¥" + goodsItem.amount);

        if (goodsItem.isSelect) {
            baseViewHolder.setImageResource(R.id.iv_selected, R.mipmap.select);
        } else {
            baseViewHolder.setImageResource(R.id.iv_selected, R.mipmap.noselect);
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips before the callback runs, so the receiver already sees the new
                // state for that position.
                goodsItem.isSelect = !goodsItem.isSelect;
                if (callback != null) {
                    callback.onCallBack(baseViewHolder.getLayoutPosition());
                }
                notifyDataSetChanged();
            }
        });
    }

}
