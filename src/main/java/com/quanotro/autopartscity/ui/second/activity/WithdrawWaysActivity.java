/*
 * Offers two payout destinations, each opening its own account list screen. The cashier flag
 * received in the intent is forwarded to whichever screen is opened.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

public class WithdrawWaysActivity extends BaseActivity2 {

    private boolean cashier;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_ways;
    }

    @Override
    protected void initView() {
        setTitleText("选择提现方式");

        findViewById(R.id.ll_zfb_way).setOnClickListener(this);
        findViewById(R.id.ll_bank_way).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Defaults to false when the extra is absent; it is read here and used when either option
        // is clicked.
        cashier = getIntent().getBooleanExtra("cashier", false);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Each option forwards the same cashier extra, so the next screen sees the caller's value.
        if (i == R.id.ll_zfb_way) {
            startActivity(new Intent(getMActivity(), ZFBAccountListActivity.class).putExtra("cashier", cashier));
        } else if (i == R.id.ll_bank_way) {
            startActivity(new Intent(getMActivity(), BankCardListActivity.class).putExtra("cashier", cashier));
        }
    }
}
