/*
 * Lists card services that can be applied as deductions, each with its amount and remaining uses.
 * Rows work as independent checkboxes through VipCardService.isCheck.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardService;

import java.util.List;

public class VIPServiceProjectListAdapter extends BaseQuickAdapter<VipCardService, BaseViewHolder> {
    public VIPServiceProjectListAdapter(List<VipCardService> data) {
        super(R.layout.recycleritem_vip_service_project_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCardService goodsItem) {
        helper.setText(R.id.tv_service_name, goodsItem.cardName);
        helper.setText(R.id.tv_disamount, "抵扣¥" + goodsItem.deduction);
        helper.setText(R.id.tv_dis_count, "剩余" + goodsItem.remainTimes + "次");
        ImageView iv_select = helper.getView(R.id.iv_select_image);
        // The icon mirrors isCheck, and both branches set it so a recycled row shows the correct
        // state.
        if (goodsItem.isCheck) {
            iv_select.setImageResource(R.mipmap.select);
        } else {
            iv_select.setImageResource(R.mipmap.noselect);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the single-choice adapters, only the tapped item flips and the others
                // keep their state. The full refresh then redraws the icon.
                goodsItem.isCheck = !goodsItem.isCheck;
                notifyDataSetChanged();
            }
        });
    }
}
