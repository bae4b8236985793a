/*
 * Single-choice picker for membership cards. Each row loads the cover image through JustGlide with
 * a default image, and shows the price, name, a description built from the main service and
 * validity days, and the gifted service text. The selected card switches to a yellow background,
 * the select mark and white text, while the others use a light background and grey text. A tap on
 * an unselected card clears isSelect on every card and sets it on the tapped one. getString builds
 * a numbered, line-separated list from service strings.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.utils2.JustGlide;

import java.util.List;

/**
 * 设置卡适配器
 */
public class SetCardAdapter extends BaseQuickAdapter<VipCardBean, BaseViewHolder> {

    public SetCardAdapter(List<VipCardBean> data) {
        super(R.layout.recycleritem_set_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipCardBean goodsItem) {
        ImageView iv_card_image = baseViewHolder.getView(R.id.iv_card_image);
        // The cover URL, target view and R.mipmap.img_default go to JustGlide.justGlide together
        // with mContext.
        JustGlide.justGlide(mContext,goodsItem.cardCover,iv_card_image,R.mipmap.img_default);
        baseViewHolder.setText(R.id.tv_price,"¥" + goodsItem.price);
        TextView tv_card_name = baseViewHolder.getView(R.id.tv_card_name);
        tv_card_name.setText(goodsItem.cardName);
        TextView tv_card_description = baseViewHolder.getView(R.id.tv_card_description);
        tv_card_description.setText(goodsItem.mainServiceString + "　有效期" + goodsItem.effectiveDays + "天");
        TextView tv_service_list = baseViewHolder.getView(R.id.tv_service_list);
        tv_service_list.setText(goodsItem.giveServiceString);
        View ll_card_bg = baseViewHolder.getView(R.id.ll_card_bg);
        ImageView iv_mark = baseViewHolder.getView(R.id.iv_mark);
        // This is the same view that setText filled above, fetched again so the branches below can
        // colour it.
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        TextView tv_give_text = baseViewHolder.getView(R.id.tv_give_text);
        // The background, mark and all five text colours are set in both branches, because a
        // recycled holder would otherwise keep the previous card's look.
        if(goodsItem.isSelect){
            ll_card_bg.setBackgroundResource(R.drawable.card_bg_yellow);
            iv_mark.setImageResource(R.mipmap.select_y);
            tv_price.setTextColor(Color.WHITE);
            tv_card_name.setTextColor(Color.WHITE);
            tv_card_description.setTextColor(Color.WHITE);
            tv_give_text.setTextColor(Color.WHITE);
            tv_service_list.setTextColor(Color.WHITE);
        }else {
            ll_card_bg.setBackgroundResource(R.drawable.card_f3f4f5);
            iv_mark.setImageResource(R.mipmap.noselect);
            tv_price.setTextColor(Color.parseColor("#333333"));
            tv_card_name.setTextColor(Color.parseColor("#333333"));
            tv_card_description.setTextColor(Color.parseColor("#555555"));
            tv_give_text.setTextColor(Color.parseColor("#666666"));
            tv_service_list.setTextColor(Color.parseColor("#666666"));
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card that is already selected changes nothing, so one card stays
                // selected once any has been chosen.
                if(goodsItem.isSelect){
                    return;
                }
                for(int i = 0 ; i<mData.size() ; i++){
                    mData.get(i).isSelect = false;
                }

                // The captured item is the one bound to this holder, so it becomes the only
                // selected card before the refresh repaints every row.
                goodsItem.isSelect = true;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Numbers entries from 1 and puts a newline between them; for example, ["Wash", "Wax"] gives
     * "1.Wash\n2.Wax", and an empty list gives an empty string.
     */
    private String getString(List<String> serviceString){
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0 ; i <serviceString.size() ; i++){
            String s = serviceString.get(i);
            if(stringBuilder.length()>0){
                stringBuilder.append("\n");
            }
            stringBuilder.append(i+1);
            stringBuilder.append(".");
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }
}
