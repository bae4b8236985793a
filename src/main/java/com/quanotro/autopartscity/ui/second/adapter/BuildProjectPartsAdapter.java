/*
 * Lists the parts picked for a service project, each with its line total, and a trash icon that
 * removes the part from the shared selection held in SelectProjectPartsActivity. Removal then
 * forces a full redraw.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class BuildProjectPartsAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    public BuildProjectPartsAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_build_project_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceParts parts) {
        baseViewHolder.setText(R.id.tv_parts_name, parts.partsName);

        // Line total is unit price times selected quantity, e.g. price "12.5" and selectNum 2 give
        // 25.0, formatted by get2Point with the yuan suffix; a missing price shows 0.00 yuan.
        if (!TextUtils.isEmpty(parts.price)) {
            double total = Double.parseDouble(parts.price) * parts.selectNum;
            baseViewHolder.setText(R.id.tv_total_price, MyUtils.get2Point(total) + "元");
        } else
            baseViewHolder.setText(R.id.tv_total_price, "0.00元");

        baseViewHolder.getView(R.id.iv_rubbish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the row's current layout position from the static selection, so rows
                // and selectParts entries are treated as matching index for index.
                SelectProjectPartsActivity.selectParts.remove(baseViewHolder.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
    }
}
