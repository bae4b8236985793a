/*
 * Shows a transfer-success screen built from two values stored through SpUtils, and closes when
 * the finish button is tapped.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.SpUtils;

/**
 * 转账成功界面
 */
public class TransPaySuccessActivity extends BaseActivity2 {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans_pay_success;
    }

    @Override
    protected void initView() {
        TextView  tv_2_nickname = findViewById(R.id.tv_2_nickname);
        TextView  tv_trans_amount = findViewById(R.id.tv_trans_amount);
        // Both values default to an empty string, so with nothing stored the labels show only
        // their fixed text; for example, the amount shows just the ¥ sign.
        String  wx_pay_id = SpUtils.getString(getMActivity(),"wx_pay_id","");
        String  wx_pay_amount = SpUtils.getString(getMActivity(),"wx_pay_amount","");
        tv_2_nickname.setText("待"+wx_pay_id+"确认收款");
        tv_trans_amount.setText("¥"+wx_pay_amount);

        findViewById(R.id.tv_over).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Only tv_over is given this listener, so any click handled here ends the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
