/*
 * Shows a credit company passed in the "data" extra, with an edit action that opens
 * OnAmountCompanyEditActivity with the company and its creditorCompanyId. The screen registers
 * with the default EventBus in setListener, closes itself when an event of type 15 arrives, and
 * unregisters in onDestroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnAmountCompanyDetailActivity extends BaseActivity2 {
    private TextView tv_company_name;
    private TextView tv_company_mobile;
    private TextView tv_company_contact;
    private TextView tv_can_borrow_money;
    private TextView tv_borrow_remark;
    private BusinessInfo businessInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_company_detail;
    }

    @Override
    protected void initView() {
        setTitleText("挂账单位详情");
        setRightText("删除").setOnClickListener(this);
        findViewById(R.id.tv_edit_company_info).setOnClickListener(this);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_company_mobile = findViewById(R.id.tv_company_mobile);
        tv_company_contact = findViewById(R.id.tv_company_contact);
        tv_can_borrow_money = findViewById(R.id.tv_can_borrow_money);
        tv_borrow_remark = findViewById(R.id.tv_borrow_remark);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
    }

    /**
     * Because of type 15, a successful settlement in OnAccountRecordFinishActivity also closes
     * this screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEdit(MessageEvent event) {
        if (event.type == 15) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Fields are filled once from the passed object, so nothing in this class refreshes them
        // while the screen stays open.
        businessInfo = (BusinessInfo) getIntent().getSerializableExtra("data");
        tv_company_name.setText(businessInfo.companyName);
        tv_company_mobile.setText(businessInfo.phone);
        tv_company_contact.setText(businessInfo.linkman);
        tv_can_borrow_money.setText(businessInfo.creditAmount);
        tv_borrow_remark.setText(businessInfo.remark);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                break;

            case R.id.tv_edit_company_info:
                // Started for result with request code 11, passing both the company object as
                // "data" and its creditorCompanyId as "id".
                startActivityForResult(new Intent(getMActivity(), OnAmountCompanyEditActivity.class).putExtra("data", businessInfo).putExtra("id", businessInfo.creditorCompanyId), 11);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in setListener, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
