/*
 * Lets the user edit the remark of one on-account record, identified by the "id" intent extra.
 * initData loads the record and fills read-only labels plus the editable remark; pressing the next
 * button sends the trimmed remark back with the same id. On a successful save it posts
 * MessageEvent(15) on the default EventBus so subscribers learn of the change, shows the server's
 * message and closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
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

public class EditOnAccountRecordActivity extends BaseActivity2 {
    private TextView tv_order_no, tv_borrow_money, tv_borrow_company_name, tv_surplus_borrow, et_borrow_remark;
    /**
     * Record id from the intent; the same value keys both the detail load and the save.
     */
    private String creditorLogId;
    /**
     * Set only by a successful detail load; updateUI reads it without a null check.
     */
    private RecordBean recordBeanDetail;

    @Override
    protected void initView() {
        setTitleText("编辑挂账记录");
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_borrow_money = findViewById(R.id.tv_borrow_money);
        tv_borrow_company_name = findViewById(R.id.tv_borrow_company_name);
        tv_surplus_borrow = findViewById(R.id.tv_surplus_borrow);
        et_borrow_remark = findViewById(R.id.et_borrow_remark);
        findViewById(R.id.tv_make_ticket_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        creditorLogId = getIntent().getStringExtra("id");
        getRecordDetail();
    }

    private void getRecordDetail() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("creditorLogId", creditorLogId);
        NetWorks.Companion.getBorrowRecordDetail(map, new CommonObserver<CommonBean<RecordBean>>() {
            @Override
            public void onSuccess(CommonBean<RecordBean> tList) {
                dismissDialog();
                recordBeanDetail = tList.getObject();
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
        tv_order_no.setText(recordBeanDetail.workOrderNo);
        tv_borrow_money.setText(recordBeanDetail.creditAmount);
        tv_borrow_company_name.setText(recordBeanDetail.companyName);
        // An empty or null remaining amount is shown as unlimited (不限) rather than as a number.
        if (TextUtils.isEmpty(recordBeanDetail.companyRemainAmount)) {
            tv_surplus_borrow.setText("剩余挂账金额：不限");
        } else {
            tv_surplus_borrow.setText("剩余挂账金额：" + recordBeanDetail.companyRemainAmount);
        }
        // Prefills the editable remark, so saving without edits resends the loaded text.
        et_borrow_remark.setText(recordBeanDetail.remark);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_make_ticket_next) {
            editRecordLog();
        }
    }

    /**
     * Unlike the settlement-remark screen, no emptiness check runs here: a blank field is sent as
     * an empty string.
     */
    private void editRecordLog() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("creditorLogId", creditorLogId);
        map.put("remark", et_borrow_remark.getText().toString().trim());
        // The wait dialog is dismissed on both outcomes; on failure the screen stays open with the
        // typed remark kept.
        NetWorks.Companion.editBorrowRecordLog(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> tList) {
                dismissDialog();
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(getMActivity(), tList.getInfo());
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_on_account_record;
    }
}
