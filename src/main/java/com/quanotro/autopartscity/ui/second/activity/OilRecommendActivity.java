/*
 * Shows recommended engine oil and gearbox oil for one vehicle on two tabs that share a single
 * list. The vehicle is identified by the "vin" extra, or by the "vehicleJson" extra when vin is
 * empty. select switches the tab highlight and then does one of two things: it fetches that tab's
 * data, or, if leftData or rightData is already cached, it rebuilds the adapter from the cache.
 * Each fetch shows a WaitDialog and dismisses it on success or failure. On failure it only shows a
 * toast and leaves the cache null, so the next visit to that tab tries again.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OilInfoListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarOilInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.Arrays;
import java.util.HashMap;

public class OilRecommendActivity extends BaseActivity2 {
    /**
     * Row labels for the engine tab; the adapter receives them with the flag true and leftData, so
     * the order here is the order of the rows shown.
     */
    private String[] leftKeys = {"发动机", "排量", "机油推荐", "机油加注量", "燃油动力"};
    /**
     * Row labels for the gearbox tab, paired with the flag false and rightData.
     */
    private String[] rightKeys = {"变速箱", "变速箱油推荐", "变速箱类型", "变速箱油加注量",};
    private String vin;
    private String vehicleJson;
    private TextView tv_item_1, tv_item_2;
    private View v_item_1, v_item_2;
    private RecyclerView rl_infos;
    /**
     * Per-tab response cache; null means not fetched yet or the last fetch failed, and select
     * checks exactly this to decide whether to send a request.
     */
    private CarOilInfo leftData,rightData;
    private TextView tv_car_brand;
    private TextView tv_car_info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oil_recommend;
    }

    @Override
    protected void initView() {
        setTitleText("油品推荐");
        tv_car_brand = findViewById(R.id.tv_car_brand);
        tv_car_info = findViewById(R.id.tv_car_info);
        findViewById(R.id.rl_item_1).setOnClickListener(this);
        findViewById(R.id.rl_item_2).setOnClickListener(this);
        tv_item_1 = findViewById(R.id.tv_item_1);
        tv_item_2 = findViewById(R.id.tv_item_2);
        v_item_1 = findViewById(R.id.v_item_1);
        v_item_2 = findViewById(R.id.v_item_2);
        rl_infos = findViewById(R.id.rl_infos);
        rl_infos.setLayoutManager(new LinearLayoutManager(getMActivity()));
    }

    @Override
    protected void initData() {
        vin = getIntent().getStringExtra("vin");
        // vehicleJson is only read when no vin was passed, so when both extras are present the vin
        // lookup wins.
        if(TextUtils.isEmpty(vin)){
            vehicleJson = getIntent().getStringExtra("vehicleJson");
        }
        // Opens on the engine tab, which also sends the first request.
        select(0);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_1:
                select(0);
                break;
            case R.id.rl_item_2:
                select(1);
                break;
            default:
                break;
        }
    }

    /**
     * position 0 is the engine tab and 1 the gearbox tab. The selected label turns #333333 and
     * shows its underline, while the other turns #999999 and hides it. Any other value only
     * restyles both as unselected and loads nothing.
     */
    private void select(int position) {
        tv_item_1.setTextColor(position == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        tv_item_2.setTextColor(position == 1 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        v_item_1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        v_item_2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if(position == 0){
            if(leftData == null){
                getLeftData();
            }else{
                setLeftAdapter();
            }
        }else if(position == 1){
            if(rightData == null){
                getRightData();
            }else{
                setRightAdapter();
            }
        }
    }

    private void setLeftAdapter() {
        // A fresh adapter on each switch, so the one RecyclerView shows only the current tab's
        // rows.
        OilInfoListAdapter leftInfoListAdapter = new OilInfoListAdapter(Arrays.asList(leftKeys), true,leftData);
        rl_infos.setAdapter(leftInfoListAdapter);
    }

    private void setRightAdapter() {
        OilInfoListAdapter rightInfoListAdapter = new OilInfoListAdapter(Arrays.asList(rightKeys), false, rightData);
        rl_infos.setAdapter(rightInfoListAdapter);
    }

    private void getLeftData(){
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String,String> map = new HashMap<>();
        // Same fallback as initData: an empty vin sends the vehicleJson request, otherwise the vin
        // request is sent; the two callbacks do the same work.
        if(TextUtils.isEmpty(vin)){
            map.put("vehicleJson",vehicleJson);
            NetWorks.Companion.engineoilVehicle(map, new CommonObserver<CommonBean<CarOilInfo>>() {
                @Override
                public void onSuccess(CommonBean<CarOilInfo> bean) {
                    waitDialog.dismiss();
                    leftData = bean.getObject();
                    setLeftAdapter();
                    // Only the engine response fills the brand and model header, so the header
                    // stays blank until this tab has loaded once.
                    tv_car_brand.setText(leftData.brandName+" "+leftData.familyName);
                    tv_car_info.setText(leftData.vehicleName);
                }
                @Override
                public void onFail(String errorMsg) {
                    waitDialog.dismiss();
                    MyUtils.showToast(getMActivity(),errorMsg);
                }
            });
        }else{
            map.put("vin",vin);
            NetWorks.Companion.engineoilVin(map, new CommonObserver<CommonBean<CarOilInfo>>() {
                @Override
                public void onSuccess(CommonBean<CarOilInfo> bean) {
                    waitDialog.dismiss();
                    leftData = bean.getObject();
                    setLeftAdapter();
                    tv_car_brand.setText(leftData.brandName+" "+leftData.familyName);
                    tv_car_info.setText(leftData.vehicleName);
                }
                @Override
                public void onFail(String errorMsg) {
                    waitDialog.dismiss();
                    MyUtils.showToast(getMActivity(),errorMsg);
                }
            });
        }
    }

    private void getRightData(){
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String,String> map = new HashMap<>();
        // Mirrors getLeftData, but stores into rightData and leaves the header untouched.
        if(TextUtils.isEmpty(vin)){
            map.put("vehicleJson",vehicleJson);
            NetWorks.Companion.gearboxoilVehicle(map, new CommonObserver<CommonBean<CarOilInfo>>() {
                @Override
                public void onSuccess(CommonBean<CarOilInfo> bean) {
                    waitDialog.dismiss();
                    rightData = bean.getObject();
                    setRightAdapter();
                }
                @Override
                public void onFail(String errorMsg) {
                    waitDialog.dismiss();
                    MyUtils.showToast(getMActivity(),errorMsg);
                }
            });
        }else{
            map.put("vin",vin);
            NetWorks.Companion.gearboxoilVin(map, new CommonObserver<CommonBean<CarOilInfo>>() {
                @Override
                public void onSuccess(CommonBean<CarOilInfo> bean) {
                    waitDialog.dismiss();
                    rightData = bean.getObject();
                    setRightAdapter();
                }
                @Override
                public void onFail(String errorMsg) {
                    waitDialog.dismiss();
                    MyUtils.showToast(getMActivity(),errorMsg);
                }
            });
        }
    }
}
