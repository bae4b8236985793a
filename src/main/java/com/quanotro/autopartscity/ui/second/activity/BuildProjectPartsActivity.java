/*
 * Serves both creating and editing one part record. A non-empty "partsId" extra switches to edit
 * mode, loading the part and filling the form. Classification and unit come from single-column
 * pickers whose lists are fetched on the first tap and then cached. The main work type comes back
 * from SelectProjectTypeActivity through request code 11. Saving checks four fields, sends one
 * parameter map to a single save/update call, posts MessageEvent(15) on EventBus and closes.
 * Picker callbacks rely on each name list staying index-aligned with its backing list.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.TypeItem;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuildProjectPartsActivity extends BaseActivity2 {

    /**
     * groupId and shopId come from intent extras and go out in requests. partsId marks edit mode.
     * partsClassifyId is set either by the classification picker or by the loaded part.
     */
    private String groupId, shopId, partsId, partsClassifyId;
    private View contentView;
    private EditText et_parts_name, et_oem, et_cost, et_price, et_type_size, et_brand, et_in_car_type, et_remark, et_stock_alarm, et_line_code, et_house_position;
    /**
     * typeList and typeNameItem are parallel: the picker shows typeNameItem, and the chosen index
     * is read back from typeList to get the classify id.
     */
    private java.util.List<com.quanotro.autopartscity.bean.TypeItem> typeList = new ArrayList<>();
    private List<String> typeNameItem = new ArrayList<>();
    private List<String> companyNameList = new ArrayList<>();
    private TextView et_parts_type_name;
    private TextView et_main_work_name;
    private TextView et_select_company_name;
    private ServiceParts partsInfo;
    /**
     * pid/pname and cid/cname hold the main work type pair. They are filled from the loaded part
     * or from the SelectProjectTypeActivity result, and sent only when cid is non-empty.
     */
    private String pid;
    private String pname;
    private String cname;
    private String cid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_project_parts;
    }

    @Override
    public View getContentView() {
        // Keeps the inflated root in contentView; initView passes that field to KeyboardUtil, so
        // it is null there unless this method has already run.
        contentView = View.inflate(getMActivity(), R.layout.activity_build_project_parts, null);
        return contentView;
    }

    @Override
    protected void initView() {
        new KeyboardUtil(getMActivity(), contentView);
        setTitleText("新建配件");

        // The right title text is the save button; its id tv_right is handled in onClick.
        setRightText("保存").setOnClickListener(this);

        et_parts_name = findViewById(R.id.et_parts_name);
        et_oem = findViewById(R.id.et_oem);
        et_cost = findViewById(R.id.et_cost);
        et_price = findViewById(R.id.et_price);
        et_type_size = findViewById(R.id.et_type_size);
        et_brand = findViewById(R.id.et_brand);
        et_in_car_type = findViewById(R.id.et_in_car_type);
        et_remark = findViewById(R.id.et_remark);
        et_stock_alarm = findViewById(R.id.et_stock_alarm);
        et_line_code = findViewById(R.id.et_line_code);
        et_house_position = findViewById(R.id.et_house_position);

        findViewById(R.id.ll_select_parts_type).setOnClickListener(this);
        findViewById(R.id.ll_select_work_type).setOnClickListener(this);
        findViewById(R.id.ll_select_company_name).setOnClickListener(this);

        et_parts_type_name = findViewById(R.id.et_parts_type_name);
        et_main_work_name = findViewById(R.id.et_main_work_name);
        et_select_company_name = findViewById(R.id.et_select_company_name);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        partsId = intent.getStringExtra("partsId");
        // Without partsId the form starts empty and a save creates a new part. With it, the
        // current values are fetched and copied into the form.
        if (!TextUtils.isEmpty(partsId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("partsId", partsId);
            NetWorks.Companion.getPartsInfo(params, new CommonObserver<CommonBean<ServiceParts>>() {
                @Override
                public void onSuccess(CommonBean<ServiceParts> bean) {
                    partsInfo = bean.getObject();
                    updateUI();
                }

                @Override
                public void onFail(String msg) {
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        }
    }

    private void updateUI() {
        et_parts_name.setText(partsInfo.partsName);
        et_oem.setText(partsInfo.oem);
        et_cost.setText(partsInfo.cost);
        et_price.setText(partsInfo.price);
        // Restores the classification id together with its name, so an unchanged edit re-sends the
        // same classifyId.
        partsClassifyId = partsInfo.classifyId;
        et_parts_type_name.setText(partsInfo.classifyName);
        pid = partsInfo.primaryServicePid;
        pname = partsInfo.primaryServicePname;
        cname = partsInfo.primaryServiceName;
        cid = partsInfo.primaryServiceId;
        // The label is written when either part is non-null; with both null the field keeps its
        // layout default.
        if (pname != null || cname != null) {
            et_main_work_name.setText(pname + " " + cname);
        }
        et_select_company_name.setText(partsInfo.unit);
        et_type_size.setText(partsInfo.model);
        et_brand.setText(partsInfo.brand);
        et_in_car_type.setText(partsInfo.carType);
        et_remark.setText(partsInfo.remark);
        et_stock_alarm.setText(partsInfo.warning);
        et_line_code.setText(partsInfo.barCode);
        et_house_position.setText(partsInfo.locationCode);
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch, so every handled click hides the soft keyboard first.
        AtyUtils.closeSoftInput(getMActivity());
        switch (view.getId()) {
            case R.id.tv_right:
                if (TextUtils.isEmpty(et_parts_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入配件名称");
                    return;
                }
                if (TextUtils.isEmpty(et_cost.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入成本");
                    return;
                }
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入售价");
                    return;
                }
                // Checks the displayed classification name, which is set in the same step as
                // partsClassifyId by the picker or updateUI.
                if (TextUtils.isEmpty(et_parts_type_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请选择分类");
                    return;
                }
                savePartsInfo();
                break;
            case R.id.ll_select_parts_type:
                // The first tap fetches the classifications and opens the picker from the
                // callback; later taps reuse typeList without a request.
                if (typeList == null || typeList.size() == 0) {
                    getTypeList();
                } else {
                    selectDialog(typeNameItem, "选择配件分类", new DialogCallback() {
                        @Override
                        public void onCallBack(int myClick, Object... obj) {
                            TypeItem item = typeList.get(myClick);
                            partsClassifyId = item.partsClassifyId;
                            et_parts_type_name.setText(item.classifyName);
                        }
                    });
                }
                break;
            case R.id.ll_select_work_type:
                // The chosen type comes back in onActivityResult under request code 11.
                startActivityForResult(new Intent(getMActivity(), SelectProjectTypeActivity.class), 11);
                break;
            case R.id.ll_select_company_name:
                // An empty companyNameList triggers a fetch; once filled, the cached names are
                // shown directly.
                if (companyNameList.size() == 0) {
                    getCompanyList();
                } else {
                    selectDialog(companyNameList, "选择单位", new DialogCallback() {
                        @Override
                        public void onCallBack(int myClick, Object... obj) {
                            et_select_company_name.setText(companyNameList.get(myClick));
                        }
                    });
                }
                break;
        }
    }

    private void savePartsInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Including partsId turns the same call into an update; leaving it out creates a new part.
        if (!TextUtils.isEmpty(partsId)) {
            params.put("partsId", partsId);
        }
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        params.put("partsName", et_parts_name.getText().toString().trim());
        params.put("oem", et_oem.getText().toString().trim());
        params.put("cost",et_cost.getText().toString().trim());
        params.put("price", et_price.getText().toString().trim());
        // partsClassifyId can be null only if the display text was set without it; the validation
        // in onClick checks only the text.
        params.put("classifyId", partsClassifyId);
        params.put("classifyName", et_parts_type_name.getText().toString().trim());
        params.put("unit", et_select_company_name.getText().toString().trim());
        params.put("locationCode", et_house_position.getText().toString().trim());

        // The main work type is optional; all four keys are sent together or not at all.
        if (!TextUtils.isEmpty(cid)) {
            params.put("primaryServiceId", cid);
            params.put("primaryServiceName", cname);
            params.put("primaryServicePid", pid);
            params.put("primaryServicePname", pname);
        }

        params.put("model", et_type_size.getText().toString().trim());
        params.put("brand", et_brand.getText().toString().trim());
        params.put("carType", et_in_car_type.getText().toString().trim());
        params.put("remark", et_remark.getText().toString().trim());
        params.put("warning", et_stock_alarm.getText().toString().trim());
        params.put("barCode", et_line_code.getText().toString().trim());
        NetWorks.Companion.saveUpdatePartsInfo(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                // Event code 15 is posted before finish so that listeners registered elsewhere can
                // refresh their data; on failure the form stays open.
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(getMActivity(), bean.getInfo());
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void getCompanyList() {
        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getPartCompanyList(params, new CommonObserver<CommonBean<List<com.quanotro.autopartscity.bean.TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<com.quanotro.autopartscity.bean.TypeItem>> bean) {
                List<TypeItem> object = bean.getObject();
                // Names are appended in server order, so the picker index lines up with
                // companyNameList. The list is not cleared, which is safe only because this runs
                // while it is empty.
                for (int i = 0; i < object.size(); i++) {
                    companyNameList.add(object.get(i).unitName);
                }
                selectDialog(companyNameList, "选择单位", new DialogCallback() {
                    @Override
                    public void onCallBack(int myClick, Object... obj) {
                        et_select_company_name.setText(companyNameList.get(myClick));
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void getTypeList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        NetWorks.Companion.getPartsType(params, new CommonObserver<CommonBean<List<com.quanotro.autopartscity.bean.TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<com.quanotro.autopartscity.bean.TypeItem>> bean) {
                // typeList is replaced and typeNameItem rebuilt from scratch so that the two lists
                // share indices. An empty response leaves both empty, and the next tap fetches
                // again.
                typeList = bean.getObject();
                typeNameItem.clear();
                for (int i = 0; i < typeList.size(); i++) {
                    typeNameItem.add(typeList.get(i).classifyName);
                }
                selectDialog(typeNameItem, "选择配件分类", new DialogCallback() {
                    @Override
                    public void onCallBack(int myClick, Object... obj) {
                        TypeItem item = typeList.get(myClick);
                        partsClassifyId = item.partsClassifyId;
                        et_parts_type_name.setText(item.classifyName);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Opens a one-column picker over listKeys and forwards only the selected index to dcb. Callers
     * index into the same list they passed, so the list must not change while the picker is open.
     */
    public void selectDialog(List<String> listKeys, String title, DialogCallback dcb) {
        new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String data, int selectIndex) {
                dcb.onCallBack(selectIndex);
            }
        }).addPicker(getMActivity(), -1, -1, Color.parseColor("#666666"), "确定", "取消", title, listKeys);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, such as when the child closes without setting one, leaves the
        // current work type untouched.
        if (data == null) {
            return;
        }
        // resultCode is not checked; any non-null intent for request 11 overwrites all four
        // values. The extras "name" and "id" map to cname and cid.
        if (requestCode == 11) {

            pid = data.getStringExtra("pid");
            pname = data.getStringExtra("pname");
            cname = data.getStringExtra("name");
            cid = data.getStringExtra("id");
            et_main_work_name.setText(pname + " " + cname);

        }
    }

    @Override
    protected void setListener() {

    }
}
