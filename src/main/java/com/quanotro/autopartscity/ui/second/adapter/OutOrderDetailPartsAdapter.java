/*
 * Fills one row per ServiceParts in a bill's detail parts list: name, quantity, price text, and a
 * labelled total drawn in red.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

/**
 * 出入库管理(出库单管理-入库单管理)-详情-配件列表
 */
public class OutOrderDetailPartsAdapter extends BaseQuickAdapter<ServiceParts,BaseViewHolder> {
    public OutOrderDetailPartsAdapter(List<ServiceParts> list){
        super(R.layout.recycleritem_out_order_detail_parts_list,list);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceParts goodsItem) {
        baseViewHolder.setText(R.id.tv_parts_name,goodsItem.partsName);
        // quantity is converted with String.valueOf. An int passed to setText would select the
        // overload that treats it as a string resource id.
        baseViewHolder.setText(R.id.tv_count,String.valueOf(goodsItem.quantity));
        baseViewHolder.setText(R.id.tv_total_price,goodsItem.price);
        // The amount string appears after the "总计金额：" label. It is coloured #ff0000 by
        // MyUtils.getDoubleColorText.
        baseViewHolder.setText(R.id.tv_total_calc,MyUtils.getDoubleColorText("总计金额：",goodsItem.amount,"#ff0000"));
    }
}
