/*
 * Shows an order's service projects read-only. Each row shows the name, hourly unit price, hours,
 * discount, amount, and the joined names of fixers and of salespeople. An empty discount or an
 * empty name list falls back to a placeholder through isEmpty.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class OrderShowProjectsAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {

    public OrderShowProjectsAdapter(List<ServiceProject> data) {
        super(R.layout.recycleritem_order_projects, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceProject goodsItem) {

        helper.setText(R.id.tv_service_name, goodsItem.projectName);
        // Unit price, hours and amount are passed as they are, so only the discount and the worker
        // names get the placeholder.
        helper.setText(R.id.tv_hour_price, MyUtils.getDoubleColorText("工时单价：", goodsItem.unitPrice, "#333333"));
        helper.setText(R.id.tv_work_hour, MyUtils.getDoubleColorText("工时：", goodsItem.manHour, "#333333"));
        helper.setText(R.id.tv_discount_, MyUtils.getDoubleColorText("折扣：", isEmpty(goodsItem.discount), "#333333"));
        helper.setText(R.id.tv_service_amount, MyUtils.getDoubleColorText("金额：", goodsItem.amount, "#333333"));
        helper.setText(R.id.tv_fixer_names, MyUtils.getDoubleColorText("施工人：", isEmpty(getWorkerNames(goodsItem.fixerList)), "#333333"));
        helper.setText(R.id.tv_saler_names, MyUtils.getDoubleColorText("销售：", isEmpty(getWorkerNames(goodsItem.salerList)), "#333333"));
    }

    /**
     * Returns the placeholder for null or empty input, and otherwise returns the input unchanged.
     */
    public String isEmpty(String str) {
        return TextUtils.isEmpty(str)?"暂无":str;
    }

    /**
     * Builds a comma-separated name list, so three workers A, B and C give "A,B,C". An empty list
     * yields "", which is then shown as the placeholder.
     */
    private String getWorkerNames(List<WorkerBean> list) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {

            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(list.get(i).employeeName);
        }

        return builder.toString();
    }
}
