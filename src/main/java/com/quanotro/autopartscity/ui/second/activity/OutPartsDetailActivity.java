/*
 * Shows the fields of one outbound part, passed in the Intent as a serialized ServiceParts under
 * "data". initView binds the eight text views and initData fills them, so the views must be bound
 * before the data is read. Nothing is loaded from the network and no listeners are set.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

public class OutPartsDetailActivity extends BaseActivity2 {
    private TextView tv_parts_name;
    private TextView tv_parts_no;
    private TextView tv_oem;
    private TextView tv_brand;
    private TextView tv_model;
    private TextView tv_unit;
    private TextView tv_single_price;
    private TextView tv_out_count;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_parts_detail;
    }

    @Override
    protected void initView() {
        setTitleText("出库配件详情");

        tv_parts_name = findViewById(R.id.tv_parts_name);
        tv_parts_no = findViewById(R.id.tv_parts_no);
        tv_oem = findViewById(R.id.tv_oem);
        tv_brand = findViewById(R.id.tv_brand);
        tv_model = findViewById(R.id.tv_model);
        tv_unit = findViewById(R.id.tv_unit);
        tv_single_price = findViewById(R.id.tv_single_price);
        tv_out_count = findViewById(R.id.tv_out_count);
    }

    @Override
    protected void initData() {
        // The extra is cast straight to ServiceParts, and its fields are copied to the views as
        // they stand.
        ServiceParts serviceParts = (ServiceParts) getIntent().getSerializableExtra("data");
        tv_parts_name.setText(serviceParts.partsName);
        tv_parts_no.setText(serviceParts.partsNo);
        tv_oem.setText(serviceParts.oem);
        tv_brand.setText(serviceParts.brand);
        tv_model.setText(serviceParts.model);
        tv_unit.setText(serviceParts.unit);
        // The price is prefixed with a yuan sign, and the quantity is turned into text with
        // String.valueOf before display.
        tv_single_price.setText("¥" + serviceParts.price);
        tv_out_count.setText(String.valueOf(serviceParts.quantity));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
