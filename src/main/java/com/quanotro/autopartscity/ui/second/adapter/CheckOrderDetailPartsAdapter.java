/*
 * Shows the part lines of one stocktaking bill. Unless intype is -1, it also lets the user change
 * each line's counted quantity or remove the line from the bill. Each action opens a dialog first,
 * then calls a NetWorks method with the line's stocktakingBillPartsId. A successful count edit
 * stores the new count in the item and posts MessageEvent(15) on EventBus. A successful removal
 * deletes the row from the adapter. convert reads intype on every bind, so it must be set before
 * rows are bound.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.FillNumberDialog;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckOrderDetailPartsAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {
    /**
     * Mode flag: -1 hides the remove button and attaches no count-click listener. Any other value
     * shows the button and attaches the listener.
     */
    public int intype;

    public CheckOrderDetailPartsAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_check_order_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceParts bean) {
        helper.setText(R.id.tv_parts_name, bean.partsName);
        helper.setText(R.id.tv_check_order_no, MyUtils.getDoubleColorText("配件编号：",bean.partsNo, "#333333"));
        helper.setText(R.id.tv_parts_oem, MyUtils.getDoubleColorText("OEM：",bean.oem, "#333333"));
        helper.setText(R.id.tv_parts_model, MyUtils.getDoubleColorText("规格型号：",bean.model, "#333333"));
        helper.setText(R.id.tv_parts_brand, MyUtils.getDoubleColorText("品牌：",bean.brand, "#333333"));
        helper.setText(R.id.tv_parts_stock_position, MyUtils.getDoubleColorText("库位码：",bean.locationCode, "#333333"));
        helper.setText(R.id.tv_check_before_count, MyUtils.getDoubleColorText("盘前库存：", bean.beforeQuantity, "#333333"));
        helper.setText(R.id.tv_fill_number, bean.afterQuantity);
        helper.setText(R.id.tv_reduce, "差值：" + bean.difQuantity);
        // In editable mode, tapping the count opens FillNumberDialog. The first callback value is
        // taken as the new count string.
        if (intype != -1) {
            helper.getView(R.id.tv_fill_number).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new FillNumberDialog(mContext, new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... values) {
                            // The data index is the layout position minus one, which assumes
                            // exactly one row sits above the first item. With that layout, the
                            // second visible row edits mData item 0.
                            editCheckCount(helper.getLayoutPosition() - 1, (String) values[0]);
                        }
                    })
                            .showDialog();
                }
            });
        }

        // setVisible keeps the button's space in the layout even when it is hidden, so rows line
        // up the same in both modes.
        if (intype == -1) {
            helper.setVisible(R.id.tv_add_project_parts, false);
        } else {
            helper.setVisible(R.id.tv_add_project_parts, true);
        }
        // This listener is attached in every mode. Only a callback type of 1 from the confirmation
        // dialog sends the removal request.
        helper.getView(R.id.tv_add_project_parts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Sure2DeleteDialog(mContext, "确定将该配件移除盘点库？", new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... values) {
                        if (type == 1) {
                            remove2CheckStockOrder(helper.getLayoutPosition() - 1);
                        }
                    }
                })
                        .showDialog();
            }
        });
    }

    /**
     * Sends the new quantity for the line at position. On success it shows the server's info text,
     * copies the count into afterQuantity and posts MessageEvent(15). On failure it only shows the
     * error and leaves the item unchanged.
     */
    private void editCheckCount(int position, String count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("stocktakingBillPartsId", mData.get(position).stocktakingBillPartsId);
        map.put("quantity", count);

        NetWorks.Companion.editCheckStockOrderPartsCount(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> result) {
                MyUtils.showToast(mContext, result.getInfo());
                // Only the item field changes here. The count shown in the row updates the next
                // time this row is bound.
                mData.get(position).afterQuantity = count;
                EventBus.getDefault().post(new MessageEvent(15));
            }

            @Override
            public void onFail(String errorInfo) {
                MyUtils.showToast(mContext, errorInfo);
            }
        });
    }

    /**
     * Asks the server to drop the line from the bill. On success it removes the item at position
     * from the adapter, which moves every later item up by one index.
     */
    private void remove2CheckStockOrder(int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("stocktakingBillPartsId", mData.get(position).stocktakingBillPartsId);

        NetWorks.Companion.removeMyCheckOrderParts(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> result) {
                MyUtils.showToast(mContext, result.getInfo());
                remove(position);
            }

            @Override
            public void onFail(String errorInfo) {
                MyUtils.showToast(mContext, errorInfo);
            }
        });
    }
}
