/*
 * Binds each CarInfoBean to a car row showing the plate number, a brand icon loaded through
 * JustGlide, and brand and series joined with no separator. Tapping a row opens CarerInfoActivity
 * for that car's owner.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.CarerInfoActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

/**
 * 用于显示车辆信息列表
 */
public class JustCarInfosAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {

    public JustCarInfosAdapter(List<CarInfoBean> data) {
        super(R.layout.recycleritem_car_info, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CarInfoBean goodsItem) {
        baseViewHolder.setText(R.id.tv_plate_number, goodsItem.plateNoAll);
        baseViewHolder.setText(R.id.tv_car_type, goodsItem.brand + goodsItem.series);
        ImageView iv_brand_icon = baseViewHolder.getView(R.id.iv_brand_icon);
        JustGlide.justGlide(mContext, goodsItem.brandIcon, iv_brand_icon);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value passed under the "id" key is carOwnerId, taken from the item this row
                // was bound to.
                mContext.startActivity(new Intent(mContext, CarerInfoActivity.class).putExtra("id", goodsItem.carOwnerId));
            }
        });
    }
}
