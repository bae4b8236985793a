/*
 * Lists the services on a member card with their remaining uses and a 1-based row number.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardService;

import java.util.List;

public class CardObjectAdapter extends BaseQuickAdapter<VipCardService, BaseViewHolder> {


    public CardObjectAdapter(List<VipCardService> data) {
        super(R.layout.recycleritem_card_project, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipCardService project) {
        baseViewHolder.setText(R.id.tv_service_name, project.serviceName);

        // An empty remaining count means the service has no limit and reads as unlimited;
        // otherwise the number is shown with the "times" suffix.
        if (TextUtils.isEmpty(project.remainTimes))
            baseViewHolder.setText(R.id.tv_surplus_count, "不限次");
        else
            baseViewHolder.setText(R.id.tv_surplus_count, project.remainTimes + "次");

        // Row numbers are layout position plus one, so the first service shows 1.
        baseViewHolder.setText(R.id.tv_index, String.valueOf(baseViewHolder.getLayoutPosition() + 1));

    }

}
