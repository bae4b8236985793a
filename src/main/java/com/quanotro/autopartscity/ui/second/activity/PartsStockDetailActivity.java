/*
 * Shows the stock details of one part for a stocktaking entry. initData sends the "id" extra as
 * stocktakingBillPartsId to getSinglePartsStockInfo, keeps the returned ServiceParts in
 * servicePartsInfo, and copies its fields into the text views found in initView. Clicks do nothing
 * until that reply has arrived. After that, the 30-day sales row opens Day30TrendActivity for the
 * part.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class PartsStockDetailActivity extends BaseActivity2 {
    private TextView tv_parts_name, tv_model, tv_brand, tv_oem, tv_stock_position,
            tv_before_stock, tv_after_stock, tv_unit, tv_last_price, tv_sale_price, tv_parts_code;

    /**
     * Null until getSinglePartsStockInfo succeeds; onClick checks it to ignore taps made before
     * the data is loaded.
     */
    private ServiceParts servicePartsInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_parts_stock_detail;
    }

    @Override
    protected void initView() {
        setTitleText("配件库存详情");
        tv_parts_name = findViewById(R.id.tv_parts_name);
        tv_model = findViewById(R.id.tv_model);
        tv_brand = findViewById(R.id.tv_brand);
        tv_oem = findViewById(R.id.tv_oem);
        tv_stock_position = findViewById(R.id.tv_stock_position);
        tv_before_stock = findViewById(R.id.tv_before_stock);
        tv_after_stock = findViewById(R.id.tv_after_stock);
        tv_unit = findViewById(R.id.tv_unit);
        tv_last_price = findViewById(R.id.tv_last_price);
        tv_sale_price = findViewById(R.id.tv_sale_price);
        tv_parts_code = findViewById(R.id.tv_parts_code);
        findViewById(R.id.ll_30_sale_count).setOnClickListener(this);
        findViewById(R.id.ll_buy_parts).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Copies each record field into its own view. It is called only from onSuccess, after initView
     * has found every view.
     */
    private void updateUI(){
        tv_parts_name.setText(servicePartsInfo.partsName);
        tv_model.setText(servicePartsInfo.model);
        tv_brand.setText(servicePartsInfo.brand);
        tv_oem.setText(servicePartsInfo.oem);
        tv_stock_position.setText(servicePartsInfo.locationCode);
        tv_before_stock.setText(servicePartsInfo.beforeQuantity);
        tv_after_stock.setText(servicePartsInfo.afterQuantity);
        tv_unit.setText(servicePartsInfo.unit);
        // newestCost fills the last-price field and price fills the sale-price field.
        tv_last_price.setText(servicePartsInfo.newestCost);
        tv_sale_price.setText(servicePartsInfo.price);
        tv_parts_code.setText(servicePartsInfo.barCode);
    }

    @Override
    protected void initData() {
        String id=getIntent().getStringExtra("id");
        HashMap<String,String> map =new HashMap<>();
        map.put("stocktakingBillPartsId",id);
        showWaitDialog();
        NetWorks.Companion.getSinglePartsStockInfo(map, new CommonObserver<CommonBean<ServiceParts>>() {
            @Override
            public void onSuccess(CommonBean<ServiceParts> t) {
                dismissDialog();
                servicePartsInfo=t.getObject();
                updateUI();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps made before the detail loads, or after a failed load, return here because no part
        // is known yet.
        if(servicePartsInfo==null){
            return;
        }
        if (v.getId() == R.id.ll_30_sale_count) {
            // The trend screen is keyed by partsId from the loaded record, not by the stocktaking
            // id this screen was opened with.
            startActivity(new Intent(getMActivity(), Day30TrendActivity.class).putExtra("id",servicePartsInfo.partsId));
        } else if (v.getId() == R.id.ll_buy_parts) {

        }
    }
}
