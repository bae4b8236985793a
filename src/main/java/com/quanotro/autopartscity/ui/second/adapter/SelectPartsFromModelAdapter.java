/*
 * Binds ServiceParts items into rows that show the part name, price, and brand and model text, a
 * marker for parts flagged as already added, and a check icon driven by each item's isSelect flag.
 * Tapping a row flips isSelect on the item object in the adapter's list and redraws every row, so
 * the owner reads the user's choices back from that same list.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;

import java.util.List;

public class SelectPartsFromModelAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {


    public SelectPartsFromModelAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_model_parts_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceParts goodsItem) {

        baseViewHolder.setText(R.id.tv_parts_name,goodsItem.partsName);
        baseViewHolder.setText(R.id.tv_parts_price,"¥"+ goodsItem.price);
        baseViewHolder.setText(R.id.tv_model_type,"品牌：" + goodsItem.brand + " 型号：" + goodsItem.model);
        // hadAdd must be non-null here; only the exact string "1" shows the marker, and any other
        // value hides it.
        if(goodsItem.hadAdd.equals("1")){
            baseViewHolder.setVisible(R.id.tv_is_in,true);
        }else {
            baseViewHolder.setVisible(R.id.tv_is_in,false);
        }
        ImageView iv_checked = baseViewHolder.getView(R.id.iv_checked);
        if(goodsItem.isSelect){
            iv_checked.setImageResource(R.mipmap.checked);
        }else {
            iv_checked.setImageResource(R.mipmap.nochecked);
        }
        // The listener is set again on every bind, so a recycled holder always toggles the item it
        // currently shows rather than an earlier one.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(goodsItem.isSelect){
                    goodsItem.isSelect = false;
                }else {
                    goodsItem.isSelect = true;
                }
                // A full refresh rebinds the row so the check icon matches the flipped flag.
                notifyDataSetChanged();
            }
        });
    }
}
