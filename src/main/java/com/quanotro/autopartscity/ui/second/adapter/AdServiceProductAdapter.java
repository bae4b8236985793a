/*
 * Shows the user's advertisements, each with a shop image, name, main business, address and
 * package state, and routes taps to buying, upgrading, renewing or viewing the shop. An ad counts
 * as having a package when advertisementStatus is non-null and its comboName is non-empty. Convert
 * uses that test to choose labels and visibility, and the buy/upgrade click handler repeats the
 * same test at tap time.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.BuyAdTimeActivity;
import com.quanotro.autopartscity.ui.second.activity.LevelUpAdProductActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.Advertisement;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

public class AdServiceProductAdapter extends BaseQuickAdapter<Advertisement, BaseViewHolder> {

    public AdServiceProductAdapter(List<Advertisement> data) {
        super(R.layout.recycleritem_my_ad_service, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Advertisement goodsItem) {

        ImageView ivGoodsImage = baseViewHolder.getView(R.id.iv_goods_image);
        // Only the first picture is loaded. A null or empty list falls back to the bundled default
        // image.
        if (goodsItem.advertisementInfo.pictures != null && goodsItem.advertisementInfo.pictures.size() > 0) {
            JustGlide.justGlide(mContext, goodsItem.advertisementInfo.pictures.get(0).url, ivGoodsImage);
        } else {
            JustGlide.justGlide(mContext, R.mipmap.img_default, ivGoodsImage);
        }

        baseViewHolder.setText(R.id.tv_company_name, goodsItem.advertisementInfo.shopName);
        // Label and value are built as HTML so the value part renders in #333333. A null field is
        // concatenated as the text "null".
        baseViewHolder.setText(R.id.tv_main_business, Html.fromHtml("主营：<font color='#333333'>" + goodsItem.advertisementInfo.mainBusiness + "</font>"));
        // areaAddress and addressInfo are joined directly, with no separator between them.
        baseViewHolder.setText(R.id.tv_address_info, Html.fromHtml("地址：<font color='#333333'>" + goodsItem.advertisementInfo.areaAddress + goodsItem.advertisementInfo.addressInfo + "</font>"));

        if (goodsItem.advertisementStatus != null && !TextUtils.isEmpty(goodsItem.advertisementStatus.comboName)) {

            //套餐信息
            baseViewHolder.setText(R.id.tv_level_up, "升级套餐");
            // With a package, the upgrade label is set but the button is hidden. The renewal
            // button is shown instead, and the period reads startTime-endTime.
            baseViewHolder.setVisible(R.id.tv_level_up, false);
            baseViewHolder.setText(R.id.tv_goods_name, goodsItem.advertisementStatus.comboName);
            baseViewHolder.setVisible(R.id.tv_pay_for_duration, true);
            baseViewHolder.setText(R.id.tv_end_time, goodsItem.advertisementStatus.startTime + "-" + goodsItem.advertisementStatus.endTime);
        } else {
            // Without a package, the name reads "无" and the buy button is the only action shown.
            baseViewHolder.setText(R.id.tv_goods_name, "无");
            baseViewHolder.setText(R.id.tv_level_up, "购买");
            baseViewHolder.setVisible(R.id.tv_level_up, true);
            baseViewHolder.setVisible(R.id.tv_pay_for_duration, false);
        }

        baseViewHolder.getView(R.id.tv_level_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package check is repeated here instead of reusing the result from convert.
                // With a package, this opens the upgrade screen with no extras; otherwise it opens
                // the buy-time screen with buy=true and the ad id.
                if (goodsItem.advertisementStatus != null && !TextUtils.isEmpty(goodsItem.advertisementStatus.comboName)) {//升级套餐
                    mContext.startActivity(new Intent(mContext, LevelUpAdProductActivity.class));
                } else {//购买套餐
                    mContext.startActivity(new Intent(mContext, BuyAdTimeActivity.class).putExtra("buy", true).putExtra("id", goodsItem.advertisementInfo.advertisementId));
                }
            }
        });

        baseViewHolder.getView(R.id.tv_pay_for_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renewal sends the ad id and the current package id, without the buy flag. It
                // reads advertisementStatus directly, so it depends on this button being shown
                // only when that status exists.
                mContext.startActivity(new Intent(mContext, BuyAdTimeActivity.class).putExtra("id", goodsItem.advertisementInfo.advertisementId).putExtra("comboid", goodsItem.advertisementStatus.advertisementComboId));
            }
        });

        baseViewHolder.getView(R.id.rl_2_my_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad's advertisementId is passed under the "shopId" extra key.
                mContext.startActivity(new Intent(mContext,ShopDetailActivity.class).putExtra("shopId",goodsItem.advertisementInfo.advertisementId));
            }
        });


    }
}
