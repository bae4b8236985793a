/*
 * Lists point records with each one's title, creation date and signed point amount, and opens a
 * detail screen chosen by the record's type when a row is tapped. The sign and color of the amount
 * come from the cent string and the type code. Navigation passes either the record's busId or the
 * whole record as an extra. Both cent and type must be non-null, since methods are called on them
 * directly.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.ExchangeGoodsOrderDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.ScoreExchangeRecordDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.UploadSaleOrderResultActivity;

import java.util.List;

public class ScoreRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public ScoreRecordAdapter(List<RecordBean> lists) {
        super(R.layout.recycleritem_score_record, lists);
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecordBean goodsItem) {
        holder.setText(R.id.tv_way, goodsItem.title);
        holder.setText(R.id.tv_failure, goodsItem.createDate);
        // An amount that is already negative is shown unchanged, e.g. -50 becomes -50积分, in the
        // first color.
        if (goodsItem.cent.startsWith("-")) {
            holder.setText(R.id.tv_income, goodsItem.cent + "积分");
            holder.setTextColor(R.id.tv_income, Color.parseColor("#3ddc84"));
        } else {
            // Types "6" and "7" are redemptions, so a positive cent gets a minus sign: cent "100"
            // shows -100积分 in the same color as negative amounts.
            if (goodsItem.type.equals("6") || goodsItem.type.equals("7")) {//积分兑换
                String spentPoints;
                if (goodsItem.cent.startsWith("-")) {
                    spentPoints = goodsItem.cent;
                } else {
                    spentPoints = "-" + goodsItem.cent;
                }
                holder.setText(R.id.tv_income, spentPoints + "积分");
                holder.setTextColor(R.id.tv_income, Color.parseColor("#3ddc84"));
            } else {
                String earnedPoints;
                if (goodsItem.cent.startsWith("-")) {
                    earnedPoints = goodsItem.cent;
                } else {
                    earnedPoints = "+" + goodsItem.cent;
                }
                holder.setTextColor(R.id.tv_income, Color.parseColor("#fe8645"));
                holder.setText(R.id.tv_income, earnedPoints + "积分");
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 8 and 7 send busId under "id"; type 6 sends the whole record under "data",
                // so RecordBean must be Serializable or Parcelable for putExtra to accept it.
                if (goodsItem.type.equals("8")) {//零件发货
                    mContext.startActivity(new Intent(mContext, UploadSaleOrderResultActivity.class).putExtra("id", goodsItem.busId));
                } else if (goodsItem.type.equals("7")) {//积分兑换零件
                    mContext.startActivity(new Intent(mContext, ExchangeGoodsOrderDetailActivity.class).putExtra("id", goodsItem.busId));
                } else if (goodsItem.type.equals("6")) {//积分兑换
                    mContext.startActivity(new Intent(mContext, ScoreExchangeRecordDetailActivity.class).putExtra("data", goodsItem));
                } else if (goodsItem.type.equals("4")) {//自售订单
                    mContext.startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("orderId", goodsItem.busId));
                } else if (goodsItem.type.equals("5")) {//工单收款
                    mContext.startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("orderId", goodsItem.busId));
                } else {//消费奖励。。
                    mContext.startActivity(new Intent(mContext, ScoreExchangeRecordDetailActivity.class).putExtra("data", goodsItem).putExtra("other", 1));
                }
            }
        });
    }

}
