/*
 * Binds each selectable part to a row showing its stock, standard badge, name, price, brand and
 * model, plus a minus button, a chosen count and a plus button. A tap on plus or minus changes the
 * part's selectNum in place, hands the part to the static addParts or redParts of
 * SelectProjectPartsActivity, and then tells the optional callback +1 or -1 with the same part
 * object. The adapter does not refresh the row itself, so the count and the minus button's
 * visibility follow selectNum only at the next bind.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity;

import java.util.List;

public class SalePartsSelectAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    public DialogCallback callback;

    public SalePartsSelectAdapter(List<ServiceParts> lists) {
        super(R.layout.recycleritem_sale_parts_select, lists);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ServiceParts goodsItem) {
        TextView tv_price = holder.getView(R.id.tv_price);
        LinearLayout ll_number_layout = holder.getView(R.id.ll_number_layout);
        TextView tv_no_trans = holder.getView(R.id.tv_no_trans);

        // netQuantity must be a numeric string, since parseDouble throws on null or text. A whole
        // value drops its decimal part, so "5.0" shows 库存：5 plus the unit, while "2.5" leaves a
        // fraction of 0.5 and shows 库存：2.5.
        Double stock = Double.parseDouble(goodsItem.netQuantity);
        double temp = stock - stock.intValue();
        if (temp == 0) {
            tv_no_trans.setText("库存：" + stock.intValue() + goodsItem.unit);
        } else {
            tv_no_trans.setText("库存：" + stock + goodsItem.unit);
        }

        // Only the exact string "1" passes true to setGone for the standard badge; null or any
        // other value passes false.
        if ("1".equals(goodsItem.isStandard)) {
            holder.setGone(R.id.iv_is_standard, true);
        } else {
            holder.setGone(R.id.iv_is_standard, false);
        }

        holder.setText(R.id.tv_parts_name, goodsItem.partsName);
        holder.setText(R.id.tv_price, "¥" + goodsItem.price);
        holder.setText(R.id.tv_mark_type, "品牌：" + goodsItem.brand + " 型号：" + goodsItem.model);

        ImageView iv_jian = holder.getView(R.id.iv_jian);
        TextView tv_select_number = holder.getView(R.id.tv__select_number);
        ImageView iv_jia = holder.getView(R.id.iv_jia);

        tv_select_number.setText(String.valueOf(goodsItem.selectNum));
        // With nothing chosen, the minus button and the count are both gone, so the row offers
        // only plus.
        if (goodsItem.selectNum == 0) {
            iv_jian.setVisibility(View.GONE);
            tv_select_number.setVisibility(View.GONE);
        } else {
            iv_jian.setVisibility(View.VISIBLE);
            tv_select_number.setVisibility(View.VISIBLE);
        }
        tv_select_number.setText(String.valueOf(goodsItem.selectNum));

        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsItem.selectNum--;
                SelectProjectPartsActivity.redParts(goodsItem);
                if (callback != null) {
                    callback.onCallBack(-1, goodsItem);
                }
            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsItem.selectNum++;
                SelectProjectPartsActivity.addParts(goodsItem);
                if (callback != null) {
                    callback.onCallBack(1, goodsItem);
                }
            }
        });
    }

}
