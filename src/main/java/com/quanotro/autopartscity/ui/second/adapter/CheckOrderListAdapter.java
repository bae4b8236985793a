/*
 * Lists stocktaking bills. Each bill's status string maps to a label, a colour and up to two
 * buttons, and taps open the bill detail screen in one of three modes through the "intype" extra.
 * Mode 0 is for statuses "0" and "4", -1 is for row taps on every other status, and 1 is from the
 * first button on statuses other than "0" and "4". The groupId and shopId fields are copied into
 * every detail intent, so they must be set before the user taps. Voiding a bill calls
 * NetWorks.cancelCheckStockOrder and posts MessageEvent(15) when it succeeds.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.StockOrder;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.CheckOrderDetailActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckOrderListAdapter extends BaseQuickAdapter<StockOrder, BaseViewHolder> {
    /**
     * groupId is passed unchanged as the "groupId" extra to the detail screen. Nothing else in
     * this adapter reads it, and the same holds for shopId.
     */
    public String groupId;
    public String shopId;

    public CheckOrderListAdapter(List<StockOrder> data) {
        super(R.layout.recycleritem_check_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockOrder goodsItem) {
        helper.setText(R.id.tv_check_stock_order_no,
                MyUtils.getDoubleColorText("盘点单号：", goodsItem.stocktakingBillNo, "#333333"));
        // A status outside "-1" to "4" matches no case. Its status text, colour and buttons then
        // keep whatever the recycled row showed last.
        switch (goodsItem.status) {
            //盘点中和审核未通过的状态按钮都是“作废”“去盘点”
            //-1是已作废 0是盘点中 1是已盘点 2是平库中 3是审核中 4是审核未通过
            case "-1":
                // Voided, counted and balancing bills (-1, 1, 2) hide the first button and offer
                // only 查看详情, so their only actions open the detail screen.
                helper.setText(R.id.tv_check_order_status, "已作废");
                helper.setTextColor(R.id.tv_check_order_status, Color.parseColor("#aaaaaa"));
                helper.setGone(R.id.tv_check_verify, false);
                helper.setGone(R.id.tv_add_service_project, true);
                helper.setText(R.id.tv_add_service_project, "查看详情");
                break;
            case "0":
                // In-progress bills show both buttons: 作废 voids the bill, and 去盘点 leads into
                // counting.
                helper.setText(R.id.tv_check_order_status, "盘点中");
                helper.setTextColor(R.id.tv_check_order_status, Color.parseColor("#ffc254"));
                helper.setGone(R.id.tv_check_verify, true);
                helper.setGone(R.id.tv_add_service_project, true);
                helper.setText(R.id.tv_check_verify, "作废");
                helper.setText(R.id.tv_add_service_project, "去盘点");
                break;
            case "1":
                helper.setText(R.id.tv_check_order_status, "已盘点");
                helper.setTextColor(R.id.tv_check_order_status, Color.parseColor("#aaaaaa"));
                helper.setGone(R.id.tv_check_verify, false);
                helper.setGone(R.id.tv_add_service_project, true);
                helper.setText(R.id.tv_add_service_project, "查看详情");
                break;
            case "2":
                helper.setText(R.id.tv_check_order_status, "平库中");
                helper.setTextColor(R.id.tv_check_order_status, Color.parseColor("#ffc254"));
                helper.setGone(R.id.tv_check_verify, false);
                helper.setGone(R.id.tv_add_service_project, true);
                helper.setText(R.id.tv_add_service_project, "查看详情");
                break;
            // Under review, the first button reads 审核. Since the status is neither "0" nor "4",
            // its click opens the detail screen with intype 1.
            case "3":
                helper.setText(R.id.tv_check_order_status, "审核中");
                helper.setTextColor(R.id.tv_check_order_status, Color.parseColor("#ffc254"));
                helper.setGone(R.id.tv_check_verify, true);
                helper.setGone(R.id.tv_add_service_project, true);
                helper.setText(R.id.tv_check_verify, "审核");
                helper.setText(R.id.tv_add_service_project, "查看详情");
                break;
            // Rejected bills get the same buttons as in-progress ones, so they can be voided or
            // counted again.
            case "4":
                helper.setText(R.id.tv_check_order_status, "审核未通过");
                helper.setTextColor(R.id.tv_check_order_status, Color.parseColor("#ff0000"));
                helper.setGone(R.id.tv_check_verify, true);
                helper.setGone(R.id.tv_add_service_project, true);
                helper.setText(R.id.tv_check_verify, "作废");
                helper.setText(R.id.tv_add_service_project, "去盘点");
                break;
        }
        helper.setText(R.id.tv_warehouse_name, goodsItem.warehouseName);
        helper.setText(R.id.tv_made_order_person,
                MyUtils.getDoubleColorText("制单人：", goodsItem.madeByEmployeeName, "#333333"));
        helper.setText(R.id.tv_made_order_date, MyUtils.getDoubleColorText("制单时间：",
                goodsItem.startTime, "#333333"));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap opens mode 0 only for "0" and "4". Every other status, unknown ones
                // included, opens mode -1. For example, status "3" opens -1 from a row tap but 1
                // from the 审核 button.
                if (goodsItem.status.equals("0") || goodsItem.status.equals("4")) {
                    mContext.startActivity(new Intent(mContext, CheckOrderDetailActivity.class)
                                                   .putExtra("id", goodsItem.stocktakingBillId)
                                                   .putExtra("groupId", groupId)
                                                   .putExtra("shopId", shopId)
                                                   .putExtra("intype", 0)
                    );
                } else {
                    mContext.startActivity(new Intent(mContext, CheckOrderDetailActivity.class)
                                                   .putExtra("id", goodsItem.stocktakingBillId)
                                                   .putExtra("groupId", groupId)
                                                   .putExtra("shopId", shopId)
                                                   .putExtra("intype", -1)
                    );
                }
            }
        });
        helper.getView(R.id.tv_check_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button's meaning follows the labels set above. For "0" and "4" it is
                // 作废 and asks for confirmation before voiding. Otherwise it opens the detail
                // screen with intype 1. The button is gone for -1, 1 and 2, so the else branch
                // serves status "3".
                if (goodsItem.status.equals("0") || goodsItem.status.equals("4")) {
                    new Sure2DeleteDialog(mContext, "确定作废该盘点单？", new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... values) {
                            if (type == 1) {
                                cancelCheckStockOrder(goodsItem.stocktakingBillId);
                            }
                        }
                    })
                            .showDialog();
                } else {
                    mContext.startActivity(new Intent(mContext, CheckOrderDetailActivity.class)
                                                   .putExtra("id", goodsItem.stocktakingBillId)
                                                   .putExtra("groupId", groupId)
                                                   .putExtra("shopId", shopId)
                                                   .putExtra("intype", 1)
                    );
                }

            }
        });
    }

    /**
     * Voids the bill with the given id. On success it posts MessageEvent(15) so listeners can
     * reload, because this adapter does not change its own rows here, and then shows the server's
     * info text. On failure it only shows the error.
     */
    private void cancelCheckStockOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("stocktakingBillId", id);
        NetWorks.Companion.cancelCheckStockOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> result) {
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(mContext, result.getInfo());
            }

            @Override
            public void onFail(String errorInfo) {
                MyUtils.showToast(mContext, errorInfo);
            }
        });
    }
}
