/*
 * Lists parts with their name and an "x" count. Tapping a row opens one of two detail screens,
 * chosen by the public isIntoOut flag. Either screen receives the whole ServiceParts object as the
 * "data" extra.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.activity.OutAndIntoPartsDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.OutPartsDetailActivity;

import java.util.List;

public class OutPartsConfirmAdapter extends BaseQuickAdapter<ServiceParts,BaseViewHolder> {

    /**
     * Set by the owning screen to pick the detail screen. It is read when a row is tapped, not
     * when the row is bound, so changing it takes effect on the next tap without a refresh.
     */
    public boolean isIntoOut = false;

    public OutPartsConfirmAdapter(List<ServiceParts> list){
        super(R.layout.recycleritem_out_parts_confirm,list);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ServiceParts goodsItem) {

        baseViewHolder.setText(R.id.tv_parts_name,goodsItem.partsName);
        // The count is shown with an "x" prefix. For example, quantity 3 shows "x3".
        baseViewHolder.setText(R.id.tv_count,"x"+goodsItem.quantity);

        // The listener is reattached on every bind and captures the item currently shown in this
        // row.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // true opens OutAndIntoPartsDetailActivity and false opens OutPartsDetailActivity.
                // putExtra with the bean requires ServiceParts to be Serializable or Parcelable.
                if(isIntoOut){
                    //出入库详情
                    mContext.startActivity(
                            new Intent(mContext, OutAndIntoPartsDetailActivity.class)
                                    .putExtra("data",goodsItem)
                    );
                }else{
                    mContext.startActivity(
                            new Intent(mContext, OutPartsDetailActivity.class)
                                    .putExtra("data",goodsItem)
                    );
                }


            }
        });
    }
}
