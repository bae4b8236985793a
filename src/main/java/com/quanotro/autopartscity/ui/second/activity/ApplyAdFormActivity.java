/*
 * Collects an application for the ad service and submits it to the server. The fields are company
 * name, phone, a picked region, a street address and main business, and only the first two are
 * required. The first tap on the region row downloads the province/city/district tree and flattens
 * it with calc into three parallel name lists for a three-level picker; later taps reuse those
 * lists. A successful submit posts a MessageEvent of type 14 and closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.CityBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyAdFormActivity extends BaseActivity2 {

    private EditText et_fill_company_name;
    private EditText et_fill_mobile;
    private EditText et_fill_address;
    private EditText et_main_car_type;
    private TextView tv_area_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_ad_form;
    }

    @Override
    protected void initView() {
        setTitleText("申请开通广告服务");
        et_fill_company_name = findViewById(R.id.et_fill_company_name);
        et_fill_mobile = findViewById(R.id.et_fill_mobile);
        tv_area_name = findViewById(R.id.tv_area_name);
        et_fill_address = findViewById(R.id.et_fill_address);
        et_main_car_type = findViewById(R.id.et_main_car_type);

        // The activity itself is the click listener for both views, so onClick tells them apart by
        // view id.
        findViewById(R.id.ll_select_area).setOnClickListener(this);
        findViewById(R.id.tv_commit_apply_ad).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    // 所有地区信息
    private List<ProvinceBean> provinceBeans;
    /**
     * Parallel picker data filled only by calc: for province index i, cityNameList.get(i) holds
     * its city names and areaNameList.get(i).get(j) holds the district names of city j.
     */
    private List<String> provinceNameList = new ArrayList<>();
    private List<List<String>> cityNameList = new ArrayList<>();
    private List<List<List<String>>> areaNameList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_area:
                // If the download fails, provinceBeans stays null, so the next tap on the row
                // requests the tree again.
                if (provinceBeans == null) {
                    getAllArea();
                } else {
                    showSelectAreaDialog();
                }
                break;
            case R.id.tv_commit_apply_ad:
                String companyName = et_fill_company_name.getText().toString().trim();
                String phone = et_fill_mobile.getText().toString().trim();
                // The region comes from the picker's label rather than an EditText; no check is
                // made on it, so whatever the label shows is sent.
                String location = tv_area_name.getText().toString().trim();
                String address = et_fill_address.getText().toString().trim();
                String carType = et_main_car_type.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    MyUtils.showToast(getMActivity(), "请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MyUtils.showToast(getMActivity(), "请输入联系电话");
                    return;
                }
                // The wait dialog is dismissed in both the success and failure callbacks, so it
                // cannot outlive the request.
                final WaitDialog waitDialog = new WaitDialog(getMActivity());
                waitDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("companyName", companyName);
                map.put("phone", phone);
                // The picked region goes under "address", while the typed street address goes
                // under "addressInfo".
                map.put("address", location);
                map.put("addressInfo", address);
                map.put("mainBusiness", carType);
                NetWorks.Companion.apply4Ad(map, new CommonObserver<CommonBean<Object>>() {
                    @Override
                    public void onSuccess(CommonBean<Object> data) {
                        waitDialog.dismiss();
                        MyUtils.showToast(getMActivity(), data.getInfo());

                        // ApplyAdServiceActivity finishes when it receives type 14, so a
                        // successful submit closes both the form and the service screen.
                        EventBus.getDefault().post(new MessageEvent(14));
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        waitDialog.dismiss();
                        MyUtils.showToast(getMActivity(), error);
                    }
                });
                break;
            default:
                break;
        }
    }

    // 获取所有地区
    private void getAllArea() {
        final WaitDialog gettingAreaDialog = new WaitDialog(getMActivity());
        gettingAreaDialog.show();
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getAllArea(map, new CommonObserver<CommonBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProvinceBean>> data) {
                gettingAreaDialog.dismiss();
                // provinceBeans must be set before calc runs, because calc iterates it to build
                // the picker lists.
                provinceBeans = data.getObject();
                calc();

                showSelectAreaDialog();
            }

            @Override
            public void onFail(String error) {
                gettingAreaDialog.dismiss();
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    // 格式化省市区数据
    private void calc() {
        // Appends to the three lists and never clears them. A province with no cities gets one
        // empty city with one empty district, and a city with no districts gets one empty
        // district, so every level has at least one entry for the picker. Example: province A with
        // city X (districts p and q) and city Y (no districts) yields provinceNameList [A],
        // cityNameList [[X, Y]] and areaNameList [[[p, q], [""]]].
        for (int i = 0; i < provinceBeans.size(); i++) {
            ProvinceBean provinceBean = provinceBeans.get(i);
            List<String> cityItemList = new ArrayList<>();
            List<List<String>> areaItemList = new ArrayList<>();

            if (provinceBean.children != null && provinceBean.children.size() != 0) {
                for (int j = 0; j < provinceBean.children.size(); j++) {
                    CityBean cityBean = provinceBean.children.get(j);
                    List<String> items = new ArrayList<>();
                    if (cityBean.children != null && cityBean.children.size() != 0) {
                        for (int k = 0; k < cityBean.children.size(); k++) {
                            items.add(cityBean.children.get(k).areaName);
                        }
                    } else {
                        items.add("");
                    }
                    // The city name and its district list are added at the same step, which keeps
                    // index j aligned between cityItemList and areaItemList.
                    cityItemList.add(cityBean.areaName);
                    areaItemList.add(items);
                }
            } else {
                cityItemList.add("");
                List<String> items = new ArrayList<>();
                items.add("");
                areaItemList.add(items);
            }
            provinceNameList.add(provinceBean.areaName);
            cityNameList.add(cityItemList);
            areaNameList.add(areaItemList);
        }
    }

    // 选择地区
    private void showSelectAreaDialog() {
        // Only the four-position overload, which carries a district index, writes the chosen name
        // into tv_area_name; the three-position overload does nothing.
        PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String selectCityName, int provincePosition, int cityPosition) {

            }

            @Override
            public void getSelectData(String selectCityName, int provincePosition, int cityPosition, int areaPosition) {
                tv_area_name.setText(selectCityName);
            }
        });
        // The three flattened lists are passed in province, city, district order and must keep the
        // shape calc gives them.
        pickerUtils.addPicker(getMActivity(), "选择省市区",
                Color.parseColor("#333333"), Color.WHITE,
                Color.parseColor("#999999"),
                provinceNameList, cityNameList, areaNameList);
    }
}
