/*
 * Binds SimpleOrder items to the recycleritem_pay_record layout. Its convert sets nothing, so
 * every row shows only the layout's default content.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.mvp.domain.SimpleOrder;

import java.util.List;

public class CompanyPayRecordAdapter extends BaseQuickAdapter<SimpleOrder, BaseViewHolder> {
    public CompanyPayRecordAdapter(List<SimpleOrder> data) {
        super(R.layout.recycleritem_pay_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleOrder goodsItem) {

    }
}
