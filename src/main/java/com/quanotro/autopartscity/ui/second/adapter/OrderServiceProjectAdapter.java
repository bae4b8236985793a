/*
 * Binds each service project of an order to a row that embeds its own parts list. Each bind builds
 * a new ServiceProjectPartsAdapter over the project's partsList and gives it this adapter's
 * groupId and shopId plus the row position. An edit icon starts ServiceProjectEditActivity for a
 * result with the same identifiers, so the hosting Activity receives request code 18 on return.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.ui.second.activity.ServiceProjectEditActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class OrderServiceProjectAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {

    /**
     * These values are copied into child adapters at bind time and into edit intents at tap time,
     * so set them before the list is shown.
     */
    public String groupId;
    public String shopId;

    public OrderServiceProjectAdapter(List<ServiceProject> data) {
        super(R.layout.recycleritem_order_service_project, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ServiceProject goodsItem) {

        RecyclerView rlParts = baseViewHolder.getView(R.id.rl_service_parts);
        // A new layout manager and parts adapter are created on every bind because a recycled
        // holder may have shown another project's parts.
        rlParts.setLayoutManager(new LinearLayoutManager(mContext));

        ServiceProjectPartsAdapter adapter = new ServiceProjectPartsAdapter(goodsItem.partsList);
        adapter.groupId = groupId;
        adapter.shopId = shopId;
        adapter.index = baseViewHolder.getLayoutPosition();
        rlParts.setAdapter(adapter);

        baseViewHolder.setText(R.id.tv_service_name, goodsItem.projectName);
        baseViewHolder.setText(R.id.tv_hour_price, MyUtils.getDoubleColorText("工时费：", goodsItem.hourAmountEdit, "#fe4f64"));
        baseViewHolder.setText(R.id.tv_parts_price, MyUtils.getDoubleColorText("配件费：", goodsItem.partsAmountEdit, "#fe4f64"));
        // The subtotal gets a yuan-unit suffix, so an amount of 150 is shown as "150元".
        baseViewHolder.setText(R.id.tv_service_com_price, MyUtils.getDoubleColorText("小计：　", goodsItem.amount+"元", "#fe4f64"));

        // mContext is cast to Activity, so this adapter must be built with an Activity context.
        // The index sent is the row's position at tap time.
        baseViewHolder.getView(R.id.iv_project_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity)mContext).startActivityForResult(new Intent(mContext, ServiceProjectEditActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("shopId", shopId)
                        .putExtra("index", baseViewHolder.getLayoutPosition()), 18);
            }
        });
    }
}
