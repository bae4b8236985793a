/*
 * Shows car owners found by a search, with name, mobile, plate and brand logo, and on tap
 * continues to one of two flows chosen at construction. Type 0 opens work-order creation, and any
 * other value opens card creation. Both screens get the same car, owner, contact and plate extras,
 * plus group and shop ids taken from the hosting search activity.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.activity.OrderCardBeforeSearchActivity;
import com.quanotro.autopartscity.ui.second.activity.BuildCardActivity;
import com.quanotro.autopartscity.ui.second.activity.CreateWorkingOrderActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

public class CardOrderSearchCarerAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {

    /**
     * 0 means opening a work order and 1 means issuing a card; the click handler treats every
     * non-zero value as the card flow.
     */
    public int type;//0.是开单 1.是办卡

    public CardOrderSearchCarerAdapter(List<CarInfoBean> data, int type) {
        super(R.layout.recycleritem_card_order_search_carer, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CarInfoBean goodsItem) {
        baseViewHolder.setText(R.id.tv_carer_name, goodsItem.name);
        baseViewHolder.setText(R.id.tv_carer_mobile, goodsItem.mobile);
        baseViewHolder.setText(R.id.tv_car_number, goodsItem.plateNoAll);
        ImageView iv_brandIcon = baseViewHolder.getView(R.id.iv_brand_icon);

        JustGlide.justGlide(mContext, goodsItem.brandIcon, iv_brandIcon);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must live inside OrderCardBeforeSearchActivity; its group and shop
                // ids are read at tap time, so later changes to them are picked up.
                OrderCardBeforeSearchActivity activity = (OrderCardBeforeSearchActivity) mContext;
                if (type == 0) {
                    mContext.startActivity(new Intent(mContext, CreateWorkingOrderActivity.class)
                            .putExtra("carId", goodsItem.carId)
                            .putExtra("carOwnerId", goodsItem.carOwnerId)
                            .putExtra("groupId", activity.groupId)
                            .putExtra("shopId", activity.shopId)
                            .putExtra("name", goodsItem.name)
                            .putExtra("mobile", goodsItem.mobile)
                            .putExtra("plateNoAll", goodsItem.plateNoAll)
                    );
                } else {

                    mContext.startActivity(new Intent(mContext, BuildCardActivity.class)
                                    .putExtra("carId", goodsItem.carId)
                                    .putExtra("carOwnerId", goodsItem.carOwnerId)
                                    .putExtra("groupId", activity.groupId)
                                    .putExtra("shopId", activity.shopId)
                                    .putExtra("name", goodsItem.name)
                                    .putExtra("mobile", goodsItem.mobile)
                                    .putExtra("plateNoAll", goodsItem.plateNoAll)
                            );
                }
            }
        });


    }

}
