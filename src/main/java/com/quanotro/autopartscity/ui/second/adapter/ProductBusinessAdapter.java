/*
 * Shows each supplier's name and phone number. A selection mark is visible when the bean's
 * isSelect flag is set; that flag is changed outside this adapter.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;

import java.util.List;

/**
 * 商品-配件对应商家
 */
public class ProductBusinessAdapter extends BaseQuickAdapter<BusinessInfo,BaseViewHolder> {
    public ProductBusinessAdapter(List<BusinessInfo> data) {
        super(R.layout.recycleritem_product_business, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, BusinessInfo goodsItem) {

        holder.setText(R.id.tv_company_name,goodsItem.supplierName);

        holder.setText(R.id.tv_mobile,goodsItem.phone);
        // Visibility is set in both branches, so a recycled row never keeps the mark from an item
        // it showed earlier.
        if(goodsItem.isSelect){
            holder.setVisible(R.id.iv_select,true);
        }else{
            holder.setVisible(R.id.iv_select,false);
        }
    }
}
