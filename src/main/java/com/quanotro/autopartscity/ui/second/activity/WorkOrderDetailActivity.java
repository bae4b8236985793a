/*
 * Loads one work order from the server by the "id" intent extra and shows its vehicle, owner,
 * timing, price, service and parts details, plus a customer signature image. The order's status
 * codes decide which action buttons are visible, and clicks on them run the start, finish,
 * discard, re-order, edit and settle-payment flows. The start and settle flows first re-read
 * system parameters and may require a signature of type 2 or 4 before going on. Each successful
 * start, finish or discard posts a MessageEvent of type 18, which this same activity receives and
 * answers by reloading the order. The EventBus registration made in setListener is undone in
 * onDestroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.dialog.Sure2RubbishDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.adapter.OrderShowPartsAdapter;
import com.quanotro.autopartscity.ui.second.adapter.OrderShowProjectsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.SignatureBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;
import com.quanotro.autopartscity.weidgt.WaterView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkOrderDetailActivity extends BaseActivity2 {

    /**
     * Read from the intent in initData and sent as "workOrderId" in every server request this
     * activity makes.
     */
    private String workOrderId;
    private TextView tv_car_number;
    private ImageView iv_mark_type;
    private ImageView iv_is_pay;
    private TextView tv_carer_info,
            tv_order_no, tv_copy_order_number,
            tv_arrive_time, tv_create_order_time,
            tv_receiver_name, tv_work_status,
            tv_send_fix_name, tv_sender_mobile,
            tv_into_km, tv_jia_no,
            tv_work_start_time, tv_next_keep_time,
            tv_next_keep_distance, tv_service_total_price,
            tv_total_parts_price, tv_service_and_parts,
            tv_benefit_price, tv_need_pay,
            tv_must_sale_pay, tv_member_discount,
            tv_value_card_price, tv_remark,
            tv_total_final_price;
    private ImageView iv_signature_image;
    private RecyclerView rv_order_projects,rv_order_parts;
    private WaterView wv_bg;
    private NestedScrollView sv_content;
    /**
     * Stays null until the first successful load; onClick checks for null so that no action can
     * run before the data is there.
     */
    private WorkOrder workOrderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order_detail;
    }

    @Override
    protected void initView() {
        // The title text means "work order details".
        setTitleText("工单详情");
        sv_content = findViewById(R.id.sv_content);
        wv_bg = findViewById(R.id.wv_bg);
        rv_order_projects = findViewById(R.id.rv_order_projects);
        // Both lists use plain vertical, non-reversed layouts; their adapters are set only in
        // setUIData, once the data has arrived.
        rv_order_projects.setLayoutManager(new LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false));
        rv_order_parts = findViewById(R.id.rv_order_parts);
        rv_order_parts.setLayoutManager(new LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false));

        // Only these two buttons get their click listener here. Every other clickable view gets it
        // in setUIData through setGone, or directly, once the order has loaded.
        findViewById(R.id.tv_carer_sign).setOnClickListener(this);
        findViewById(R.id.tv_history_sign).setOnClickListener(this);
        initItemViews();
    }

    /**
     * Binds every detail view once, so that setUIData can fill them on each reload without looking
     * them up again.
     */
    private void initItemViews() {
        tv_car_number = findViewById(R.id.tv_car_number);
        iv_mark_type = findViewById(R.id.iv_mark_type);
        iv_is_pay = findViewById(R.id.iv_is_pay);
        tv_carer_info = findViewById(R.id.tv_carer_info);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_copy_order_number = findViewById(R.id.tv_copy_order_number);
        tv_arrive_time = findViewById(R.id.tv_arrive_time);
        tv_create_order_time = findViewById(R.id.tv_create_order_time);
        tv_receiver_name = findViewById(R.id.tv_receiver_name);
        tv_work_status = findViewById(R.id.tv_work_status);
        tv_send_fix_name = findViewById(R.id.tv_send_fix_name);
        tv_sender_mobile = findViewById(R.id.tv_sender_mobile);
        tv_into_km = findViewById(R.id.tv_into_km);
        tv_jia_no = findViewById(R.id.tv_jia_no);
        tv_work_start_time = findViewById(R.id.tv_work_start_time);
        tv_next_keep_time = findViewById(R.id.tv_next_keep_time);
        tv_next_keep_distance = findViewById(R.id.tv_next_keep_distance);
        tv_service_total_price = findViewById(R.id.tv_service_total_price);
        tv_total_parts_price = findViewById(R.id.tv_total_parts_price);
        tv_service_and_parts = findViewById(R.id.tv_service_and_parts);
        tv_benefit_price = findViewById(R.id.tv_benefit_price);
        tv_need_pay = findViewById(R.id.tv_need_pay);
        tv_must_sale_pay = findViewById(R.id.tv_must_sale_pay);
        tv_member_discount = findViewById(R.id.tv_member_discount);
        tv_value_card_price = findViewById(R.id.tv_value_card_price);
        tv_remark = findViewById(R.id.tv_remark);
        iv_signature_image = findViewById(R.id.iv_signature_image);
        tv_total_final_price = findViewById(R.id.tv_total_final_price);
    }

    /**
     * Copies workOrderInfo into the views and can run again on every reload. It expects
     * workOrderInfo to be non-null and expects the status and flag fields it compares to be set.
     */
    private void setUIData() {
        tv_car_number.setText(workOrderInfo.plateNoAll);
        // A marked order gets one of two icons when isOnTick is "1" and onTickStatus is "1" or
        // "2". The re-order checks below run afterwards and replace that icon. For example,
        // isOnTick "1", onTickStatus "1", isReorder "1" and reorderStatus "2" end with ico_150
        // showing.
        if (!TextUtils.isEmpty(workOrderInfo.onTickStatus)) {
            if (workOrderInfo.isOnTick.equals("1") && workOrderInfo.onTickStatus.equals("1")) {
                iv_mark_type.setImageResource(R.mipmap.ico_147);
            } else if (workOrderInfo.isOnTick.equals("1") && workOrderInfo.onTickStatus.equals("2")) {
                iv_mark_type.setImageResource(R.mipmap.ico_148);
            }
        }
        if (workOrderInfo.isReorder.equals("1") && workOrderInfo.reorderStatus.equals("1")) {
            iv_mark_type.setImageResource(R.drawable.cccc_oval);
        } else if (workOrderInfo.isReorder.equals("1") && workOrderInfo.reorderStatus.equals("2")) {
            iv_mark_type.setImageResource(R.mipmap.ico_150);
        } else if (workOrderInfo.isReorder.equals("1") && workOrderInfo.reorderStatus.equals("3")) {
            iv_mark_type.setImageResource(R.mipmap.ico_149);
        }
        iv_mark_type.setOnClickListener(this);
        // A settleStatus of "1" picks ico_152. Any other value, including "0", picks ico_151.
        iv_is_pay.setImageResource(workOrderInfo.settleStatus.equals("1") ? R.mipmap.ico_152 : R.mipmap.ico_151);
        tv_carer_info.setText(
                workOrderInfo.carOwnerName + "  " + workOrderInfo.carOwnerMobile);
        // Fields that may be blank go through isEmpty, so a missing value shows the placeholder
        // text and not an empty line.
        tv_order_no.setText(isEmpty(workOrderInfo.workOrderNo));
        tv_copy_order_number.setOnClickListener(this);
        tv_arrive_time.setText(isEmpty(workOrderInfo.arrivalTime));
        tv_create_order_time.setText(isEmpty(workOrderInfo.createDate));
        tv_receiver_name.setText(isEmpty(workOrderInfo.pickEmployee));
        tv_send_fix_name.setText(isEmpty(workOrderInfo.toSendUser));
        tv_sender_mobile.setText(isEmpty(workOrderInfo.toSendPhone));
        tv_into_km.setText(isEmpty(workOrderInfo.enterKm));
        tv_jia_no.setText(isEmpty(workOrderInfo.vin));
        tv_work_start_time.setText(isEmpty(workOrderInfo.workStartTime));
        tv_next_keep_time.setText(
                isEmpty(workOrderInfo.nextUpkeepTime));
        tv_next_keep_distance.setText(
                isEmpty(workOrderInfo.nextUpkeepKm));
        // Maps status codes to labels: "0" pending, "1" in progress, "2" completed, "-1"
        // discarded. Any other code leaves the label as it was.
        switch (workOrderInfo.status) {
            case "0":
                tv_work_status.setText("待施工");
                break;
            case "1":
                tv_work_status.setText("施工中");
                break;
            case "2":
                tv_work_status.setText("已完成");
                break;
            case "-1":
                tv_work_status.setText("已废弃");
                break;
            default:
                break;
        }
        // New adapters are created on each load, so a reload replaces the lists instead of adding
        // to them.
        rv_order_projects.setAdapter(new OrderShowProjectsAdapter(workOrderInfo.serviceList));
        rv_order_parts.setAdapter(new OrderShowPartsAdapter(workOrderInfo.partsList));
        // Amounts are shown either with a leading "¥" or with a trailing "元". Only some of them
        // are passed through isEmpty.
        tv_service_total_price.setText(
                "¥" + isEmpty(workOrderInfo.serviceAmount));
        tv_total_parts_price.setText("¥" + workOrderInfo.partsAmount);
        tv_service_and_parts.setText(workOrderInfo.totalAmount + "元");
        tv_benefit_price.setText(
                isEmpty(workOrderInfo.discountAmount) + "元");
        tv_need_pay.setText(workOrderInfo.amount + "元");
        tv_must_sale_pay.setText(
                isEmpty(workOrderInfo.forceAmount) + "元");
        if (workOrderInfo.hasClubCardDiscount.equals("1")) {

        }
        if (workOrderInfo.hasValuePay.equals("1")) {

        }
        tv_member_discount.setText(workOrderInfo.clubCardAmount + "元");
        // A blank valueAmount shows "0.00元" here instead of the usual placeholder.
        tv_value_card_price.setText(
                (TextUtils.isEmpty(workOrderInfo.valueAmount)) ? "0.00元" :
                        workOrderInfo.valueAmount + "元");
        tv_remark.setText(isEmpty(workOrderInfo.openRemark));
        // Picks which signature to show. With a "signid" extra, it loads the first entry whose
        // workSignatureId matches it. If nothing matches, the view stays visible with no image
        // loaded. Without the extra, it loads the first signature. With no signatures at all, the
        // image view is hidden.
        if (workOrderInfo.signatureList != null && workOrderInfo.signatureList.size() > 0) {
            String signid = getIntent().getStringExtra("signid");
            iv_signature_image.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(signid)) {
                for (int i = 0; i < workOrderInfo.signatureList.size(); i++) {
                    if (workOrderInfo.signatureList.get(i).workSignatureId.equals(signid)) {
                        SignatureBean signatureBean = workOrderInfo.signatureList.get(i);
                        JustGlide.justGlide(getMActivity(), signatureBean.signature, iv_signature_image);
                        break;
                    }
                }
                //自动滚到最底部
                AutoPartsApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sv_content.smoothScrollTo(0, sv_content.getChildAt(0).getHeight());
                    }
                }, 500);
            } else {
                SignatureBean signatureBean = workOrderInfo.signatureList.get(0);
                JustGlide.justGlide(getMActivity(), signatureBean.signature, iv_signature_image);
            }
        } else {
            iv_signature_image.setVisibility(View.GONE);
        }
        tv_total_final_price.setText("¥" + workOrderInfo.amount);

        //设置button显示与隐藏
        setGone(R.id.tv_carer_sign, !workOrderInfo.status.equals("-1"));
        setGone(R.id.tv_work_start, workOrderInfo.status.equals("0"));
        setGone(R.id.tv_working_edit, workOrderInfo.status.equals("0") ||
                workOrderInfo.status.equals("1"));
        setGone(R.id.tv_work_finish, workOrderInfo.status.equals("1"));
        setGone(R.id.tv_rubbish, workOrderInfo.status.equals("1") || workOrderInfo.status.equals(
                "2"));
        setGone(R.id.tv_work_end_pay, workOrderInfo.status.equals("2") &&
                workOrderInfo.settleStatus.equals("0"));
        setGone(R.id.tv_back_order, workOrderInfo.status.equals("-1") && workOrderInfo.isReorder.equals(
                "0"));
        setGone(R.id.tv_order_delete, workOrderInfo.status.equals("-1"));
    }

    /**
     * Returns the placeholder "暂无" for a null or empty string, since TextUtils.isEmpty treats both
     * as empty. Any other string comes back unchanged.
     */
    public String isEmpty(String str) {
        return TextUtils.isEmpty(str) ? "暂无" : str;
    }

    /**
     * Despite its name, a true flag makes the view visible and false makes it GONE. Either way, it
     * also attaches this activity as the click listener, so hidden buttons get a listener too.
     */
    public void setGone(int id, boolean visible) {
        View view = findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        // Registers for the reload events that this activity's own server actions post. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, because initData touches views and dialogs. Events of any type
     * other than 18 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        if (messageEvent.type == 18) {
            initData();
        }
    }

    @Override
    protected void initData() {
        // With the "show" extra set to true, the history-sign link and the bottom button bar are
        // hidden, so the order is view-only.
        workOrderId = getIntent().getStringExtra("id");
        if (getIntent().getBooleanExtra("show", false)) {
            findViewById(R.id.tv_history_sign).setVisibility(View.GONE);
            findViewById(R.id.ll_bottom_btns).setVisibility(View.GONE);
        }
        // With no id, no order is requested and workOrderInfo stays null, so every click handler
        // returns early. The system parameters are still fetched below.
        if (!TextUtils.isEmpty(workOrderId)) {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("workOrderId", workOrderId);
            // The result arrives asynchronously: the wait dialog is dismissed in both callbacks,
            // and setUIData runs only on success.
            NetWorks.Companion.getWorkOrderInfo(map, new CommonObserver<CommonBean<WorkOrder>>() {

                @Override
                public void onSuccess(CommonBean<WorkOrder> workOrderCommonBean) {
                    dismissDialog();
                    workOrderInfo = workOrderCommonBean.getObject();
                    setUIData();
                }

                @Override
                public void onFail(String errorMsg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), errorMsg);
                }
            });
        }
        // Stores the two signature flags and shows the watermark background when orderWatermark is
        // "1". Nothing in this callback hides the watermark again on a reload.
        getSystemParams(new HttpCallBack() {
            @Override
            public void onCallback(SystemParams systemParams) {
                isServiceSign = "1".equals(systemParams.serviceSign);
                isSettleSign = "1".equals(systemParams.settleSign);
                if ("1".equals(systemParams.orderWatermark)) {
                    wv_bg.showWater();
                }
            }
        });
    }

    /**
     * Each flag is true only when its system parameter equals "1". The start and settle flows
     * refresh them right before reading them, so an older value from initData is never used to
     * decide.
     */
    private boolean isServiceSign, isSettleSign;

    @Override
    public void onClick(View v) {
        // Clicks made before the order has loaded do nothing.
        if (workOrderInfo == null) return;
        int id = v.getId();
        if (id == R.id.tv_working_edit) {
            // Opens the order editor with the car, the owner, and the group and shop ids from
            // SpUtils, which default to "" when not stored.
            startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class)
                    .putExtra("carId", workOrderInfo.carId)
                    .putExtra("carOwnerId", workOrderInfo.carOwnerId)
                    .putExtra("groupId", SpUtils.getString(getMActivity(),
                            "groupId", ""))
                    .putExtra("shopId", SpUtils.getString(getMActivity(),
                            "shopId", ""))
                    .putExtra("name", workOrderInfo.carOwnerName)
                    .putExtra("mobile", workOrderInfo.carOwnerMobile)
                    .putExtra("plateNoAll", workOrderInfo.plateNoAll)
                    .putExtra("id", workOrderInfo.workOrderId));
        } else if (id == R.id.iv_mark_type) {
            startActivity(new Intent(getMActivity(), OrderIconDescriptionActivity.class));
        } else if (id == R.id.tv_copy_order_number) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(
                    ClipData.newPlainText("Label",
                            workOrderInfo.workOrderNo));
            MyUtils.showToast(getMActivity(), "已复制工单号", Gravity.CENTER);
        } else if (id == R.id.tv_carer_sign) {
            startActivity(new Intent(getMActivity(), SignatureActivity.class).putExtra("id",
                    workOrderId));
        } else if (id == R.id.tv_history_sign) {
            startActivity(new Intent(getMActivity(),
                    HistorySignListActivity.class).putExtra("id", workOrderId));
        } else if (id == R.id.tv_rubbish) {
            // The discard dialog's callback calls rubbish() directly.
            new Sure2RubbishDialog(getMActivity(), new DialogCallback() {
                @Override
                public void onCallBack(int state, Object... args) {
                    rubbish();
                }
            }).showDialog();
        } else if (id == R.id.tv_work_start) {
            // The confirmation goes on only when the dialog reports state 1. It then re-reads the
            // system parameters and either checks for a service signature of type 2 or starts the
            // order straight away.
            new Sure2DeleteDialog(getMActivity(), "确定施工开始吗？", new DialogCallback() {
                @Override
                public void onCallBack(int state, Object... args) {
                    if (state != 1) return;
                    getSystemParams(new HttpCallBack() {
                        @Override
                        public void onCallback(SystemParams systemParams) {
                            isServiceSign = "1".equals(systemParams.serviceSign);
                            isSettleSign = "1".equals(systemParams.settleSign);
                            if (isServiceSign) {
                                checkSign(2, workOrderId, workOrderInfo.carOwnerId);
                            } else {
                                startWorkWorkingOrder();
                            }
                        }
                    });

                }
            }).showDialog();
        } else if (id == R.id.tv_back_order) {
            // Same editor launch as the edit button, with "isback" set to true.
            startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class)
                    .putExtra("carId", workOrderInfo.carId)
                    .putExtra("carOwnerId", workOrderInfo.carOwnerId)
                    .putExtra("groupId", SpUtils.getString(getMActivity(),
                            "groupId", ""))
                    .putExtra("shopId", SpUtils.getString(getMActivity(),
                            "shopId", ""))
                    .putExtra("name", workOrderInfo.carOwnerName)
                    .putExtra("mobile", workOrderInfo.carOwnerMobile)
                    .putExtra("plateNoAll", workOrderInfo.plateNoAll)
                    .putExtra("id", workOrderInfo.workOrderId).putExtra("isback", true));
        } else if (id == R.id.tv_work_finish) {
            // Finishing first asks the server which parts are still to be taken out of stock.
            checkPartsOutStock();
        } else if (id == R.id.tv_work_end_pay) {
            // Settling re-reads the system parameters. If a settle signature is required, it
            // checks for signature type 4; otherwise it opens the payment screen directly.
            getSystemParams(new HttpCallBack() {
                @Override
                public void onCallback(SystemParams systemParams) {
                    isServiceSign = "1".equals(systemParams.serviceSign);
                    isSettleSign = "1".equals(systemParams.settleSign);
                    if (isSettleSign) {
                        checkSign(4, workOrderId, workOrderInfo.carOwnerId);
                    } else {
                        startActivity(new Intent(getMActivity(), WorkOrderEndingPayActivity.class).putExtra(
                                "id", workOrderId).putExtra("carerId",
                                workOrderInfo.carOwnerId));
                    }
                }
            });
        }
    }

    /**
     * Asks the server whether a signature of the given type exists for the order. If one does,
     * type 2 goes on to start the order and any other type opens the payment screen. If none does,
     * the signature screen opens with the type passed as "state".
     */
    private void checkSign(int type, String workOrderId, String carOwnerId) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        map.put("type", String.valueOf(type));
        NetWorks.Companion.signatureByState(map, new CommonObserver<CommonBean<SignatureBean>>() {
            @Override
            public void onSuccess(CommonBean<SignatureBean> signatureBeanCommonBean) {
                dismissDialog();
                // hasSignature is treated as a count, so any value above 0 counts as signed.
                if (signatureBeanCommonBean.getObject().hasSignature > 0) {
                    //已签名
                    if (type == 2) {
                        startWorkWorkingOrder();
                    } else {
                        startActivity(new Intent(getMActivity(), WorkOrderEndingPayActivity.class).putExtra(
                                "id", workOrderId).putExtra("carerId", carOwnerId));
                    }
                } else {
                    startActivity(new Intent(getMActivity(), SignatureActivity.class)
                            .putExtra("id", workOrderId)
                            .putExtra("carerId", carOwnerId)
                            .putExtra("state", type));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    //检查完成施工时配件是否出库页面
    private void checkPartsOutStock() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.checkPartsOutStock(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> listCommonBean) {
                dismissDialog();
                if (listCommonBean.getObject().size() == 0) finishWorkingOrder();
                else {
                    startActivity(new Intent(getMActivity(), PartsOutConfirmActivity.class).putExtra("id",
                            workOrderId));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    //完成施工单
    private void finishWorkingOrder() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.finishWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> listCommonBean) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), listCommonBean.getInfo());
                EventBus.getDefault().post(new MessageEvent(18));
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    //废弃施工单
    public void rubbish() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.rubbishWorkOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> listCommonBean) {
                dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(getMActivity(), listCommonBean.getInfo());
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    //开始施工单
    public void startWorkWorkingOrder() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.startWorkWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> listCommonBean) {
                dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(getMActivity(), listCommonBean.getInfo());
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Without this unregister, EventBus would keep a reference to the destroyed activity and
        // still deliver type 18 events to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
