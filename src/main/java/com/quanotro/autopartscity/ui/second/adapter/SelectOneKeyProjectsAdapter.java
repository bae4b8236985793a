/*
 * Shows service projects for a dialog as a checkable list with a check icon, a standard badge, the
 * project name and a total price. A tap flips the project's isCheck and redraws the list. The
 * selection is kept in the project objects themselves.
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
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class SelectOneKeyProjectsAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {

    public DialogCallback callback;

    public SelectOneKeyProjectsAdapter(List<ServiceProject> lists) {
        super(R.layout.recycleritem_dialog_project, lists);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ServiceProject goodsItem) {
        ImageView iv_checked = holder.getView(R.id.iv_checked);

        if (goodsItem.isCheck) {
            iv_checked.setImageResource(R.mipmap.checked);
        } else {
            iv_checked.setImageResource(R.mipmap.nochecked);
        }

        // isStandard must not be null; only "1" makes the badge visible.
        holder.setVisible(R.id.iv_is_standard, goodsItem.isStandard.equals("1"));
        holder.setText(R.id.tv_service_name, goodsItem.projectName); //项目名称
        holder.setText(R.id.tv_service_price, "¥" + getPrice(goodsItem));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goodsItem.isCheck = !goodsItem.isCheck;

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds the labor and parts amounts, counting an empty or null string as zero, and formats the
     * sum with MyUtils.get2Point. For example "80" and "120.5" give 200.5, and two empty amounts
     * give 0.0. Non-numeric text throws.
     */
    private String getPrice(ServiceProject item) {
        double sumPrice = 0.0;
        if (!TextUtils.isEmpty(item.hourAmount)) {
            sumPrice = sumPrice + Double.parseDouble(item.hourAmount);
        }
        if (!TextUtils.isEmpty(item.partsAmount)) {
            sumPrice = sumPrice + Double.parseDouble(item.partsAmount);
        }
        return MyUtils.get2Point(sumPrice);
    }
}
