/*
 * Lists a member's cars by full plate number and brand icon. Tapping a row opens
 * CreateNewCarActivity for that car, passing the car's ids and the group and shop ids stored in
 * preferences.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.CreateNewCarActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.List;

public class VIPCarNameAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {

    public VIPCarNameAdapter(List<CarInfoBean> data) {
        super(R.layout.recycleritem_car_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean goodsItem) {
        helper.setText(R.id.tv_car_number,goodsItem.plateNoAll);
        ImageView iv_brand_icon = helper.getView(R.id.iv_brand_icon);
        // The brand icon is loaded from the item's brandIcon value into this row's image view.
        JustGlide.justGlide(mContext,goodsItem.brandIcon,iv_brand_icon);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends carId under "id" together with carOwnerId and a fixed wayType of 3.
                // groupId and shopId are read through SpUtils at click time, with "" passed as the
                // third argument.
                mContext.startActivity(new Intent(mContext, CreateNewCarActivity.class)
                        .putExtra("id",goodsItem.carId)
                        .putExtra("carOwnerId",goodsItem.carOwnerId)
                        .putExtra("wayType",3)
                        .putExtra("groupId", SpUtils.getString(mContext, "groupId",""))
                        .putExtra("shopId", SpUtils.getString(mContext, "shopId",""))
                );
            }
        });
    }
}
