/*
 * Shows each VipCardService in the required-discount list as a row with its card name and its
 * deduction followed by 元.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardService;

import java.util.List;

//    必选优惠
public class MustCheckSaleAdapter extends BaseQuickAdapter<VipCardService, BaseViewHolder>
{
    public MustCheckSaleAdapter(List<VipCardService> data)
    {
        super(R.layout.recycleritem_must_check_sale, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipCardService goodsItem)
    {
        baseViewHolder.setText(R.id.tv_sale_name, goodsItem.cardName);
        // The deduction is joined to the text as it is, e.g. 20 gives "20元".
        baseViewHolder.setText(R.id.tv_price, goodsItem.deduction + "元");
    }
}
