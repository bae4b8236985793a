/*
 * Binds ServiceProject items into checkable rows showing the project name, a combined price, an
 * already-added marker and a check icon taken from isCheck. Tapping a row flips isCheck on the
 * item in place and refreshes the list. getPrice builds the price by adding the labour and parts
 * amounts.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class SelectProjectFromModelAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {


    public SelectProjectFromModelAdapter(List<ServiceProject> data) {
        super(R.layout.recycleritem_model_project_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceProject goodsItem) {
        ImageView iv_checked = baseViewHolder.getView(R.id.iv_checked);
        if(goodsItem.isCheck){
            iv_checked.setImageResource(R.mipmap.checked);
        }else {
            iv_checked.setImageResource(R.mipmap.nochecked);
        }
        baseViewHolder.setText(R.id.tv_project_name,goodsItem.projectName);
        baseViewHolder.setText(R.id.tv_service_price,getPrice(goodsItem));
        // setGone with true shows the marker and with false sets it to GONE, so rows without it
        // collapse that space; hadAdd must be non-null.
        if(goodsItem.hadAdd.equals("1")){
            baseViewHolder.setGone(R.id.tv_is_in,true);
        }else {
            baseViewHolder.setGone(R.id.tv_is_in,false);
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(goodsItem.isCheck){
                    goodsItem.isCheck = false;
                }else {
                    goodsItem.isCheck = true;
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Empty or null amounts are skipped and count as 0, while non-numeric text makes
     * Double.parseDouble throw; for example, hourAmount "120" and an empty partsAmount give 120.0,
     * which MyUtils.get2Point turns into the shown text.
     */
    private String getPrice(ServiceProject goodsItem) {
        double price = 0;
        if (!TextUtils.isEmpty(goodsItem.hourAmount))
            price = price + Double.parseDouble(goodsItem.hourAmount);
        if (!TextUtils.isEmpty(goodsItem.partsAmount))
            price = price + Double.parseDouble(goodsItem.partsAmount);
        return MyUtils.get2Point(price);
    }

}
