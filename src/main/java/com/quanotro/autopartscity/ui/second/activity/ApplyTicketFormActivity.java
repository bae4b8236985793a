/*
 * Collects invoice details for the contracts passed in the "datas" extra, shows those contracts in
 * a list, and submits a makeTicket request. The invoice type comes from a two-item picker. The
 * region comes from a three-level picker whose name lists are built by calc from area data fetched
 * on the first area tap and then kept for later taps. On submit, onClick checks each field in
 * screen order and stops at the first empty one. commit4Ticket then sends the contract ids joined
 * by commas plus the trimmed fields, posts an event on success and finishes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OpenTicketListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CityBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyTicketFormActivity extends BaseActivity2 {

    private EditText et_open_company_name;
    private EditText et_ticket_number;
    private EditText et_company_address;
    private EditText et_contact;
    private EditText et_bank_name;
    private EditText et_public_account;
    private TextView tv_ticket_type;
    private EditText et_receiver_name;
    private EditText et_contact_mobile;
    private TextView tv_area;
    private EditText et_fill_address;
    private RecyclerView rv_ticket_list;
    /**
     * Read from the intent in initData; getIds walks it to build the contractIds parameter.
     */
    private List<ContractInfo> datas;
    /**
     * Filled by getContentView, which inflates the same layout getLayoutId names; initView hands
     * it to KeyboardUtil, so it is only set once getContentView has run.
     */
    private View contentView;
    /**
     * Filled on the first type tap only.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Stays null until getAllArea succeeds; the area tap uses that null to choose between fetching
     * and showing the picker.
     */
    private List<ProvinceBean> provinceBeans;
    /**
     * These three lists are parallel: provinceNameList[i] has its cities in cityNameList[i] and
     * the districts of city j in areaNameList[i][j].
     */
    private List<String> provinceNameList = new ArrayList<>();
    private List<List<String>> cityNameList = new ArrayList<>();
    private List<List<List<String>>> areaNameList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_ticket_form;
    }

    @Override
    public View getContentView() {
        contentView = View.inflate(getMActivity(), R.layout.activity_apply_ticket_form, null);
        return contentView;
    }

    @Override
    protected void initView() {
        KeyboardUtil keyboardUtil = new KeyboardUtil(getMActivity(), contentView);
        setTitleText("开票内容");

        rv_ticket_list = findViewById(R.id.rv_ticket_list);
        rv_ticket_list.setLayoutManager(new LinearLayoutManager(getMActivity()));

        et_open_company_name = findViewById(R.id.et_open_company_name);
        et_ticket_number = findViewById(R.id.et_ticket_number);
        et_company_address = findViewById(R.id.et_company_address);
        et_contact = findViewById(R.id.et_contact);
        et_bank_name = findViewById(R.id.et_bank_name);
        et_public_account = findViewById(R.id.et_public_account);
        tv_ticket_type = findViewById(R.id.tv_ticket_type);
        et_receiver_name = findViewById(R.id.et_receiver_name);
        et_contact_mobile = findViewById(R.id.et_contact_mobile);
        tv_area = findViewById(R.id.tv_area);
        et_fill_address = findViewById(R.id.et_fill_address);


        findViewById(R.id.ll_select_ticket_type).setOnClickListener(this);
        findViewById(R.id.ll_select_area).setOnClickListener(this);
        findViewById(R.id.tv_commit_apply_ad).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        datas = (List<ContractInfo>) getIntent().getSerializableExtra("datas");
        OpenTicketListAdapter adapter = new OpenTicketListAdapter(datas);
        rv_ticket_list.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Every click first closes the soft keyboard, whichever view was tapped.
        AtyUtils.closeSoftInput(getMActivity());
        switch (v.getId()) {
            case R.id.ll_select_area:
                if (provinceBeans == null) {
                    // A failed fetch leaves provinceBeans null, so the next tap retries the
                    // request.
                    getAllArea();
                } else {
                    showSelectAreaDialog();
                }
                break;
            case R.id.ll_select_ticket_type:
                selectTicketType();
                break;
            case R.id.tv_commit_apply_ad:
                // These checks test the typed text trimmed, as commit4Ticket sends it, so
                // input made only of spaces is rejected here.
                if (TextUtils.isEmpty(et_open_company_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入开票单位");
                    return;
                }

                if (TextUtils.isEmpty(et_ticket_number.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入纳税人识别号");
                    return;
                }


                if (TextUtils.isEmpty(et_company_address.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入单位地址");
                    return;
                }

                if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入联系电话");
                    return;
                }

                if (TextUtils.isEmpty(et_bank_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入开户行");
                    return;
                }

                if (TextUtils.isEmpty(et_public_account.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入开户行对公账号");
                    return;
                }


                // Type and area are filled only by the pickers, so these two checks skip trimming.
                if (TextUtils.isEmpty(tv_ticket_type.getText().toString())) {
                    MyUtils.showToast(getMActivity(), "请选择发票类型");
                    return;
                }


                if (TextUtils.isEmpty(et_receiver_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入收货人名称");
                    return;
                }


                if (TextUtils.isEmpty(et_contact_mobile.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入收获人手机号");
                    return;
                }


                if (TextUtils.isEmpty(tv_area.getText().toString())) {
                    MyUtils.showToast(getMActivity(), "请选择省市区");
                    return;
                }


                if (TextUtils.isEmpty(et_fill_address.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入详细地址");
                    return;
                }

                commit4Ticket();
                break;
        }
    }

    private void commit4Ticket() {
        HashMap<String, String> params = new HashMap<>();
        // Contract ids come from every item passed in, not from any row selection.
        params.put("contractIds", getIds());
        params.put("company", et_open_company_name.getText().toString().trim());
        params.put("taxpayerNo", et_ticket_number.getText().toString().trim());
        params.put("companyAddress", et_company_address.getText().toString().trim());
        params.put("phone", et_contact.getText().toString().trim());
        params.put("openingBank", et_bank_name.getText().toString().trim());
        params.put("bankCardNo", et_public_account.getText().toString().trim());
        params.put("consignee", et_receiver_name.getText().toString().trim());
        params.put("consigneePhone", et_contact_mobile.getText().toString().trim());
        // The address is the combined string the region picker returned.
        params.put("consigneeAddress", tv_area.getText().toString().trim());
        params.put("consigneeAddressInfo", et_fill_address.getText().toString().trim());
        // The first picker item maps to "1"; any other text, which can only be the second item,
        // maps to "2".
        params.put("invoiceType", tv_ticket_type.getText().toString().trim().equals("普票") ? "1" : "2");
        NetWorks.Companion.makeTicket(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> t) {
                MyUtils.showToast(getMActivity(), t.getInfo());
                // Posts event code 14 on the default bus before finishing, so subscribers
                // elsewhere can react to the new invoice request.
                EventBus.getDefault().post(new MessageEvent(14));
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);

            }
        });
    }

    /**
     * Puts a comma only between items: ids "a", "b" and "c" give "a,b,c", one item gives just its
     * id, and an empty list gives "".
     */
    private String getIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(datas.get(i).systemContractId);
        }
        return ids.toString();
    }


    private void selectTicketType() {
        // Guarded by size so repeated taps do not append the two items again.
        if (typeList.size() == 0) {
            typeList.add("普票");
            typeList.add("专票");
        }
        PickerUtils pick = new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String result, final int position) {
                // Only the text is kept; commit4Ticket later turns it into the invoiceType code.
                tv_ticket_type.setText(result);
            }
        });
        pick.addPicker(getMActivity(), Color.parseColor("#333333"), Color.WHITE,
                Color.parseColor("#999999"), "确定", "取消", "选择发票类型", typeList);
    }


    private void getAllArea() {
        // The wait dialog is dismissed on both success and failure, so it never stays up after the
        // request ends.
        final WaitDialog wa = new WaitDialog(getMActivity());
        wa.show();
        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getAllArea(params, new CommonObserver<CommonBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProvinceBean>> t) {
                wa.dismiss();
                provinceBeans = t.getObject();
                // calc must fill the name lists before the picker is shown, or the picker would
                // get empty lists.
                ApplyTicketFormActivity.this.calc();
                showSelectAreaDialog();
            }

            @Override
            public void onFail(String msg) {
                wa.dismiss();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }


    /**
     * Appends to the three parallel lists without clearing them, so it relies on running once per
     * successful fetch. A province with no cities gets one "" city with one "" district, and a
     * city with no districts gets one "" district, so every level has at least one entry. Example:
     * province P with cities C1 (d1, d2) and C2 (none) gives [P], [[C1, C2]] and [[[d1, d2],
     * [""]]].
     */
    private void calc() {
        for (int i = 0; i < provinceBeans.size(); i++) {
            ProvinceBean provinceBean = provinceBeans.get(i);
            List<String> child = new ArrayList<>();
            List<List<String>> child2 = new ArrayList<>();

            if (provinceBean.children == null || provinceBean.children.size() == 0) {
                child.add("");
                List<String> child3 = new ArrayList<>();
                child3.add("");
                child2.add(child3);
            } else {
                for (int m = 0; m < provinceBean.children.size(); m++) {
                    CityBean cityBean = provinceBean.children.get(m);

                    List<String> child3 = new ArrayList<>();

                    if (cityBean.children == null || cityBean.children.size() == 0) {
                        child3.add("");
                    } else {
                        for (int k = 0; k < cityBean.children.size(); k++) {
                            //区县级数据
                            String str = cityBean.children.get(k).areaName;
                            child3.add(str);
                        }
                    }
                    child.add(cityBean.areaName);
                    child2.add(child3);
                }
            }
            provinceNameList.add(provinceBean.areaName);
            cityNameList.add(child);
            areaNameList.add(child2);
        }
    }

    private void showSelectAreaDialog() {
        PickerUtils pick_more = new PickerUtils(getMActivity(), new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String result, final int provincePos, final int cityPos) {
            }

            @Override
            public void getSelectData(String result, int provincePos, int cityPos, int areaPos) {
                // The picker's combined result text is stored as is and later sent as
                // consigneeAddress.
                tv_area.setText(result);
            }
        });

        // The picker receives the lists calc filled.
        pick_more.addPicker(getMActivity(), "选择省市区", Color.parseColor("#333333"), Color.WHITE, Color.parseColor("#999999"),
                provinceNameList, cityNameList, areaNameList);
    }

}
