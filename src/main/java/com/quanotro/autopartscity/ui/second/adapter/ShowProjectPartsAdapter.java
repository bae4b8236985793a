/*
 * Shows a project's parts with the name and the raw amount text. Only the edit icon, not the whole
 * row, opens EditProjectPartsActivity, using the same static partsItemEdit hand-off and the same
 * groupId, shopId and index extras as ServiceProjectPartsAdapter.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.activity.EditProjectPartsActivity;

import java.util.List;

public class ShowProjectPartsAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    /**
     * Defaults to 0, unlike the -1 default in ServiceProjectPartsAdapter; the owner sets it along
     * with groupId and shopId before any tap.
     */
    public int index;
    public String groupId,shopId;

    public ShowProjectPartsAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_project_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceParts goodsItem) {
        baseViewHolder.setText(R.id.tv_parts_name,goodsItem.partsName);

        // The amount is shown exactly as stored, with no currency prefix or unit suffix added.
        baseViewHolder.setText(R.id.tv_total_price,goodsItem.amount);

        baseViewHolder.getView(R.id.iv_edit_parts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // partsItemEdit must be set before the launch so the editor can read the item;
                // mContext has to be an Activity for the cast, and the result comes back with
                // request code 0x11.
                EditProjectPartsActivity.partsItemEdit = goodsItem;
                ((Activity) mContext).startActivityForResult(new Intent(mContext, EditProjectPartsActivity.class)
                        .putExtra("groupId",groupId).putExtra("shopId",shopId)
                        .putExtra("index",index), 0x11);
            }
        });
    }
}
