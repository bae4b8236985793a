/*
 * Shows read-only details of one part that goes into and out of stock at once. The part arrives as
 * a serializable ServiceParts under the intent extra "data", and initData copies its fields into
 * the TextViews that initView bound. The two warehouse views that initView makes visible get no
 * data here.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.MyUtils;

public class OutAndIntoPartsDetailActivity extends BaseActivity2 {
    private TextView tv_parts_name;
    private TextView tv_parts_no;
    private TextView tv_oem;
    private TextView tv_brand;
    private TextView tv_model;
    private TextView tv_unit;
    private TextView tv_single_price;
    private TextView tv_into_count;
    private TextView tv_out_count;

    @Override
    protected void initView() {
        setTitleText("即入即出配件详情");

        findViewById(R.id.tv_into_warehouse).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_into_warehouse_cast).setVisibility(View.VISIBLE);


        tv_parts_name = findViewById(R.id.tv_parts_name);
        tv_parts_no = findViewById(R.id.tv_parts_no);
        tv_oem = findViewById(R.id.tv_oem);
        tv_brand = findViewById(R.id.tv_brand);
        tv_model = findViewById(R.id.tv_model);
        tv_unit = findViewById(R.id.tv_unit);
        tv_single_price = findViewById(R.id.tv_single_price);
        tv_into_count = findViewById(R.id.tv_into_count);
        tv_out_count = findViewById(R.id.tv_out_count);
    }

    @Override
    protected void initData() {
        // The caller must pass a ServiceParts under "data"; it is used without a null check.
        ServiceParts bean = (ServiceParts) getIntent().getSerializableExtra("data");
        tv_parts_name.setText(bean.partsName);
        tv_parts_no.setText(bean.partsNo);
        tv_oem.setText(bean.oem);
        tv_brand.setText(bean.brand);
        tv_model.setText(bean.model);
        tv_unit.setText(bean.unit);
        // The price goes through MyUtils.get2Point and gets a ¥ prefix.
        tv_single_price.setText("¥" + MyUtils.get2Point(bean.price));

        // parts pass straight through, so in and out counts are the same
        tv_into_count.setText(String.valueOf(bean.quantity));
        tv_out_count.setText(String.valueOf(bean.quantity));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_parts_detail;
    }
}
