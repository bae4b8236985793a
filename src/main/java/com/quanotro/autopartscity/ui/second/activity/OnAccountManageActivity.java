/*
 * Shows the on-account management menu with three entries, each opening its own screen: the record
 * list, the company list and the payment record list. Nothing is loaded here, so initData and
 * setListener stay empty and all navigation goes through onClick.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

public class OnAccountManageActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_manage;
    }

    @Override
    protected void initView() {
        setTitleText("挂账管理");
        findViewById(R.id.ll_on_account_record).setOnClickListener(this);
        findViewById(R.id.ll_on_account_company).setOnClickListener(this);
        findViewById(R.id.ll_on_account_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_on_account_record:
                startActivity(new Intent(getMActivity(), OnAccountRecordActivity1.class));
                break;
            case R.id.ll_on_account_company:
                // Opened without the "select" extra, so the company list opens the detail screen
                // on tap instead of returning a result.
                startActivity(new Intent(getMActivity(), OnAccountCompanyListActivity.class));
                break;
            case R.id.ll_on_account_pay:
                startActivity(new Intent(getMActivity(), OnAccountPayRecordActivity.class));
                break;
            default:
                break;
        }
    }
}
