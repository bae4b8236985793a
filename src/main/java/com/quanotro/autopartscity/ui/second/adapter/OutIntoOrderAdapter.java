/*
 * Binds each StockOrder to one row of a stock-in/stock-out list. The row's labels depend on
 * billType: "1" is handled as an inbound bill and any other value as outbound. Status and type
 * codes are mapped to fixed Chinese captions. Amount, operator, creation time and a parts summary
 * are filled in. Tapping the row's detail view opens OutOrderDetailActivity with the bill's id and
 * type.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.StockOrder;
import com.quanotro.autopartscity.ui.second.activity.OutOrderDetailActivity;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

/**
 * 出入库列表
 */
public class OutIntoOrderAdapter extends BaseQuickAdapter<StockOrder, BaseViewHolder> {

    /**
     * Every row uses the recycleritem_out_into_order layout. The given list is the data the
     * adapter displays.
     */
    public OutIntoOrderAdapter(List<StockOrder> data) {
        super(R.layout.recycleritem_out_into_order, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, final StockOrder goodsItem) {
        // The number prefix is chosen by billType ("1" gives the inbound caption, anything else
        // the outbound one). billType must be non-null, since equals is called on it here and
        // again below.
        holder.setText(R.id.tv_order_no,MyUtils.getDoubleColorText(goodsItem.billType.equals("1")?"入库单号：":"出库单号：",goodsItem.billNo,"#333333"));

        holder.setText(R.id.tv_warehouse_name,goodsItem.warehouseName);

        // The inbound branch reads only inBillStatus and inBillType, and the outbound branch reads
        // only outBillStatus and outBillType. A code not listed in either chain sets no text, so
        // the view keeps whatever it held before this bind.
        if(goodsItem.billType.equals("1")){
            // Inbound status text takes its green from the refresh library's Green colour
            // resource. Outbound status text uses grey color_999999 instead.
            holder.setTextColor(R.id.tv_order_status, ContextCompat.getColor(mContext, com.lcodecore.tkrefreshlayout.R.color.Green));
            if(goodsItem.inBillStatus.equals("0")){
                holder.setText(R.id.tv_order_status,"审核中");
            }else if(goodsItem.inBillStatus.equals("-1")){
                holder.setText(R.id.tv_order_status,"已作废");
            }else if(goodsItem.inBillStatus.equals("1")){
                holder.setText(R.id.tv_order_status,"已入库");
            }

            // Inbound type codes 1 to 6 map to purchase, non-purchase, instant, stock-migration,
            // stocktaking and return captions. Each is shown after the same padded "类型：" label in
            // #333333.
            if(goodsItem.inBillType.equals("1")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","采购入库","#333333"));
            }else if(goodsItem.inBillType.equals("2")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","非采购入库","#333333"));
            }else if(goodsItem.inBillType.equals("3")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","即时入库","#333333"));
            }else if(goodsItem.inBillType.equals("4")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","库存迁移入库","#333333"));
            }else if(goodsItem.inBillType.equals("5")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","盘点入库","#333333"));
            }else if(goodsItem.inBillType.equals("6")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","退货入库","#333333"));
            }
        }else{
            // Outbound status codes reuse the inbound meanings (0 under review, -1 voided, 1
            // done). Only the "done" caption differs.
            holder.setTextColor(R.id.tv_order_status, ContextCompat.getColor(mContext, R.color.color_999999));
            if(goodsItem.outBillStatus.equals("0")){
                holder.setText(R.id.tv_order_status,"审核中");
            }else if(goodsItem.outBillStatus.equals("-1")){
                holder.setText(R.id.tv_order_status,"已作废");
            }else if(goodsItem.outBillStatus.equals("1")){
                holder.setText(R.id.tv_order_status,"已出库");
            }
            // Outbound type codes stop at 5 and have no stock-migration caption. Code 4 here means
            // stocktaking, not migration as it does for inbound bills.
            if(goodsItem.outBillType.equals("1")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","开单出库","#333333"));
            }else if(goodsItem.outBillType.equals("2")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","耗材出库","#333333"));
            }else if(goodsItem.outBillType.equals("3")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","即时出库","#333333"));
            }else if(goodsItem.outBillType.equals("4")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","盘点出库","#333333"));
            }else if(goodsItem.outBillType.equals("5")){
                holder.setText(R.id.tv_stock_order_type,MyUtils.getDoubleColorText("类型：　　　","退货出库","#333333"));
            }
        }

        // The amount string is shown exactly as received, with no formatting or parsing.
        holder.setText(R.id.tv_amount,MyUtils.getDoubleColorText("金额：　　　",goodsItem.amount,"#333333"));
        holder.setText(R.id.tv_operator_employee,MyUtils.getDoubleColorText("操作人：　　",goodsItem.employeeName,"#333333"));

        holder.setText(R.id.tv_time,goodsItem.createDate);

        // The summary is the first part's name plus the part count. For example, three parts whose
        // first is "刹车片" give "刹车片等共3种". partsList must be non-null; an empty list shows "无".
        if(goodsItem.partsList.size()>0){
            holder.setText(R.id.tv_parts_description,MyUtils.getDoubleColorText("配件：　　　",goodsItem.partsList.get(0).partsName+"等共"+ goodsItem.partsList.size()+"种","#333333"));
        }else{
            holder.setText(R.id.tv_parts_description,"配件：　　　无");
        }


        //跳转出入库详情
        holder.getView(R.id.tv_add_service_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read by OutOrderDetailActivity. "type" carries billType so the
                // detail screen can tell inbound from outbound. The listener is reattached on
                // every bind, so it always captures the item currently shown in this row.
                mContext.startActivity(
                        new Intent(mContext, OutOrderDetailActivity.class)
                                .putExtra("id",goodsItem.billId)
                                .putExtra("type",goodsItem.billType)
                );
            }
        });

    }
}
