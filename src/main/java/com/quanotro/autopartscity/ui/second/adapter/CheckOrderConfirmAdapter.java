/*
 * Shows the part lines of a stock-check bill for confirmation. Each row shows the part's identity
 * and storage fields as label/value texts, the stock before and after counting, and the
 * difference. Tapping the stock-detail area opens the parts stock detail screen for that line's
 * stocktakingBillPartsId.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.activity.PartsStockDetailActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class CheckOrderConfirmAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {
    public CheckOrderConfirmAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_check_confirm_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceParts goodsItem) {
        helper.setText(R.id.tv_parts_name, goodsItem.partsName);
        // Each field is built by MyUtils.getDoubleColorText from a label, the value and the same
        // "#333333" colour string.
        helper.setText(R.id.tv_check_order_no, MyUtils.getDoubleColorText("配件编号：", goodsItem.partsNo, "#333333"));
        helper.setText(R.id.tv_parts_oem, MyUtils.getDoubleColorText("OEM：", goodsItem.oem, "#333333"));
        helper.setText(R.id.tv_parts_model, MyUtils.getDoubleColorText("规格型号：", goodsItem.model, "#333333"));
        helper.setText(R.id.tv_parts_brand, MyUtils.getDoubleColorText("品牌：", goodsItem.brand, "#333333"));
        helper.setText(R.id.tv_parts_stock_position, MyUtils.getDoubleColorText("库位码：", goodsItem.locationCode, "#333333"));

        helper.setText(R.id.tv_check_before_count, MyUtils.getDoubleColorText("盘前库存：", goodsItem.beforeQuantity, "#333333"));
        // The after-count and difference are built by plain concatenation instead. An
        // afterQuantity of "5" shows 盘后库存：5个, and the difference has no unit.
        helper.setText(R.id.tv_fill_number, "盘后库存：" + goodsItem.afterQuantity + "个");
        helper.setText(R.id.tv_reduce, "差值：" + goodsItem.difQuantity);

        helper.getView(R.id.ll_stock_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the line's stocktakingBillPartsId is passed, as "id". The detail screen
                // must load everything else itself.
                mContext.startActivity(new Intent(mContext, PartsStockDetailActivity.class)
                                               .putExtra("id", goodsItem.stocktakingBillPartsId));
            }
        });
    }
}
