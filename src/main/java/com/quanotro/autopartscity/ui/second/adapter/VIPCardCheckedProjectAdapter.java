/*
 * Lists the services on a card with their remaining uses, plus a minus/number/plus stepper per
 * row. The stepper writes the chosen amount straight into each VipCardService.selectNum, so the
 * owner reads the selection from the data list. The listeners change only this row's views in
 * place and never call notifyDataSetChanged.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardService;

import java.util.List;

public class VIPCardCheckedProjectAdapter extends BaseQuickAdapter<VipCardService, BaseViewHolder> {
    public VIPCardCheckedProjectAdapter(List<VipCardService> data) {
        super(R.layout.recycleritem_vip_card_checked_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCardService goodsItem) {
        helper.setText(R.id.tv_service_name, goodsItem.serviceName);
        helper.setText(R.id.tv_surplus_count, goodsItem.remainTimes+"次");
        ImageView iv_jian = helper.getView(R.id.iv_jian);
        TextView tv__select_number = helper.getView(R.id.tv__select_number);
        ImageView addView = helper.getView(R.id.iv_jia);

        // A count below 1 hides the minus button and the number with INVISIBLE. INVISIBLE keeps
        // their space, so the plus button stays in place.
        if (goodsItem.selectNum < 1) {
            iv_jian.setVisibility(View.INVISIBLE);
            tv__select_number.setVisibility(View.INVISIBLE);
        } else {
            iv_jian.setVisibility(View.VISIBLE);
            tv__select_number.setVisibility(View.VISIBLE);
        }
        tv__select_number.setText(String.valueOf(goodsItem.selectNum));

        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap lowers the count by one and hides the minus button and number once the
                // count drops below 1.
                goodsItem.selectNum--;
                if (goodsItem.selectNum < 1) {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv__select_number.setVisibility(View.INVISIBLE);
                }
                tv__select_number.setText(String.valueOf(goodsItem.selectNum));
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsItem.selectNum++;
                // remainTimes is parsed on every tap and caps the count. Trace with remaining 2
                // and selectNum 2: the tap makes it 3, the visibility branch is skipped, and the
                // clamp sets it back to 2. The views stay visible because 2 had already shown
                // them.
                int remainCount = Integer.parseInt(goodsItem.remainTimes);
                if (goodsItem.selectNum > 0 && goodsItem.selectNum <= remainCount) {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv__select_number.setVisibility(View.VISIBLE);
                }
                if (goodsItem.selectNum > remainCount) {
                    goodsItem.selectNum = remainCount;
                }
                tv__select_number.setText(String.valueOf(goodsItem.selectNum));
            }
        });
    }
}
