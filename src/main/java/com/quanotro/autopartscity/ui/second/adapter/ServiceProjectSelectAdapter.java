/*
 * Checklist of service projects in which each row shows a standard marker, the name, a combined
 * price and a check icon from isCheck. A tap flips isCheck and reports the item to
 * AddProjectServiceActivity through addSelect when it becomes checked, or through reduceSelect
 * when it becomes unchecked. The public mark flag lets the owner hide the standard marker for
 * every row.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.ui.second.activity.AddProjectServiceActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class ServiceProjectSelectAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {

    /**
     * When the owner sets this to false, even standard projects show no marker; it is read at bind
     * time, so the change appears only after the rows are rebound.
     */
    public boolean mark = true;
    public ServiceProjectSelectAdapter(List<ServiceProject> data) {
        super(R.layout.recyleritem_service_project_select, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceProject goodsItem) {
        // isStandard must be non-null here, unlike in SelectedProjectsAdapter, which checks for
        // empty first.
        if(goodsItem.isStandard.equals("1")){
            baseViewHolder.setVisible(R.id.iv_mark,mark);
        }else {
            baseViewHolder.setVisible(R.id.iv_mark,false);
        }
        baseViewHolder.setText(R.id.tv_service_name,goodsItem.projectName);
        baseViewHolder.setText(R.id.tv_service_price,"¥"+getPrice(goodsItem));
        if(goodsItem.isCheck){
            baseViewHolder.setImageResource(R.id.iv_check, R.mipmap.checked);
        }else {
            baseViewHolder.setImageResource(R.id.iv_check, R.mipmap.nochecked);
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first, so the branch below reports the new state: now
                // checked goes to addSelect, now unchecked goes to reduceSelect.
                goodsItem.isCheck = !goodsItem.isCheck;
                if(goodsItem.isCheck){
                    AddProjectServiceActivity.addSelect(goodsItem);
                }else {
                    AddProjectServiceActivity.reduceSelect(goodsItem);
                }
            }
        });
    }



    /**
     * A null or empty amount counts as 0, and non-numeric text makes parseDouble throw; for
     * example, hourAmount "50" and partsAmount "30" give 80.0, which is passed to
     * MyUtils.get2Point.
     */
    private String getPrice(ServiceProject s) {
        double price = 0;
        if (!TextUtils.isEmpty(s.hourAmount))
            price = price + Double.parseDouble(s.hourAmount);
        if (!TextUtils.isEmpty(s.partsAmount))
            price = price + Double.parseDouble(s.partsAmount);

        return MyUtils.get2Point(price);

    }
}
