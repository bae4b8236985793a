/*
 * Lists the parts of a service project with the part name, an optional brand and model line from
 * the edited fields, and the amount followed by a unit suffix. Tapping a row hands the item to
 * EditProjectPartsActivity through its static partsItemEdit field. It then starts that activity
 * for a result, passing groupId, shopId and index as extras.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.activity.EditProjectPartsActivity;

import java.util.List;

public class ServiceProjectPartsAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    /**
     * Public and set by the owner before taps; these values are passed through unchanged as intent
     * extras.
     */
    public String groupId,shopId;
    /**
     * Stays -1 until the owner sets it and is sent as the "index" extra.
     */
    public int index = -1;

    public ServiceProjectPartsAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_service_project_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceParts goodsItem) {
        baseViewHolder.setText(R.id.tv_parts_name,goodsItem.partsName);
        // The brand and model line is hidden only when both edited fields are empty; if either has
        // text, both are joined into the label.
        if(TextUtils.isEmpty(goodsItem.brandEdit)&&TextUtils.isEmpty(goodsItem.modelEdit)){
            baseViewHolder.setVisible(R.id.tv_brand_model,false);
        }else {
            baseViewHolder.setVisible(R.id.tv_brand_model,true);
            baseViewHolder.setText(R.id.tv_brand_model,"品牌：" + goodsItem.brandEdit + "　型号：" + goodsItem.modelEdit);
        }

        baseViewHolder.setText(R.id.tv_total_price,goodsItem.amount + "元");
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field must be assigned before the launch so the started activity can
                // find the item; mContext must be an Activity, because the cast throws otherwise,
                // and the result returns to that activity with request code 0x11.
                EditProjectPartsActivity.partsItemEdit = goodsItem;
                ((Activity) mContext).startActivityForResult(new Intent(mContext, EditProjectPartsActivity.class)
                        .putExtra("groupId",groupId).putExtra("shopId",shopId)
                        .putExtra("index",index), 0x11);
            }
        });
    }
}
