/*
 * Binds each work order to a list row and drives the order's lifecycle from the buttons on that
 * row. convert fills in the texts, shows only the action buttons that fit the order's status, and
 * wires click handlers. Each handler either opens another screen with the order's ids as extras
 * or, after a confirm dialog, sends a request through NetWorks. Starting work and settling first
 * fetch system parameters into the two shared flags, and pass through checkSign when the matching
 * flag is on. Each successful state-changing request posts MessageEvent(18) on the default
 * EventBus, and every request method casts the adapter's context to BaseActivity2 to show and
 * dismiss its wait dialog.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.dialog.Sure2RubbishDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.activity.CreateWorkingOrderActivity;
import com.quanotro.autopartscity.ui.second.activity.OrderIconDescriptionActivity;
import com.quanotro.autopartscity.ui.second.activity.PartsOutConfirmActivity;
import com.quanotro.autopartscity.ui.second.activity.SignatureActivity;
import com.quanotro.autopartscity.ui.second.activity.WorkOrderDetailActivity;
import com.quanotro.autopartscity.ui.second.activity.WorkOrderEndingPayActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.SignatureBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The context the library hands in must be a BaseActivity2, because every click path that talks to
 * the server casts mContext to it.
 */
public class WorkOrderListAdapter extends BaseQuickAdapter<WorkOrder, BaseViewHolder> {
    /**
     * Set from the latest system parameters each time the start or settle button is tapped, and
     * true only when serviceSign or settleSign is exactly "1"; both fields are public and shared
     * by all rows, so they hold whatever the last fetch returned.
     */
    public boolean isServiceSign, isSettleSign;

    /**
     * The list is handed to BaseQuickAdapter, which renders every item with the work order row
     * layout.
     */
    public WorkOrderListAdapter(List<WorkOrder> list) {
        super(R.layout.recycleritem_work_order_list, list);
    }

    /**
     * Called for each row as it is bound; isOnTick, onTickStatus, isReorder, reorderStatus, status
     * and settleStatus are compared by calling equals on the field itself, so each must be
     * non-null or binding throws.
     */
    @Override
    protected void convert(BaseViewHolder holder, WorkOrder workOrder) {
        holder.setText(R.id.tv_car_number, workOrder.plateNoAll);
        holder.setText(R.id.tv_service_item_names, workOrder.serviceNameListString);
        holder.setText(R.id.tv_service_item_prices, workOrder.servicePriceListString);
        // setGone shows the view when its second argument is true and sets it to GONE otherwise;
        // icons 1 and 2 follow the on-tick state and icons 3 to 5 the reorder state, so for
        // example isReorder "1" with reorderStatus "3" shows only iv_icon_3 in that group.
        holder.setGone(R.id.iv_icon_1, workOrder.isOnTick.equals("1") && workOrder.onTickStatus.equals("1"));
        holder.setGone(R.id.iv_icon_2, workOrder.isOnTick.equals("1") && workOrder.onTickStatus.equals("2"));//"3"不显示
        holder.setGone(R.id.iv_icon_5, workOrder.isReorder.equals("1") && workOrder.reorderStatus.equals("1"));
        holder.setGone(R.id.iv_icon_4, workOrder.isReorder.equals("1") && workOrder.reorderStatus.equals("2"));
        holder.setGone(R.id.iv_icon_3, workOrder.isReorder.equals("1") && workOrder.reorderStatus.equals("3"));
        holder.setText(R.id.tv_create_time, "开单时间：" + workOrder.createDate);
        holder.setText(R.id.tv_carer_info, workOrder.carOwnerName + "　" + workOrder.carOwnerMobile);
        holder.setText(R.id.tv_total_price, "¥" + workOrder.amount);
        // Discarded orders ("-1") get the grey colour, and every other status, including unknown
        // ones, gets the red one.
        holder.setTextColor(R.id.tv_order_status, ContextCompat.getColor(mContext, workOrder.status.equals("-1") ? R.color.color_999999 : R.color.little_red));


        // Button visibility depends only on status and two flags: status "1" shows sign, edit,
        // finish and discard and hides start; status "2" shows pay only while settleStatus is "0";
        // back order appears only for discarded orders whose isReorder is "0".
        holder.setGone(R.id.tv_carer_sign, !workOrder.status.equals("-1"));
        holder.setGone(R.id.tv_work_start, workOrder.status.equals("0"));
        holder.setGone(R.id.tv_working_edit, workOrder.status.equals("0") || workOrder.status.equals("1"));
        holder.setGone(R.id.tv_work_finish, workOrder.status.equals("1"));
        holder.setGone(R.id.tv_rubbish, workOrder.status.equals("1") || workOrder.status.equals("2"));
        holder.setGone(R.id.tv_work_end_pay, workOrder.status.equals("2") && workOrder.settleStatus.equals("0"));
        holder.setGone(R.id.tv_back_order, workOrder.status.equals("-1") && workOrder.isReorder.equals("0"));
        holder.setGone(R.id.tv_order_delete, workOrder.status.equals("-1"));

        // A status outside these four cases leaves the text unchanged, so a recycled row keeps the
        // label it last showed.
        switch (workOrder.status) {
            case "0":
                holder.setText(R.id.tv_order_status, "待施工");
                break;
            case "1":
                holder.setText(R.id.tv_order_status, "施工中");
                break;
            case "2":
                holder.setText(R.id.tv_order_status, "施工完成");
                break;
            case "-1":
                holder.setText(R.id.tv_order_status, "已废弃");
                break;
        }


        // Listeners are reassigned on every bind so each lambda captures the order now in this
        // row; this sign screen gets only the order id, while the checkSign route also passes
        // carerId and state.
        holder.getView(R.id.tv_carer_sign).setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, SignatureActivity.class).putExtra("id", workOrder.workOrderId));
        });
        holder.getView(R.id.tv_work_start).setOnClickListener(v -> {
            // type 1 is the confirm result; any other value does nothing.
            new Sure2DeleteDialog(mContext, "确定施工开始吗？", (type, objs) -> {
                if (type == 1) {
                    // The cast throws if the context is not a BaseActivity2, so the null check
                    // only guards against a null context.
                    BaseActivity2 activity = (BaseActivity2) mContext;
                    if (activity != null)
                        activity.getSystemParams(new HttpCallBack() {
                            @Override
                            public void onCallback(SystemParams systemParams) {
                                // Both flags are refreshed, but only serviceSign decides this
                                // path: with "1" the start goes through checkSign with type 2,
                                // otherwise the start request is sent at once.
                                isServiceSign = "1".equals(systemParams.serviceSign);
                                isSettleSign = "1".equals(systemParams.settleSign);
                                if (isServiceSign) checkSign(2, workOrder.workOrderId, workOrder.carOwnerId);
                                else startWorkWorkingOrder(workOrder.workOrderId);
                            }
                        });
                }
            }).showDialog();
        });
        holder.getView(R.id.tv_working_edit).setOnClickListener(v -> {
            // Opens the order form with the order's car, owner and id, plus groupId and shopId
            // read from preferences, which are an empty string when unset.
            mContext.startActivity(new Intent(mContext, CreateWorkingOrderActivity.class)
                    .putExtra("carId", workOrder.carId)
                    .putExtra("carOwnerId", workOrder.carOwnerId)
                    .putExtra("groupId", SpUtils.getString(mContext, "groupId", ""))
                    .putExtra("shopId", SpUtils.getString(mContext, "shopId", ""))
                    .putExtra("name", workOrder.carOwnerName)
                    .putExtra("mobile", workOrder.carOwnerMobile)
                    .putExtra("plateNoAll", workOrder.plateNoAll)
                    .putExtra("id", workOrder.workOrderId)
            );
        });
        holder.getView(R.id.tv_work_finish).setOnClickListener(v -> new Sure2DeleteDialog(mContext, "确认该工单已完工？", (type, objs) -> {
            // Finishing first asks the server which parts are still waiting to leave stock;
            // checkPartsOutStock decides whether the order is finished directly.
            if (type == 1) checkPartsOutStock(workOrder.workOrderId);
        }).showDialog());
        holder.getView(R.id.tv_rubbish).setOnClickListener(v -> {
            new Sure2RubbishDialog(mContext, (type, objs) -> {
                rubbish(workOrder.workOrderId);
            }).showDialog();
        });
        holder.getView(R.id.tv_work_end_pay).setOnClickListener(v -> {
            BaseActivity2 activity = (BaseActivity2) mContext;
            if (activity != null)
                activity.getSystemParams(new HttpCallBack() {
                    @Override
                    public void onCallback(SystemParams systemParams) {
                        isServiceSign = "1".equals(systemParams.serviceSign);
                        isSettleSign = "1".equals(systemParams.settleSign);
                        // Settlement mirrors the start flow using type 4; when settleSign is not
                        // "1" the pay screen opens directly with the order id and owner id.
                        if (isSettleSign) checkSign(4, workOrder.workOrderId, workOrder.carOwnerId);
                        else {
                            mContext.startActivity(new Intent(mContext, WorkOrderEndingPayActivity.class).putExtra("id", workOrder.workOrderId).putExtra("carerId", workOrder.carOwnerId));
                        }
                    }
                });
        });
        // Same extras as the edit button, plus isback set to true.
        holder.getView(R.id.tv_back_order).setOnClickListener(v -> {
            mContext.startActivity(
                    new Intent(mContext, CreateWorkingOrderActivity.class)
                            .putExtra("carId", workOrder.carId)
                            .putExtra("carOwnerId", workOrder.carOwnerId)
                            .putExtra("groupId", SpUtils.getString(mContext, "groupId", ""))
                            .putExtra("shopId", SpUtils.getString(mContext, "shopId", ""))
                            .putExtra("name", workOrder.carOwnerName)
                            .putExtra("mobile", workOrder.carOwnerMobile)
                            .putExtra("plateNoAll", workOrder.plateNoAll)
                            .putExtra("id", workOrder.workOrderId)
                            .putExtra("isback", true));
        });
        holder.getView(R.id.tv_order_delete).setOnClickListener(v -> new Sure2DeleteDialog(mContext, "确定删除工单吗？", (type, objs) -> {
            if (type == 1) deleteWorkingOrder(workOrder.workOrderId);
        }).showDialog());

        // All five status icons share one listener that opens the icon legend screen, whichever
        // icon was tapped.
        holder.getView(R.id.iv_icon_1).setOnClickListener(onMarkClickListener);
        holder.getView(R.id.iv_icon_2).setOnClickListener(onMarkClickListener);
        holder.getView(R.id.iv_icon_3).setOnClickListener(onMarkClickListener);
        holder.getView(R.id.iv_icon_4).setOnClickListener(onMarkClickListener);
        holder.getView(R.id.iv_icon_5).setOnClickListener(onMarkClickListener);

        // A tap on the row outside its buttons opens the order detail screen, since a child view
        // with its own click listener handles its own taps.
        holder.itemView.setOnClickListener(
                v -> {
                    mContext.startActivity(new Intent(mContext, WorkOrderDetailActivity.class).
                            putExtra("id", workOrder.workOrderId));
                }
        );


    }

    /**
     * A single instance serves every row because it uses no per-row data.
     */
    private View.OnClickListener onMarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View p1) {
            mContext.startActivity(new Intent(mContext, OrderIconDescriptionActivity.class));
        }
    };

    /**
     * Asks the server whether the signature for a step exists, sending workOrderId and type (2
     * when starting work, 4 when settling). If hasSignature is above 0 the step continues: type 2
     * calls startWorkWorkingOrder and any other type opens the pay screen. Otherwise the signature
     * screen opens with the order id, the owner id and the type as state, and the step does not
     * continue here. The wait dialog is dismissed on both success and failure, and getObject must
     * not be null on success.
     */
    private void checkSign(int type, String workOrderId, String carOwnerId) {
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        map.put("type", String.valueOf(type));
        NetWorks.Companion.signatureByState(map, new CommonObserver<CommonBean<SignatureBean>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<SignatureBean> it) {
                baseActivity2.dismissDialog();
                if (it.getObject().hasSignature > 0) {
                    if (type == 2) startWorkWorkingOrder(workOrderId);
                    else
                        mContext.startActivity(new Intent(mContext, WorkOrderEndingPayActivity.class).putExtra("id", workOrderId).putExtra("carerId", carOwnerId));

                } else {
                    mContext.startActivity(new Intent(mContext, SignatureActivity.class).putExtra("id", workOrderId).putExtra("carerId", carOwnerId).putExtra("state", type));
                }
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }

    /**
     * Finishes the order at once only when the server returns an empty list of parts still to
     * leave stock; with one or more parts it opens the confirmation screen instead. getObject must
     * not be null on success, since size() is called on it.
     */
    private void checkPartsOutStock(String workOrderId) {
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.checkPartsOutStock(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<List<ServiceParts>> it) {
                baseActivity2.dismissDialog();
                if (it.getObject().size() == 0) {
                    finishWorkingOrder(workOrderId);
                } else {
                    mContext.startActivity(new Intent(mContext, PartsOutConfirmActivity.class).putExtra("id", workOrderId));
                }
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }

    /**
     * Reached from checkPartsOutStock only when no parts await stock-out; the server's info text
     * is shown before the event is posted.
     */
    private void finishWorkingOrder(String workOrderId) {//完成工单
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.finishWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<Object> it) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, it.getInfo());
                EventBus.getDefault().post(new MessageEvent(18));
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }

    /**
     * Discards the order; like the other request methods it sends only workOrderId, dismisses the
     * wait dialog on both outcomes and shows the server's message as a toast.
     */
    public void rubbish(String workOrderId) {
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.rubbishWorkOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<Object> it) {
                baseActivity2.dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(mContext, it.getInfo());
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }

    /**
     * Reached either straight from the start button or from checkSign once a type 2 signature
     * exists.
     */
    public void startWorkWorkingOrder(String workOrderId) {
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.startWorkWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<Object> commonBean) {
                baseActivity2.dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(mContext, commonBean.getInfo());
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }

    /**
     * Called after the delete confirmation, which only discarded orders offer.
     */
    public void deleteWorkingOrder(String workOrderId) {
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.deleteWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<Object> commonBean) {
                baseActivity2.dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(mContext, commonBean.getInfo());
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }

    /**
     * Same request shape as the other methods, using the back-order endpoint and posting
     * MessageEvent(18) on success.
     */
    public void backWorkingOrder(String workOrderId) {
        BaseActivity2 baseActivity2 = (BaseActivity2) mContext;
        baseActivity2.showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.backWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(@NotNull CommonBean<Object> commonBean) {
                baseActivity2.dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(mContext, commonBean.getInfo());
            }

            @Override
            public void onFail(@NotNull String message) {
                baseActivity2.dismissDialog();
                MyUtils.showToast(mContext, message);
            }
        });
    }
}
