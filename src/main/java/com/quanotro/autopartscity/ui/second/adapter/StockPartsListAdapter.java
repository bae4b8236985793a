/*
 * Binds one stock part per row: part name, stock quantity, brand/model, sales over the last 30
 * days, and a warning label shown or hidden from the item's isWarning value.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;

import java.util.List;

public class StockPartsListAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    public StockPartsListAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_stock_parts_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceParts goodsItem) {
        // setGone hides the warning label (GONE) when isWarning is null, empty or "0". Any other
        // value shows it.
        if (TextUtils.isEmpty(goodsItem.isWarning) || goodsItem.isWarning.equals("0")){
            helper.setGone(R.id.tv_stock_warning,false);
        }else{
            helper.setGone(R.id.tv_stock_warning, true);
        }
        helper.setText(R.id.tv_parts_name, goodsItem.partsName);
        helper.setText(R.id.tv_stock, "库存："+goodsItem.quantity);
        helper.setText(R.id.tv_brand, "品牌："+goodsItem.brand+"/"+goodsItem.model);
        // A null or empty sales30 is shown as "0", so the label reads "最近30天销量：0".
        helper.setText(R.id.tv_30day_sale_count, "最近30天销量："+(TextUtils.isEmpty(goodsItem.sales30)?"0":goodsItem.sales30));

    }
}
