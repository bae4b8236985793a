/*
 * Lists withdrawal records with the payout channel, amount, time and a colour-coded status.
 * Tapping a row opens WithdrawRecordDetailActivity with the whole record attached.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.WithdrawRecordDetailActivity;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public WithdrawRecordAdapter(List<RecordBean> data) {
        super(R.layout.listitem_withdraw_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean goodsItem) {
        // Type "1" shows the Alipay real name and types "2" or "4" show the WeChat nickname. Any
        // other type is a bank card shown by the last four characters of cardNo, e.g. "12345678"
        // gives "5678".
        if (goodsItem.type.equals("1")){
            helper.setText(R.id.tv_way, "提现方式：支付宝（"+goodsItem.realName+"）");
        }else if (goodsItem.type.equals("2") || goodsItem.type.equals("4")){
            helper.setText(R.id.tv_way, "提现方式：微信（"+goodsItem.nickName+"）");
        }else{
            helper.setText(R.id.tv_way, "提现方式：银行卡（" + goodsItem.cardNo.substring(goodsItem.cardNo.length()-4)+"）");
        }
        helper.setText(R.id.tv_income, goodsItem.amount);
        helper.setText(R.id.tv_withdraw_time, goodsItem.createDate);
        TextView tv_failure = helper.getView(R.id.tv_failure);
        // Status "1" is green success and "0" is orange pending review. Any other value is red
        // failure with its reason.
        if (goodsItem.status.equals("1")){
            tv_failure.setTextColor(Color.parseColor("#00cc66"));
            tv_failure.setText("提现成功");
        }else if(goodsItem.status.equals("0")){
            tv_failure.setTextColor(Color.parseColor("#ff9900"));
            tv_failure.setText("提现审核中");
        }else{
            tv_failure.setTextColor(Color.parseColor("#ff0000"));
            // Html.fromHtml wraps the reason in a grey font tag. The failure label keeps the
            // view's red colour while the reason text shows in grey.
            tv_failure.setText(Html.fromHtml("提现失败　" + "<font color='#555555'>" + "失败原因：" + goodsItem.reason + "</font>"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole RecordBean is passed under "data", so putExtra needs it to be
                // Serializable or Parcelable.
                mContext.startActivity(new Intent(mContext, WithdrawRecordDetailActivity.class).putExtra("data",goodsItem));
            }
        });
    }
}
