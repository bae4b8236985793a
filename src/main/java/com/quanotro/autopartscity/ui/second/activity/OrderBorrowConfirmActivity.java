/*
 * Charges a work order to an on-account company. The work order id, amounts, settlement remark and
 * stored-value fields come in as intent extras and are sent on unchanged. initData shows the
 * amount and asks lastcreditorCompany for the company this car owner was last charged to,
 * preselecting it if one exists. The user can pick another company through
 * OnAccountCompanyListActivity in select mode. buinessInfo holds the current choice and must be
 * set before the charge request is sent. On success the screen posts two events, opens
 * BorrowSuccessActivity and finishes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderBorrowConfirmActivity extends BaseActivity2 {


    private String workOrderId;
    private String discountAmount;
    private String amount;
    private String settleRemark;
    private String hasValuePay;
    private String valueAmount;
    private TextView tv_need_pay_money;
    private TextView tv_borrow_company;
    private TextView et_borrow_remark;
    /**
     * Null until a company is chosen, either by the last-company lookup or by the picker. onClick
     * uses it to block submitting.
     */
    private BusinessInfo buinessInfo;

    @Override
    protected void initView() {
        setTitleText("挂账");

        tv_need_pay_money = findViewById(R.id.tv_need_pay_money);
        tv_borrow_company = findViewById(R.id.tv_borrow_company);
        et_borrow_remark = findViewById(R.id.et_borrow_remark);
        findViewById(R.id.ll_select_borrow_company).setOnClickListener(this);
        findViewById(R.id.btn_borrow).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        workOrderId = intent.getStringExtra("workOrderId");
        discountAmount = intent.getStringExtra("discountAmount");
        amount = intent.getStringExtra("amount");
        settleRemark = intent.getStringExtra("settleRemark");
        hasValuePay = intent.getStringExtra("hasValuePay");
        valueAmount = intent.getStringExtra("valueAmount");
        // The amount extra is shown as given, with only a ¥ prefix.
        tv_need_pay_money.setText("¥" + amount);

        // preselect the company this car owner last charged to
        HashMap<String, String> params = new HashMap<>();
        // The car owner id arrives under the extra key "carerId" and is sent as carOwnerId.
        params.put("carOwnerId", getIntent().getStringExtra("carerId"));
        NetWorks.Companion.lastcreditorCompany(params, new CommonObserver<CommonBean<BusinessInfo>>() {
            @Override
            public void onSuccess(CommonBean<BusinessInfo> entity) {
                // A response without a creditorCompanyId leaves the selection empty. Only the name
                // and id are copied, the two fields this screen uses.
                if (entity.getObject() != null && !TextUtils.isEmpty(entity.getObject().creditorCompanyId)) {
                    buinessInfo = new BusinessInfo();
                    buinessInfo.companyName = entity.getObject().companyName;
                    buinessInfo.creditorCompanyId = entity.getObject().creditorCompanyId;
                    tv_borrow_company.setText(buinessInfo.companyName);
                }
            }

            // A failed lookup is silent, so the user just picks a company by hand.
            @Override
            public void onFail(String msg) {

            }
        });


    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select_borrow_company) {
            // The "select" flag opens the company list for choosing rather than browsing, and
            // request code 11 routes the choice to onActivityResult.
            startActivityForResult(new Intent(getMActivity(), OnAccountCompanyListActivity.class).putExtra("select", true), 11);
        } else if (v.getId() == R.id.btn_borrow) {
            if (buinessInfo == null) {
                MyUtils.showToast(getMActivity(), "请选择挂账单位");
            } else {
                borrowOrderMoney();
            }
        }
    }

    private void borrowOrderMoney() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        map.put("discountAmount", discountAmount);
        map.put("amount", amount);
        map.put("settleRemark", settleRemark);
        // payType is fixed at "3" for this on-account charge. The other amounts are forwarded
        // exactly as received from the intent.
        map.put("payType", "3");
        map.put("hasValuePay", hasValuePay);
        map.put("valueAmount", valueAmount);
        map.put("creditorCompanyId", buinessInfo.creditorCompanyId);
        map.put("remark", et_borrow_remark.getText().toString().trim());
        NetWorks.Companion.borrowWorkingOrderMoney(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> entity) {
                dismissDialog();
                // Events 18 and 14 are posted before this screen finishes, so their subscribers
                // react while BorrowSuccessActivity opens.
                EventBus.getDefault().post(new MessageEvent(18));
                EventBus.getDefault().post(new MessageEvent(14));
                MyUtils.showToast(getMActivity(), entity.getInfo());
                startActivity(new Intent(getMActivity(), BorrowSuccessActivity.class));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && data != null) {
            // The picker returns the chosen company as a BusinessInfo under "data", which replaces
            // any preselected company.
            buinessInfo = (BusinessInfo) data.getSerializableExtra("data");
            tv_borrow_company.setText(buinessInfo.companyName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_borrow_confirm;
    }
}
