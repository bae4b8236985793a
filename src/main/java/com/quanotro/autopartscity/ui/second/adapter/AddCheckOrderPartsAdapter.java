/*
 * Lists parts that can be added to or removed from a stocktaking bill, showing number, OEM, model,
 * brand, location code and pre-count stock for each. A part counts as in the bill when its
 * stocktakingBillPartsId is non-empty. That decides the button's label and style and which request
 * a tap sends. Both requests go through NetWorks and show the server's message or error as a
 * toast. On success they post MessageEvent(15) to the default EventBus. The item itself is not
 * changed here, so the button only flips once the data behind the list is replaced.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.PartsStockDetailActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCheckOrderPartsAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {

    /**
     * The owner sets id_2, groupId and shopId before use; the add request sends them as
     * stocktakingBillId, groupId and shopId. Any that are left null go into the map as null.
     */
    public String id_2;
    public String shopId;
    public String groupId;

    public AddCheckOrderPartsAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_add_check_order_parts, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceParts goodsItem) {

        baseViewHolder.setText(R.id.tv_parts_name, goodsItem.partsName);
        baseViewHolder.setText(R.id.tv_check_order_num, MyUtils.getDoubleColorText("配件编号：", goodsItem.partsNo, "#333333"));
        baseViewHolder.setText(R.id.tv_parts_oem, MyUtils.getDoubleColorText("OEM：", goodsItem.oem, "#333333"));
        baseViewHolder.setText(R.id.tv_parts_model, MyUtils.getDoubleColorText("规格型号：", goodsItem.model, "#333333"));
        baseViewHolder.setText(R.id.tv_parts_brand, MyUtils.getDoubleColorText("品牌：", goodsItem.brand, "#333333"));
        baseViewHolder.setText(R.id.tv_parts_stock_position, MyUtils.getDoubleColorText("库位码：", goodsItem.locationCode, "#333333"));
        // quantity is turned into text with String.valueOf before being passed as the value.
        baseViewHolder.setText(R.id.tv_check_before_count, MyUtils.getDoubleColorText("盘前库存：", String.valueOf(goodsItem.quantity), "#333333"));

        TextView tvAddProject = baseViewHolder.getView(R.id.tv_add_project_parts);

        if (TextUtils.isEmpty(goodsItem.stocktakingBillPartsId)) {
            tvAddProject.setText("添加到盘点单");
            tvAddProject.setBackgroundResource(R.drawable.main_color_line);
            tvAddProject.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else {
            tvAddProject.setText("移除盘点单");
            tvAddProject.setBackgroundResource(R.drawable.main_color_2);
            tvAddProject.setTextColor(Color.WHITE);
        }

        tvAddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-bill state comes from the bound item at tap time. The request itself
                // reads the item at the row's current layout position in mData.
                if (TextUtils.isEmpty(goodsItem.stocktakingBillPartsId)) {
                    add2CheckStockOrder(baseViewHolder.getLayoutPosition());
                } else {
                    remove2CheckStockOrder(baseViewHolder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.getView(R.id.ll_parts_stock_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with stocktakingBillPartsId as "id". That value is empty
                // or null for parts not yet in the bill.
                mContext.startActivity(new Intent(mContext, PartsStockDetailActivity.class).putExtra("id", goodsItem.stocktakingBillPartsId));
            }
        });
    }


    //移除盘点单
    private void remove2CheckStockOrder(int layoutPosition) {
        HashMap<String, String> params = new HashMap<>();
        // Removal sends only the bill-part id, not the part's own partsId.
        params.put("stocktakingBillPartsId", mData.get(layoutPosition).stocktakingBillPartsId);
        NetWorks.Companion.removeMyCheckOrderParts(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> data) {
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(mContext, data.getInfo());
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(mContext, msg);
            }
        });
    }


    //添加到盘点单
    private void add2CheckStockOrder(int layoutPosition) {

        HashMap<String, String> params = new HashMap<>();
        // Adding sends the bill, group and shop ids from the adapter fields, plus the partsId of
        // the tapped row.
        params.put("stocktakingBillId", id_2);
        params.put("groupId", groupId);
        params.put("shopId", shopId);//门店id
        params.put("partsId", mData.get(layoutPosition).partsId);//配件id

        NetWorks.Companion.add2MyCheckOrder(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> data) {
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(mContext, data.getInfo());
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(mContext, msg);
            }
        });
    }


}
