/*
 * Binds one employee's performance totals to each row, shows a rank number built from the row
 * position, and reports taps on a whole row through the public callback. Each amount is shown as
 * the bean's value with a yen sign in front, with no rounding or formatting applied here.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.FixProjectBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class EmployeeGradeCalcAdapter extends BaseQuickAdapter<FixProjectBean, BaseViewHolder> {

    /**
     * Assigned directly by the owner and may stay null. The click listener checks for null, so
     * taps are ignored until a callback is set.
     */
    public DialogCallback callback;

    public EmployeeGradeCalcAdapter(List<FixProjectBean> goodsItems) {
        super(R.layout.recycleritem_employee_grade_clac, goodsItems);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, FixProjectBean goodsItem) {
        baseViewHolder.setText(R.id.tv_employee_name, baseViewHolder.getLayoutPosition() + 1 + "　" + goodsItem.employeeName);
        baseViewHolder.setText(R.id.tv_shop_name, MyUtils.getDoubleColorText("所属门店：", goodsItem.shopName, "#333333"));

        baseViewHolder.setText(R.id.tv_project_made, "¥" + goodsItem.serviceSaleAmount);
        baseViewHolder.setText(R.id.tv_project_work_made, "¥" + goodsItem.serviceWorkAmount);
        baseViewHolder.setText(R.id.tv_parts_made, "¥" + goodsItem.partsSaleAmount);
        baseViewHolder.setText(R.id.tv_member_card_made, "¥" + goodsItem.clubCardAmount);
        baseViewHolder.setText(R.id.tv_value_card_made, "¥" + goodsItem.valueCardSaleAmount);
        baseViewHolder.setText(R.id.tv_total_amount, "总计：¥" + goodsItem.totalAmount);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The position is read when the tap happens rather than when the row is bound,
                    // so it follows the row if items above it are inserted or removed.
                    callback.onCallBack(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }


}
