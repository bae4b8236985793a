/*
 * Lists the projects already chosen, each always shown with a checked icon, a standard marker when
 * isStandard is "1", its name and a combined price. Tapping a row removes that item from the
 * static AddProjectServiceActivity.selectProjects list, refreshes, and then reports the removal
 * through the optional callback.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.activity.AddProjectServiceActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class SelectedProjectsAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {

    /**
     * Set by the owner when it wants removal events; it stays null otherwise, and a null callback
     * is skipped.
     */
    public DialogCallback   callback;

    public SelectedProjectsAdapter(List<ServiceProject> data) {
        super(R.layout.recycleritem_selected_project, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceProject goodsItem) {
        ImageView iv_checked = baseViewHolder.getView(R.id.iv_checked);
        // The icon is checked unconditionally because every row here is a selected project.
        iv_checked.setImageResource(R.mipmap.checked);


        // A null or empty isStandard hides the marker without calling equals, so this path
        // tolerates a missing value.
        if(!TextUtils.isEmpty(goodsItem.isStandard)){
            baseViewHolder.setVisible(R.id.iv_is_standard,goodsItem.isStandard.equals("1"));
        }else {
            baseViewHolder.setVisible(R.id.iv_is_standard,false);
        }
        baseViewHolder.setText(R.id.tv_service_name,goodsItem.projectName);
        baseViewHolder.setText(R.id.tv_service_price,"¥"+getPrice(goodsItem));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is removed before the refresh and the callback, so the callback runs
                // after selectProjects no longer holds it; -1 is the first argument passed with
                // the item.
                AddProjectServiceActivity.selectProjects.remove(goodsItem);
                notifyDataSetChanged();
                if(callback!=null)
                    callback.onCallBack(-1,goodsItem);
            }
        });
    }

    /**
     * Adds hourAmount and partsAmount, skipping empty or null ones as 0, then formats the sum with
     * MyUtils.get2Point; for example, "80" and "20.5" give 100.5.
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
