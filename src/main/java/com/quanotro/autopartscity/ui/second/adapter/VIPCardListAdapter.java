/*
 * Lists the member cards a user holds, showing name, card type, shop restriction, expiry date and,
 * for some types, remaining uses. Tapping a card opens VIPCardInfoActivity with the card's
 * clubCardUserId.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.ui.second.activity.VIPCardInfoActivity;

import java.util.List;

public class VIPCardListAdapter extends BaseQuickAdapter<VipCardBean, BaseViewHolder> {
    public VIPCardListAdapter(List<VipCardBean> data) {
        super(R.layout.recycleritem_vip_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCardBean goodsItem) {
        helper.setText(R.id.tv_surplus_count,goodsItem.remainTimes+"次");
        helper.setText(R.id.tv_card_name,goodsItem.cardName);
        // An empty or null shopName shows "不限". Otherwise the text reads "仅限" followed by the shop
        // name.
        if (TextUtils.isEmpty(goodsItem.shopName)){
            helper.setText(R.id.tv_limit_company,"不限");
        }else{
            helper.setText(R.id.tv_limit_company,"仅限"+goodsItem.shopName);
        }
        helper.setText(R.id.tv_limit_date,"有效期至："+goodsItem.endDate);
        // cardType "1" is labelled "次卡" and "3" is labelled "套餐卡", and both show the remaining
        // count. Type "2" is labelled "年卡" and hides the count with INVISIBLE, which keeps its
        // space.
        if (goodsItem.cardType.equals("1")){
            helper.setText(R.id.tv_card_type,"次卡");
            helper.setVisible(R.id.tv_surplus_count, true);
        }else if (goodsItem.cardType.equals("2")) {
            helper.setText(R.id.tv_card_type,"年卡");
            helper.setVisible(R.id.tv_surplus_count, false);
        }else if (goodsItem.cardType.equals("3")) {
            helper.setText(R.id.tv_card_type,"套餐卡");
            helper.setVisible(R.id.tv_surplus_count, true);
        }
        // Only the last row hides v_bottom_view (GONE). With 5 items, only position 4 hides it and
        // positions 0 to 3 show it.
        if (helper.getLayoutPosition() == getItemCount()-1){
            helper.setGone(R.id.v_bottom_view,false);
        }else{
            helper.setGone(R.id.v_bottom_view,true);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is identified to the detail screen by clubCardUserId under the key
                // "id".
                mContext.startActivity(new Intent(mContext,VIPCardInfoActivity.class).putExtra("id", goodsItem.clubCardUserId));
            }
        });
    }
}
