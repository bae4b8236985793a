/*
 * Draws a row of card-category tabs. Each label comes from the tab's position, not from the bound
 * item. Selection is single-choice through VipCardBean.isSelect, and after each change the chosen
 * position is passed to the optional callback.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.dialog.DialogCallback;

import java.util.List;

public class VIPCardTypeAdapter extends BaseQuickAdapter<VipCardBean, BaseViewHolder> {

    /**
     * Set by the owner to hear which position was chosen. When it is null, taps still change the
     * selection but nothing is reported.
     */
    public DialogCallback callback;

    public VIPCardTypeAdapter(List<VipCardBean> data) {
        super(R.layout.recycleritem_card_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCardBean goodsItem) {
        TextView tv_type_name = helper.getView(R.id.tv_type_name);
        // The selected tab gets white text on one background image. Other tabs get #333333 text on
        // the other background.
        if (goodsItem.isSelect) {
            tv_type_name.setTextColor(Color.WHITE);
            tv_type_name.setBackgroundResource(R.mipmap.ico_145);
        } else {
            tv_type_name.setTextColor(Color.parseColor("#333333"));
            tv_type_name.setBackgroundResource(R.mipmap.ico_146);
        }
        // Positions 0 to 3 map to 储值卡, 套餐卡, 年卡 and 次卡, so the data list must follow this order for
        // the labels to match the items.
        switch (helper.getLayoutPosition()) {
            case 0:
                tv_type_name.setText("储值卡");
                break;
            case 1:
                tv_type_name.setText("套餐卡");
                break;
            case 2:
                tv_type_name.setText("年卡");
                break;
            case 3:
                tv_type_name.setText("次卡");
                break;
        }
        helper.getView(R.id.tv_type_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tab neither refreshes nor fires the callback. Otherwise
                // every item is cleared, the tapped one is marked, rows are rebound, and then the
                // position is reported.
                if (goodsItem.isSelect) {
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect = false;
                }
                goodsItem.isSelect = true;
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onCallBack(helper.getLayoutPosition());
                }
            }
        });
    }
}
