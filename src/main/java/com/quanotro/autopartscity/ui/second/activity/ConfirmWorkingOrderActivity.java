/*
 * Final step of building a work order: it shows the customer details passed in the launching
 * intent and the amount already stored in CreateWorkingOrderActivity.orderParams, and lets the
 * user fill in pick-up, timing, maintenance and delivery fields before submitting. initView binds
 * the views and sends every click to onClick. initData fills defaults from the intent and SpUtils.
 * When an "id" extra is present, initData also loads the existing order, and setUIData then
 * overwrites the form with it. On confirm, onClick writes the form into the shared orderParams map
 * and sends it to backWorkingOrder when "isback" is true, or to createWorkOrder otherwise. On
 * success it clears the shared project and part selections and finishes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.bean.WorkOrderSimple;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认工单
 */
public class ConfirmWorkingOrderActivity extends BaseActivity2 {

    /**
     * Holds the layout inflated by getContentView; initView hands it to KeyboardUtil, so
     * getContentView has to run before initView.
     */
    private View contentView;
    private EditText et_carer_info, et_company_name, et_order_type, et_key_number, et_next_keep_distance;
    private TextView et_work_start__time, et_next_care_time, et_get_car_person;
    private EditText et_send_fixer, et_send_fixer_mobile, et_order_remark;
    private TextView tv_need_pay_amount, tv_borrow_text;
    private ImageView iv_check_status_image;
    /**
     * Receiving worker, sent as pickEmployeeId and pickEmployee. It starts as the logged-in
     * employee, and the loaded order or the picker result can replace it.
     */
    private WorkerBean receiveCarWorker;
    /**
     * isBorrow is the IOU checkbox state, sent as "1" or "0" in isOnTick; isback makes confirm
     * call backWorkingOrder instead of createWorkOrder.
     */
    private boolean isBorrow, isback;
    /**
     * A non-empty workOrderId means an existing order is being edited: initData fetches it and
     * confirm adds it to the submitted params.
     */
    private String groupId, shopId, workOrderId;
    private WorkOrder workOrderInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_working_order;
    }

    @Override
    public View getContentView() {
        // Inflates a new copy of the layout and, as a side effect of the return, keeps it in
        // contentView for initView.
        return contentView = View.inflate(getMActivity(), R.layout.activity_confirm_working_order, null);
    }

    @Override
    protected void initView() {
        new KeyboardUtil(getMActivity(), contentView);
        setTitleText("确认工单");
        et_work_start__time = findViewById(R.id.et_work_start__time);
        et_next_care_time = findViewById(R.id.et_next_care_time);
        et_get_car_person = findViewById(R.id.et_get_car_person);
        et_carer_info = findViewById(R.id.et_carer_info);
        et_company_name = findViewById(R.id.et_company_name);
        et_order_type = findViewById(R.id.et_order_type);
        et_key_number = findViewById(R.id.et_key_number);
        et_next_keep_distance = findViewById(R.id.et_next_keep_distance);
        et_send_fixer = findViewById(R.id.et_send_fixer);
        et_send_fixer_mobile = findViewById(R.id.et_send_fixer_mobile);
        et_order_remark = findViewById(R.id.et_order_remark);
        tv_need_pay_amount = findViewById(R.id.tv_need_pay_amount);
        iv_check_status_image = findViewById(R.id.iv_check_status_image);
        tv_borrow_text = findViewById(R.id.tv_borrow_text);

        // Every clickable view uses this activity as its listener, so each click is dispatched by
        // view id in onClick.
        iv_check_status_image.setOnClickListener(this);
        tv_borrow_text.setOnClickListener(this);
        findViewById(R.id.ll_select_work_time).setOnClickListener(this);
        findViewById(R.id.ll_select_next_care_time).setOnClickListener(this);
        findViewById(R.id.ll_select_get_car_person).setOnClickListener(this);
        findViewById(R.id.btn_order_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("name");
        String mobile = intent.getStringExtra("mobile");
        String plateNoAll = intent.getStringExtra("plateNoAll");
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        isback = intent.getBooleanExtra("isback", false);
        // Joins name, plate number and mobile with full-width spaces into one display line.
        et_carer_info.setText(nickname + "　" + plateNoAll + "　" + mobile);
        et_company_name.setText(SpUtils.getString(getMActivity(), "companyName", ""));
        // The amount is read from the static map filled by CreateWorkingOrderActivity, not from
        // this intent.
        tv_need_pay_amount.setText("¥" + CreateWorkingOrderActivity.orderParams.get("amount"));
        workOrderId = intent.getStringExtra("id");
        // Editing an existing order. The request is asynchronous, so the defaults below are set
        // first and setUIData overwrites them when the response arrives.
        if (!TextUtils.isEmpty(workOrderId)) { //编辑工单
            showWaitDialog();
            HashMap<String, String> req = new HashMap<>();
            req.put("workOrderId", workOrderId);
            NetWorks.Companion.getWorkOrderInfo(req, new CommonObserver<CommonBean<WorkOrder>>() {

                @Override
                public void onSuccess(CommonBean<WorkOrder> result) {
                    dismissDialog();
                    workOrderInfo = result.getObject();
                    setUIData();
                }

                @Override
                public void onFail(String error) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), error);
                }
            });
        }
        // The default receiver is the current user stored in SpUtils, so a new order can be
        // confirmed without opening the worker picker.
        receiveCarWorker = new WorkerBean();
        receiveCarWorker.employeeId = SpUtils.getString(getMActivity(), "employeeId", "");
        receiveCarWorker.employeeName = SpUtils.getString(getMActivity(), "employeeName", "");
        et_get_car_person.setText(receiveCarWorker.employeeName);
    }

    /**
     * Copies the fetched order into the form. It runs from the success callback after initData's
     * defaults, so the loaded values replace them. The receiver is replaced only when the order
     * has a pickEmployeeId; otherwise the logged-in employee stays.
     */
    private void setUIData() {
        if (!TextUtils.isEmpty(workOrderInfo.pickEmployeeId)) {
            receiveCarWorker = new WorkerBean();
            receiveCarWorker.employeeId = workOrderInfo.pickEmployeeId;
            receiveCarWorker.employeeName = workOrderInfo.pickEmployee;
            et_get_car_person.setText(receiveCarWorker.employeeName);
        }
        et_work_start__time.setText(workOrderInfo.workStartTime);
        et_order_type.setText(workOrderInfo.workOrderType);
        et_key_number.setText(workOrderInfo.keyNo);
        et_next_keep_distance.setText(workOrderInfo.nextUpkeepKm);
        et_next_care_time.setText(workOrderInfo.nextUpkeepTime);
        et_send_fixer.setText(workOrderInfo.toSendUser);
        et_send_fixer_mobile.setText(workOrderInfo.toSendPhone);
        et_order_remark.setText(workOrderInfo.openRemark);
        // Only "1" marks the IOU as checked; any other value leaves it unchecked.
        isBorrow = workOrderInfo.isOnTick.equals("1");
        iv_check_status_image.setImageResource(isBorrow ? R.mipmap.checked : R.mipmap.nochecked);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any action, so pickers and the worker search open without
        // it covering the screen.
        AtyUtils.closeSoftInput(getMActivity());
        switch (v.getId()) {
            case R.id.iv_check_status_image:
            case R.id.tv_borrow_text: //借条
                // The icon and its label share one toggle, and the image is redrawn from the new
                // flag each time.
                isBorrow = !isBorrow;
                iv_check_status_image.setImageResource(isBorrow ? R.mipmap.checked : R.mipmap.nochecked);
                break;
            case R.id.ll_select_work_time: //选择施工时间
                PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                    @Override
                    public void getDate(Date date) {
                        // Formats the picked date with the 24-hour pattern "yyyy-MM-dd HH:mm:ss";
                        // the next-care picker below uses the same pattern.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateStr = sdf.format(date);
                        et_work_start__time.setText(dateStr);
                    }
                });
                pickerUtils.getDate("选择施工开始时间", true);
                break;
            case R.id.ll_select_next_care_time: //选择下次保养时间
                PickerUtils pickerUtils1 = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                    @Override
                    public void getDate(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateStr = sdf.format(date);
                        et_next_care_time.setText(dateStr);
                    }
                });
                pickerUtils1.getDate("选择下次保养时间", false);
                break;
            case R.id.ll_select_get_car_person: //选择接车人
                Intent intent_pick = new Intent(getMActivity(), WorkerSearchActivity.class);
                intent_pick.putExtra("groupId", groupId);
                intent_pick.putExtra("shopId", shopId);
                intent_pick.putExtra("title", "选择接车人员");
                intent_pick.putExtra("single", true);
                // Request code 11 is matched in onActivityResult. "single" asks for one worker,
                // and only the first element of the returned list is used.
                startActivityForResult(intent_pick, 11);
                break;
            case R.id.btn_order_confirm: //确认生成单据
                if (receiveCarWorker == null) {
                    MyUtils.showToast(getMActivity(), "请选择接车人");
                } else {
                    // param is the same map object as the static orderParams, not a copy, so every
                    // put below also changes orderParams after this screen closes.
                    HashMap<String, String> param = CreateWorkingOrderActivity.orderParams;
                    param.put("pickEmployeeId", receiveCarWorker.employeeId);
                    param.put("pickEmployee", receiveCarWorker.employeeName);
                    // The start time is taken untrimmed because it is either picker-formatted text
                    // or the value loaded from the order.
                    param.put("workStartTime", et_work_start__time.getText().toString());
                    param.put("workOrderType", et_order_type.getText().toString().trim());
                    param.put("keyNo", et_key_number.getText().toString().trim());
                    param.put("nextUpkeepKm", et_next_keep_distance.getText().toString().trim());
                    param.put("nextUpkeepTime", et_next_care_time.getText().toString().trim());
                    param.put("toSendUser", et_send_fixer.getText().toString().trim());
                    param.put("toSendPhone", et_send_fixer_mobile.getText().toString().trim());
                    param.put("openRemark", et_order_remark.getText().toString().trim());
                    param.put("isOnTick", isBorrow ? "1" : "0");
                    // Only an edit adds workOrderId; a new order is submitted without that key.
                    if (!TextUtils.isEmpty(workOrderId)) {
                        param.put("workOrderId", workOrderId);
                    }
                    showWaitDialog();
                    MyUtils.log(param.toString());
                    // The isback flag from the launching intent chooses the endpoint; both
                    // branches send the same param map.
                    if (isback) {
                        NetWorks.Companion.backWorkingOrder(param, new CommonObserver<CommonBean<Object>>() {

                            @Override
                            public void onSuccess(CommonBean<Object> result) {
                                dismissDialog();
                                MyUtils.showToast(getMActivity(), result.getInfo());
                                // On success it posts event code 18, empties the static project
                                // and part selections so the next order starts fresh, and then
                                // closes.
                                EventBus.getDefault().post(new MessageEvent(18));
                                AddProjectServiceActivity.selectProjects.clear();
                                SelectProjectPartsActivity.selectParts.clear();
                                finish();
                            }

                            @Override
                            public void onFail(String error) {
                                dismissDialog();
                                MyUtils.showToast(getMActivity(), error);
                            }
                        });
                    } else {
                        NetWorks.Companion.createWorkOrder(param, new CommonObserver<CommonBean<WorkOrderSimple>>() {

                            @Override
                            public void onSuccess(CommonBean<WorkOrderSimple> result) {
                                dismissDialog();
                                //显示成功页面
                                startActivity(new Intent(getMActivity(), CreateWorkOrderSuccessActivity.class).
                                        putExtra("id", result.getObject().workOrderId).
                                        putExtra("ownId", result.getObject().carOwnerId));
                                AddProjectServiceActivity.selectProjects.clear();
                                SelectProjectPartsActivity.selectParts.clear();
                                // Event 17 is posted after every successful create; event 18 is
                                // posted as well when an existing order was edited.
                                EventBus.getDefault().post(new MessageEvent(17));
                                if (!TextUtils.isEmpty(workOrderId)) {
                                    EventBus.getDefault().post(new MessageEvent(18));
                                }
                                finish();
                            }

                            @Override
                            public void onFail(String error) {
                                dismissDialog();
                                MyUtils.showToast(getMActivity(), error);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the worker picker's result. resultCode is not checked, so any returned
        // intent that has data is applied.
        if (11 == requestCode && data != null) {
            List<WorkerBean> selectWorkers = (List<WorkerBean>) data.getSerializableExtra("datas");
            // An empty selection keeps the previous receiver and leaves the displayed name
            // unchanged.
            if (selectWorkers.size() > 0) {
                receiveCarWorker = selectWorkers.get(0);
                et_get_car_person.setText(receiveCarWorker.employeeName);
            }
        }
    }

}
