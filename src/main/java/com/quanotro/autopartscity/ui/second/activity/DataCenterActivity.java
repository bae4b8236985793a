/*
 * Shows a data-center menu whose five tappable rows each open a separate report screen; the
 * activity registers itself as the click listener for every row and routes each tap by view id in
 * onClick.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

public class DataCenterActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_center;
    }


    @Override
    protected void initView() {
        setTitleText("数据中心");
        // All rows share the activity as their listener, so a new row needs both a registration
        // here and a matching branch in onClick.
        findViewById(R.id.ll_day).setOnClickListener(this);
        findViewById(R.id.ll_pay).setOnClickListener(this);
        findViewById(R.id.ll_custom).setOnClickListener(this);
        findViewById(R.id.ll_car).setOnClickListener(this);
        findViewById(R.id.ll_grade).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        // A click from any view not matched below falls through with no action.
        if (view.getId() == R.id.ll_day) {
            startActivity(new Intent(getMActivity(), DayCalcActivity.class));
        } else if (view.getId() == R.id.ll_pay) {
            startActivity(new Intent(getMActivity(), PayCalcActivity.class));
        } else if (view.getId() == R.id.ll_custom) {
            startActivity(new Intent(getMActivity(), CustomCalcActivity.class));
        } else if (view.getId() == R.id.ll_car) {
            startActivity(new Intent(getMActivity(), CarCalcActivity.class));
        } else if (view.getId() == R.id.ll_grade) {
            startActivity(new Intent(getMActivity(), GradeCalcActivity.class));
        }
    }

}
