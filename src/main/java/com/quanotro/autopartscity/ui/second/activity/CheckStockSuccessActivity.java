/*
 * Simple completion screen for a stocktaking: it sets its title, and tapping the back-to-list
 * button just finishes this activity, revealing whatever screen lies beneath it.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

public class CheckStockSuccessActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_success;
    }

    @Override
    protected void initView() {
        setTitleText("盘点完成");
        findViewById(R.id.tv_back_2_list).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_back_2_list){
            finish();
        }
    }
}
