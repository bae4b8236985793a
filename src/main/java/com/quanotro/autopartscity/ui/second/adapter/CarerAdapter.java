/*
 * Lists car owners, each with a nested list of their cars, name, mobile, avatar and VIP badge.
 * Tapping an owner opens CarerInfoActivity for that owner.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarerBean;
import com.quanotro.autopartscity.ui.second.activity.CarerInfoActivity;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

/**
 * 车主
 */
public class CarerAdapter extends BaseQuickAdapter<CarerBean, BaseViewHolder> {


    public CarerAdapter(List<CarerBean> data) {
        super(R.layout.recycleritem_carer, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CarerBean goodsItem) {
        // Each bind gives the inner RecyclerView a fresh layout manager and a new
        // JustCarInfosAdapter over this owner's car list, so a recycled row never shows the
        // previous owner's cars.
        RecyclerView rv_car_info_list = baseViewHolder.getView(R.id.rv_car_info_list);
        rv_car_info_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_car_info_list.setAdapter(new JustCarInfosAdapter(goodsItem.carList));

        baseViewHolder.setText(R.id.tv_carer_name, goodsItem.name);
        baseViewHolder.setText(R.id.tv_mobile, goodsItem.mobile);

        ImageView avatar = baseViewHolder.getView(R.id.iv_avatar);
        // Sex "0" picks the girl drawable, "1" the boy drawable and anything else the default;
        // with an avatar URL that drawable is passed to JustGlide along with the URL, otherwise it
        // is set directly.
        if (!TextUtils.isEmpty(goodsItem.avatar)) {
            if ("0".equals(goodsItem.sex))
                JustGlide.justGlide(mContext, goodsItem.avatar, avatar, R.mipmap.ava_girl);
            else if ("1".equals(goodsItem.sex))
                JustGlide.justGlide(mContext, goodsItem.avatar, avatar, R.mipmap.ava_boy);
            else
                JustGlide.justGlide(mContext, goodsItem.avatar, avatar, R.mipmap.ava_def_carer);
        } else {
            if ("0".equals(goodsItem.sex))
                avatar.setImageResource(R.mipmap.ava_girl);
            else if ("1".equals(goodsItem.sex))
                avatar.setImageResource(R.mipmap.ava_boy);
            else
                avatar.setImageResource(R.mipmap.ava_def_carer);
        }

        // setGone shows the VIP badge only when clientType is "2"; every other value hides it.
        baseViewHolder.setGone(R.id.iv_vip_icon, "2".equals(goodsItem.clientType));

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner is passed by carOwnerId under the "id" key.
                mContext.startActivity(new Intent(mContext, CarerInfoActivity.class)
                        .putExtra("id", goodsItem.carOwnerId));
            }
        });
    }

}
