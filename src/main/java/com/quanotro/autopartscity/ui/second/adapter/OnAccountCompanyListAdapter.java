/*
 * Binds each BusinessInfo to a company row that shows its company name, phone and contact person
 * as plain text, exactly as given. The rows have no click handling and no per-row state.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;

import java.util.List;

/**
 * @description: 挂账
 */
public class OnAccountCompanyListAdapter extends BaseQuickAdapter<BusinessInfo, BaseViewHolder> {

    public OnAccountCompanyListAdapter(List<BusinessInfo> data) {
        super(R.layout.recycleritem_on_account_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessInfo goodsItem) {

        helper.setText(R.id.tv_company_name, goodsItem.companyName);
        helper.setText(R.id.tv_company_mobile, goodsItem.phone);
        helper.setText(R.id.tv_company_member, goodsItem.linkman);
    }
}
