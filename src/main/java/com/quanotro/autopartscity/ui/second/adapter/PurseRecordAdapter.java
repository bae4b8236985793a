/*
 * Wallet record rows show a title, a date and a signed amount coloured by direction. Tapping a row
 * opens PurseRecordDetailActivity with the record's balanceLogId.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.PurseRecordDetailActivity;

import java.util.List;

/**
 * 钱包记录
 */
public class PurseRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public PurseRecordAdapter(List<RecordBean> list){
        super(R.layout.recycleritem_purse_record,list);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final RecordBean goodsItem) {

        baseViewHolder.setText(R.id.id_record_reason,goodsItem.title);
        baseViewHolder.setText(R.id.id_record_date,goodsItem.createDate);

        // An amount that already starts with "-" is shown unchanged in green #3ddc84.
        if(goodsItem.amount.startsWith("-")){
            //负数
            baseViewHolder.setTextColor(R.id.tv_amount, Color.parseColor("#3ddc84"));
            baseViewHolder.setText(R.id.tv_amount,goodsItem.amount );
        }else{
            // Non-negative amounts with type "2" or "8" are shown as outgoing, in green with a "-"
            // prefix. For example, "20.00" becomes "-20.00".
            if(goodsItem.type.equals("2")||goodsItem.type.equals("8")){
                baseViewHolder.setTextColor(R.id.tv_amount, Color.parseColor("#3ddc84"));
                baseViewHolder.setText(R.id.tv_amount, goodsItem.amount.startsWith("-")?goodsItem.amount:("-"+goodsItem.amount));
            }else{
                // Every other type is shown as incoming, in orange #fe8d4f with a "+" prefix. For
                // example, "20.00" becomes "+20.00".
                baseViewHolder.setTextColor(R.id.tv_amount, Color.parseColor("#fe8d4f"));
                baseViewHolder.setText(R.id.tv_amount, "+"+goodsItem.amount);
            }

        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives only the record id as the "id" extra, not the whole
                // bean.
                mContext.startActivity(
                        new Intent(mContext, PurseRecordDetailActivity.class)
                                .putExtra("id",goodsItem.balanceLogId)
                );
            }
        });

    }
}
