/*
 * Shows an order's parts read-only, with one labeled line per field. Optional text fields pass
 * through isEmpty, which replaces null or empty values with a placeholder. The salespeople's names
 * are first joined into one comma-separated string by getWorkerNames.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class OrderShowPartsAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    public OrderShowPartsAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_order_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceParts goodsItem) {

        helper.setText(R.id.tv_parts_name, goodsItem.partsName);
        helper.setText(R.id.tv_brand_name, MyUtils.getDoubleColorText("品牌：", isEmpty(goodsItem.brand), "#333333"));
        helper.setText(R.id.tv_model, MyUtils.getDoubleColorText("型号：", isEmpty(goodsItem.model), "#333333"));
        helper.setText(R.id.tv_sale_price, MyUtils.getDoubleColorText("售价：", goodsItem.price, "#333333"));
        // Quantity is numeric and is converted with String.valueOf. Price and amount are passed as
        // they are, without the placeholder fallback.
        helper.setText(R.id.tv_count, MyUtils.getDoubleColorText("数量：", String.valueOf(goodsItem.quantity), "#333333"));
        helper.setText(R.id.tv_discount, MyUtils.getDoubleColorText("折扣：", isEmpty(goodsItem.discount), "#333333"));
        helper.setText(R.id.tv_amount, MyUtils.getDoubleColorText("金额：", goodsItem.amount, "#333333"));
        helper.setText(R.id.tv_saler_names, MyUtils.getDoubleColorText("销售：", isEmpty(getWorkerNames(goodsItem.salerList)), "#333333"));
    }

    /**
     * Returns the placeholder for null or "", and otherwise returns the input unchanged.
     */
    public String isEmpty(String str) {
        return TextUtils.isEmpty(str)?"暂无":str;
    }

     /**
      * Joins employeeName values with commas, so two workers named A and B give "A,B". An empty
      * list gives "", which isEmpty then turns into the placeholder.
      */
     private String getWorkerNames(List<WorkerBean> list) {

         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < list.size(); i++) {

             // Writing the comma before each later name, rather than after each name, avoids a
             // trailing separator.
             if (builder.length() > 0) {
                 builder.append(",");
             }
             builder.append(list.get(i).employeeName);
         }
         return builder.toString();
    }
}
