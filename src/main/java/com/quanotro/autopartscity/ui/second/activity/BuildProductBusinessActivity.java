/*
 * Collects a new supplier's details from a form and posts them to the server, then returns to the
 * caller. The first tap on the region row loads the province/city/district tree. calc flattens
 * that tree into three parallel name lists for a three-level picker. The picker's selected indices
 * are mapped back onto the same tree to read region ids. Saving checks three required fields,
 * builds one flat parameter map from every field and the stored region selection, and finishes
 * with result code 11 only when the request succeeds.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.AreaBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.CityBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuildProductBusinessActivity extends BaseActivity2 {

    /**
     * Drives both the switch image and the "status" parameter: true sends "1", false sends "0". It
     * starts true, so a supplier is saved with "1" unless the switch is tapped.
     */
    private boolean isTeam = true;
    private ImageView iv_switch_always;
    private TextView et_business_name, et_business_contact, et_business_mobile;
    private TextView et_parts_type_name;
    private TextView et_detail_address;
    private TextView et_bank_name, et_bank_username, et_bank_number;
    private TextView et_ali_account;
    private TextView et_remark;

    /**
     * Read from intent extras in initData and passed through unchanged in the save request; each
     * is null if the caller did not supply that extra.
     */
    private String groupId, shopId;

    /**
     * Stays null until the region tree is loaded. onClick uses it as the "already loaded" check,
     * and the picker callback uses it to turn indices back into ids.
     */
    private List<ProvinceBean> provinceBeans;
    /**
     * Filled by calc so that provinceNameList[i], cityNameList[i][j] and areaNameList[i][j][k] sit
     * at the same indices as the beans in provinceBeans; the picker callback depends on that
     * alignment.
     */
    private List<String> provinceNameList = new ArrayList<>();
    private List<List<String>> cityNameList = new ArrayList<>();
    private List<List<List<String>>> areaNameList = new ArrayList<>();
    /**
     * Hold the current region choice. They stay empty strings until the picker returns a province,
     * and the city and district values are reset on every new pick.
     */
    private String
            provinceId = "",
            province = "",
            cityId = "",
            city = "",
            districtId = "",
            district = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_product_business;
    }

    @Override
    protected void initView() {

        et_business_name = findViewById(R.id.et_business_name);
        et_business_contact = findViewById(R.id.et_business_contact);
        et_business_mobile = findViewById(R.id.et_business_mobile);

        et_parts_type_name = findViewById(R.id.et_parts_type_name);
        et_detail_address = findViewById(R.id.et_detail_address);

        et_bank_name = findViewById(R.id.et_bank_name);
        et_bank_username = findViewById(R.id.et_bank_username);
        et_bank_number = findViewById(R.id.et_bank_number);

        et_ali_account = findViewById(R.id.et_ali_account);

        et_remark = findViewById(R.id.et_remark);

        iv_switch_always = findViewById(R.id.iv_switch_always);
        iv_switch_always.setOnClickListener(this);

        findViewById(R.id.ll_select_parts_type).setOnClickListener(this);
        findViewById(R.id.tv_business_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three views registered in initView; any other view id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_switch_always:
                isTeam = !isTeam;
                iv_switch_always.setImageResource(isTeam?R.mipmap.switch_open:R.mipmap.switch_close);
                break;
            case R.id.ll_select_parts_type:
                // The first tap fetches the tree and opens the picker from the fetch callback;
                // later taps reuse the cached lists without another request.
                if (provinceBeans == null || provinceBeans.size() == 0) {
                    getAllArea();
                } else {
                    showSelectAreaDialog();
                }
                break;
            // Only name, contact and phone are required; every other field may be blank and is
            // sent as an empty string.
            case R.id.tv_business_save:
                if (TextUtils.isEmpty(et_business_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入供应商名称");
                    return;
                }
                if (TextUtils.isEmpty(et_business_contact.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_business_mobile.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入联系电话");
                    return;
                }
                createBusiness();
                break;
        }
    }

    private void createBusiness() {
        // The base-class wait dialog stays up until one of the two callbacks dismisses it.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);

        params.put("supplierName", et_business_name.getText().toString().trim());
        params.put("linkman", et_business_contact.getText().toString().trim());
        params.put("phone", et_business_mobile.getText().toString().trim());
        params.put("mainBrand", "");

        // Region keys are sent only after a picker choice. city and district can still be empty
        // strings if the chosen province had no children.
        if (!TextUtils.isEmpty(provinceId)) {
            params.put("provinceId", provinceId);
            params.put("province", province);
            params.put("cityId", cityId);
            params.put("city", city);
            params.put("districtId", districtId);
            params.put("district", district);
        }

        // et_parts_type_name holds the picker's combined display text and is sent as "address";
        // the typed street detail goes separately as "addressInfo".
        params.put("address", et_parts_type_name.getText().toString().trim());
        params.put("addressInfo", et_detail_address.getText().toString().trim());

        params.put("openingBank", et_bank_name.getText().toString().trim());
        params.put("openingName", et_bank_username.getText().toString().trim());
        params.put("bankAccount", et_bank_number.getText().toString().trim());

        params.put("alipay", et_ali_account.getText().toString().trim());

        params.put("status", isTeam ? "1" : "0");

        params.put("remark", et_remark.getText().toString().trim());

        NetWorks.Companion.createProductBusiness(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                dismissDialog();
                // The activity closes only on success, handing the caller result code 11 with an
                // empty intent; on failure it stays open with the form intact.
                setResult(11, new Intent());
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void getAllArea() {
        // Uses its own local wait dialog, unlike createBusiness, and dismisses it in both
        // callbacks.
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getAllArea(params, new CommonObserver<CommonBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProvinceBean>> bean) {
                waitDialog.dismiss();
                // Assigned before calc because calc reads this list to build the picker columns.
                provinceBeans = bean.getObject();
                calc();
                showSelectAreaDialog();
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    // Builds the province / city / district name lists for the three-level picker
    private void calc() {
        // Empty levels get a single "" entry so every column keeps one row per parent. For
        // example, a province with cities A (districts x, y) and B (none) yields cityName [A, B]
        // and areaName [[x, y], [""]]. The lists are appended to, not cleared.
        for (int i = 0; i < provinceBeans.size(); i++) {
            ProvinceBean provinceBean = provinceBeans.get(i);
            List<String> cityName = new ArrayList<>();
            List<List<String>> areaName = new ArrayList<>();
            if (provinceBean.children == null || provinceBean.children.size() == 0) {
                cityName.add("");
                List<String> areaNames = new ArrayList<>();
                areaNames.add("");
                areaName.add(areaNames);
            } else {
                for (int j = 0; j < provinceBean.children.size(); j++) {
                    CityBean cityBean = provinceBean.children.get(j);
                    List<String> areaNames = new ArrayList<>();
                    if (cityBean.children == null || cityBean.children.size() == 0) {
                        areaNames.add("");
                    } else {
                        for (int k = 0; k < cityBean.children.size(); k++) {
                            areaNames.add(cityBean.children.get(k).areaName);
                        }
                    }
                    cityName.add(cityBean.areaName);
                    areaName.add(areaNames);
                }
            }
            provinceNameList.add(provinceBean.areaName);
            cityNameList.add(cityName);
            areaNameList.add(areaName);
        }
    }

    private void showSelectAreaDialog() {
        new PickerUtils(getMActivity(), new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String data, int oneIndex, int twoIndex, int threeIndex) {
                // Bounds are checked at each level because the picker can report an index for a ""
                // placeholder. For example, twoIndex 0 on a province with no children fails the
                // size check, so city and district stay blank.
                if (oneIndex >= 0 && oneIndex < provinceBeans.size()) {
                    ProvinceBean provinceBean = provinceBeans.get(oneIndex);
                    provinceId = provinceBean.areaId;
                    province = provinceBean.areaName;
                    // Clears the lower levels first so that a city or district from an earlier
                    // pick never pairs with a new province.
                    cityId = "";
                    city = "";
                    districtId = "";
                    district = "";

                    if (provinceBean.children != null && twoIndex >= 0 && twoIndex < provinceBean.children.size()) {
                        CityBean cityBean = provinceBean.children.get(twoIndex);
                        cityId = cityBean.areaId;
                        city = cityBean.areaName;

                        if (cityBean.children != null && threeIndex >= 0 && threeIndex < cityBean.children.size()) {
                            AreaBean areaBean = cityBean.children.get(threeIndex);
                            districtId = areaBean.areaId;
                            district = areaBean.areaName;
                        }
                    }
                }
                // The display text is set whatever the indices were, so it can show a choice even
                // when no ids were stored.
                et_parts_type_name.setText(data);
            }

            @Override
            public void getSelectData(String data, int oneIndex, int twoIndex) {

            }
        }).addPicker(getMActivity(), "选择省市区", Color.parseColor("#333333"), Color.WHITE, Color.parseColor("#999999"), provinceNameList, cityNameList, areaNameList);
    }

    @Override
    protected void setListener() {

    }
}
