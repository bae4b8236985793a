/*
 * Order-entry records show their creation date and a status line. Status "1" shows the points
 * earned, "0" shows under review, and any other value shows review failure. Tapping a row opens
 * UploadSaleOrderResultActivity with the record's saleBillId.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.activity.UploadSaleOrderResultActivity;

import java.util.List;

/**
 * 订单录入记录
 */
public class SaleOrderRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public SaleOrderRecordAdapter(List<RecordBean> list){
        super(R.layout.recycleritem_sale_order_record,list);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final RecordBean goodsItem) {

        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_status);


        TextView textView2 = (TextView) baseViewHolder.getView(R.id.id_record_reason);
        // Despite its id, the id_record_reason view displays createDate.
        textView2.setText(goodsItem.createDate);

        // status must be non-null because equals is called on it. For example, status "1" with
        // quantity 5 shows "+5积分" in orange #ff9900.
        if(goodsItem.status.equals("1")){
            textView.setTextColor(Color.parseColor("#ff9900"));
            textView.setText("+"+goodsItem.quantity+"积分");
        }else if(goodsItem.status.equals("0")){
            textView.setTextColor(Color.parseColor("#ff9900"));
            textView.setText("审核中...");
        }else{
            textView.setTextColor(Color.parseColor("#ff0000"));
            textView.setText("审核失败");
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only saleBillId is passed, as the "id" extra. The result screen receives no
                // other field of the record.
                mContext.startActivity(
                        new Intent(mContext, UploadSaleOrderResultActivity.class)
                                .putExtra("id",goodsItem.saleBillId)
                );




            }
        });

    }
}
