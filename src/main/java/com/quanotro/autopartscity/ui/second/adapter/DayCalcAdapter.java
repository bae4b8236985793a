/*
 * Binds daily settlement rows, with one layout serving two lists. When isPay is 1, each row shows
 * the payment type and its amount. Otherwise it shows a service project's name and its service
 * amount.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.FixProjectBean;

import java.util.List;

public class DayCalcAdapter extends BaseQuickAdapter<FixProjectBean, BaseViewHolder> {
    /**
     * Fixed in the constructor and checked on every bind. Any value other than 1, such as 0,
     * selects the project view.
     */
    private int isPay;

    public DayCalcAdapter(List<FixProjectBean> data, int isPay) {
        super(R.layout.recycleritem_day_calc_record, data);
        this.isPay = isPay;
    }

    @Override
    protected void convert(BaseViewHolder helper, FixProjectBean goodsItem) {
        if (isPay == 1) {
            helper.setText(R.id.tv_service_name, goodsItem.payType);
            helper.setText(R.id.tv_service_price, goodsItem.amount);
        } else {
            helper.setText(R.id.tv_service_name, goodsItem.projectName);
            helper.setText(R.id.tv_service_price, goodsItem.serviceAmount);
        }
    }
}
