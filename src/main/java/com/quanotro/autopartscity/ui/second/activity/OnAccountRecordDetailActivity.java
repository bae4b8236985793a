/*
 * Shows one credit record fetched from the server by the id in the launching intent, and reloads
 * it whenever an EventBus event of type 15 arrives. initData reads the id and calls
 * getRecordDetail, whose success callback stores the record and passes it to updateUI. The
 * record's status decides whether the edit action and the pay button are offered. Clicks open the
 * editor with the same id, or the settlement screen with the loaded record. The activity registers
 * with the default EventBus in setListener and unregisters in onDestroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnAccountRecordDetailActivity extends BaseActivity2 {
    /**
     * Record id from the intent's "id" extra; sent as creditorLogId on every fetch and passed
     * unchanged to the editor.
     */
    private String creditorLogId;
    private TextView tv_pay_status;
    private TextView tv_operator;
    private TextView tv_pay;
    private TextView tv_order_no;
    private TextView tv_car_no;
    private TextView tv_carer_name;
    private TextView tv_borrow_money;
    private TextView tv_pay_borrow;
    private TextView tv_borrow_date;
    private TextView tv_borrow_remark;
    private TextView tv_pay_time;
    private TextView tv_pay_type;
    private View ll_over_borrow_layout;
    /**
     * Last record returned by the server; null until the first fetch succeeds. updateUI reads it,
     * and the pay click passes it on as the "data" extra.
     */
    private RecordBean recordBeanDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_record_detail;
    }

    @Override
    protected void initView() {
        setTitleText("挂账记录详情");
        tv_pay = findViewById(R.id.tv_pay);
        // Clicks are handled by this activity's onClick, which dispatches on the view id.
        tv_pay.setOnClickListener(this);
        tv_pay_status = findViewById(R.id.tv_pay_status);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_car_no = findViewById(R.id.tv_car_no);
        tv_carer_name = findViewById(R.id.tv_carer_name);
        tv_borrow_money = findViewById(R.id.tv_borrow_money);
        tv_pay_borrow = findViewById(R.id.tv_pay_borrow);
        tv_borrow_date = findViewById(R.id.tv_borrow_date);
        tv_borrow_remark = findViewById(R.id.tv_borrow_remark);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        ll_over_borrow_layout = findViewById(R.id.ll_over_borrow_layout);
        tv_operator = findViewById(R.id.tv_operator);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because getRecordDetail shows a dialog and updateUI touches views.
     * OnAccountRecordFinishActivity posts type 15 after a settlement succeeds, so the status shown
     * here is refreshed when that screen closes; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFinish(MessageEvent event) {
        if (event.type == 15) {
            getRecordDetail();
        }
    }

    @Override
    protected void initData() {
        creditorLogId = getIntent().getStringExtra("id");
        getRecordDetail();
    }

    /**
     * Shows the wait dialog and then requests the record; both callbacks dismiss it. A failure
     * only shows the server message and leaves the earlier view contents as they were.
     */
    private void getRecordDetail() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("creditorLogId", creditorLogId);
        NetWorks.Companion.getBorrowRecordDetail(params, new CommonObserver<CommonBean<RecordBean>>() {
            @Override
            public void onSuccess(CommonBean<RecordBean> bean) {
                dismissDialog();
                recordBeanDetail = bean.getObject();
                updateUI();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void updateUI() {
        // Only status "0" shows the unpaid label and turns on the edit action and the pay button.
        // Any other status changes the label text and colour and turns both off.
        if (recordBeanDetail.status.equals("0")) {
            tv_pay_status.setText("未还清");
            tv_pay_status.setTextColor(0xffff0000);
            setRightText("编辑").setOnClickListener(this);
            tv_pay.setVisibility(View.VISIBLE);
        } else {
            tv_pay_status.setTextColor(0xff00ff00);
            tv_pay_status.setText("已还清");
            setRightText("").setOnClickListener(null);
            tv_pay.setVisibility(View.GONE);
        }
        // Amounts and dates are shown exactly as the server sent them, with no formatting.
        tv_operator.setText(recordBeanDetail.employeeName);
        tv_order_no.setText(recordBeanDetail.workOrderNo);
        tv_car_no.setText(recordBeanDetail.plateNoAll);
        tv_carer_name.setText(recordBeanDetail.carOwnerName);
        tv_borrow_money.setText(recordBeanDetail.creditAmount);
        tv_pay_borrow.setText(recordBeanDetail.settledAmount);
        tv_borrow_date.setText(recordBeanDetail.creditTime);
        tv_borrow_remark.setText(recordBeanDetail.remark);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(getMActivity(), EditOnAccountRecordActivity.class).putExtra("id", creditorLogId));
                break;

            case R.id.tv_pay:
                // Passes the whole loaded record as a Serializable extra under "data";
                // OnAccountRecordFinishActivity reads it in its single-record branch because
                // "onkey" is not set.
                startActivity(new Intent(getMActivity(), OnAccountRecordFinishActivity.class).putExtra("data", recordBeanDetail));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in setListener; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
