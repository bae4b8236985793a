/*
 * Binds each ContractInfo to a row showing its combo name and its amount prefixed with a yuan
 * sign, so "99" shows as "¥99". The rows have no click handling.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;

import java.util.List;

/**
 * @description: 开票适配器
 */
public class OpenTicketListAdapter extends BaseQuickAdapter<ContractInfo, BaseViewHolder> {

    public OpenTicketListAdapter(List<ContractInfo> data) {
        super(R.layout.recycleritem_open_ticket_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractInfo goodsItem) {

        helper.setText(R.id.tv_price, "¥" + goodsItem.amount);
        helper.setText(R.id.tv_c_name, goodsItem.comboName);
    }
}
