/*
 * Edits one ServiceProject held in the shared static list AddProjectServiceActivity.selectProjects
 * at the position passed as "index", writing every change straight into that object. initData
 * fills the form from the project, binds its parts, fixer and saler lists to adapters and, when
 * both staff lists are empty, asks getSystemParams whether to add the current worker. Edits to
 * unit price, hours or discount recompute the shown price, and the parts (12), fixer (14) and
 * saler (15) screens report back through onActivityResult, which fills defaults and recomputes
 * ratios and totals. Save validates input and stores the edited values and derived amounts; delete
 * removes the project from the shared list; both finish the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.adapter.PercentSwitchAdapter;
import com.quanotro.autopartscity.ui.second.adapter.ShowProjectPartsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceProjectEditActivity extends BaseActivity2 implements TextWatcher {
    /**
     * Position of the edited project in AddProjectServiceActivity.selectProjects, also handed to
     * the parts adapter.
     */
    private int index;
    private String groupId;
    private String shopId;
    /**
     * Stays null when the shared list is empty, and onClick then ignores every click.
     */
    private ServiceProject serviceProject;
    private RecyclerView rv_grade_percent;
    private RecyclerView rv_saler_percent;
    private RecyclerView rv_service_parts;
    /**
     * Bound to the project's fixerList and salerList; calcFixerList and calcSalerList push the
     * current lists into them with setNewData, including lists replaced by a staff screen result.
     */
    private PercentSwitchAdapter fixerPercentSwitchAdapter;
    private PercentSwitchAdapter salerPercentSwitchAdapter;
    private TextView tv_fixer_name;
    private TextView tv_saler_name;
    private TextView tv_service_name;
    private EditText et_hour_unit_price;
    private EditText et_work_hour;
    private EditText et_discount;
    private TextView tv_final_price;
    private EditText et_remark;
    private View ll_sale_ratio;
    private View ll_set_work_ratio;
    private ShowProjectPartsAdapter showProjectPartsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_project_edit;
    }

    @Override
    protected void initView() {
        setTitleText("编辑项目");
        ll_set_work_ratio = findViewById(R.id.ll_set_work_ratio);
        ll_sale_ratio = findViewById(R.id.ll_sale_ratio);
        rv_grade_percent = findViewById(R.id.rv_grade_percent);
        rv_grade_percent.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_saler_percent = findViewById(R.id.rv_saler_percent);
        rv_saler_percent.setLayoutManager(new LinearLayoutManager(getMActivity()));
        //选择配件等
        rv_service_parts = findViewById(R.id.rv_service_parts);
        rv_service_parts.setLayoutManager(new LinearLayoutManager(getMActivity()));
        findViewById(R.id.tv_add_project_parts).setOnClickListener(this);

        findViewById(R.id.ll_select_fixer).setOnClickListener(this);
        findViewById(R.id.ll_select_saler).setOnClickListener(this);
        tv_service_name = findViewById(R.id.tv_service_name);
        et_hour_unit_price = findViewById(R.id.et_hour_unit_price);
        et_work_hour = findViewById(R.id.et_work_hour);
        et_discount = findViewById(R.id.et_discount);
        tv_final_price = findViewById(R.id.tv_final_price);
        et_remark = findViewById(R.id.et_remark);

        // The two fields share this activity's TextWatcher, so typing in either re-runs
        // calcDiscountFinalPrice through onTextChanged.
        et_hour_unit_price.addTextChangedListener(this);
        et_work_hour.addTextChangedListener(this);
        // The discount field gets "10" and its callback from MyUtils.setMoneyLimit instead of the
        // watcher; the callback re-runs the same price calculation.
        MyUtils.setMoneyLimit(et_discount, "10", new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... arg) {
                calcDiscountFinalPrice();
            }
        });

        tv_fixer_name = findViewById(R.id.tv_fixer_name);
        tv_saler_name = findViewById(R.id.tv_saler_name);

        findViewById(R.id.tv_service_project_save).setOnClickListener(this);
        findViewById(R.id.tv_service_project_delete).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // With no "index" extra the first project, position 0, is edited.
        index = getIntent().getIntExtra("index", 0);
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        // Returning here leaves serviceProject null and no adapters set, so the screen shows an
        // empty form.
        if (AddProjectServiceActivity.selectProjects.size() == 0) {
            return;
        }
        serviceProject = AddProjectServiceActivity.selectProjects.get(index);
        tv_service_name.setText(serviceProject.projectName);
        et_hour_unit_price.setText(serviceProject.unitPriceEdit);
        et_work_hour.setText(serviceProject.manHourEdit);
        et_discount.setText(serviceProject.discount);
        et_remark.setText(serviceProject.remark);
        // The watcher already fired during the setText calls above, but at that point later fields
        // were not filled yet, e.g. the discount was still blank; this call uses all three stored
        // values.
        calcDiscountFinalPrice();
        // A project with isClubService "1" has its label changed to "金额", a section hidden, and
        // unit price and hours locked at their stored values.
        if (serviceProject.isClubService.equals("1")) {
            ((TextView) findViewById(R.id.tv_price_text)).setText("金额");
            findViewById(R.id.ll_member_project_gone).setVisibility(View.GONE);
            et_hour_unit_price.setEnabled(false);
            et_work_hour.setEnabled(false);
        }
        // Null lists are replaced inside the project itself, so the adapters, the save loop and
        // onActivityResult can iterate them without null checks.
        if (serviceProject.partsList == null) {
            serviceProject.partsList = new ArrayList<>();
        }
        rv_service_parts.setAdapter(showProjectPartsAdapter = new ShowProjectPartsAdapter(serviceProject.partsList));
        showProjectPartsAdapter.groupId = groupId;
        showProjectPartsAdapter.shopId = shopId;
        showProjectPartsAdapter.index = index;
        if (serviceProject.fixerList == null) {
            serviceProject.fixerList = new ArrayList<>();
        }
        if (serviceProject.salerList == null) {
            serviceProject.salerList = new ArrayList<>();
        }
        rv_grade_percent.setAdapter(fixerPercentSwitchAdapter = new PercentSwitchAdapter(serviceProject.fixerList));
        rv_saler_percent.setAdapter(salerPercentSwitchAdapter = new PercentSwitchAdapter(serviceProject.salerList));
        // Only when both staff lists are empty are defaults taken from system params; each flag
        // equal to "1" adds the current worker to its list and then refreshes that list's names
        // and ratios.
        if (serviceProject.salerList.size() == 0 && serviceProject.fixerList.size() == 0) {
            getSystemParams(new HttpCallBack() {
                @Override
                public void onCallback(SystemParams systemParams) {
                    if ("1".equals(systemParams.serviceman)) {
                        serviceProject.fixerList.add(getCurrentWorker());
                        calcFixerList();
                    }
                    if ("1".equals(systemParams.salesman)) {
                        serviceProject.salerList.add(getCurrentWorker());
                        calcSalerList();
                    }
                }
            });
        } else {
            calcFixerList();
            calcSalerList();
        }
    }

    /**
     * Computes unit price × hours, scaled by discount / 10 when a discount is entered; e.g. 80 ×
     * 1.5 = 120 and discount 8 gives 120 × 8 / 10 = 96. It returns early when price or hours is
     * blank.
     */
    private void calcDiscountFinalPrice() {
        String s1 = et_hour_unit_price.getText().toString().trim();
        String s2 = et_work_hour.getText().toString().trim();
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return;
        }
        float temp;
        try {
            temp = Float.parseFloat(s1) * Float.parseFloat(s2);
            String s3 = et_discount.getText().toString().trim();
            if (!TextUtils.isEmpty(s3)) {
                temp = Float.parseFloat(s3) / 10f * temp;
            }
        } catch (NumberFormatException e) {
            // Input still being typed (e.g. a lone "."), keep the previous final price text.
            return;
        }
        // Only the labour price is shown here; parts amounts are not part of this text.
        tv_final_price.setText(MyUtils.get2Point(temp) + "元");
    }

    @Override
    public void onClick(View v) {
        if (serviceProject == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_add_project_parts) {
            // SelectProjectPartsActivity receives the project's own list through a static field,
            // so parts picked there land in this list directly and the result for request 12 needs
            // no data.
            if (serviceProject.partsList != null) {
                SelectProjectPartsActivity.selectParts = serviceProject.partsList;
            } else {
                SelectProjectPartsActivity.selectParts = serviceProject.partsList = new ArrayList<>();
            }
            startActivityForResult(new Intent(getMActivity(), SelectProjectPartsActivity.class).putExtra("groupId", groupId).putExtra("shopId", shopId), 12);
        } else if (id == R.id.ll_select_fixer) {
            // The current fixers go out as "datas"; request 14 later replaces fixerList with the
            // list that comes back.
            startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class).putExtra("groupId", groupId).putExtra("shopId", shopId).putExtra("title", "选择施工人员").putExtra("datas", (Serializable) serviceProject.fixerList), 14);
        } else if (id == R.id.ll_select_saler) {
            startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class).putExtra("groupId", groupId).putExtra("shopId", shopId).putExtra("title", "选择销售人员").putExtra("datas", (Serializable) serviceProject.salerList), 15);
        } else if (id == R.id.tv_service_project_save) {
            if (TextUtils.isEmpty(et_hour_unit_price.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入工时单价");
                return;
            }
            if (TextUtils.isEmpty(et_work_hour.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入工时");
                return;
            }
            // Values are written into the shared project object itself, which
            // AddProjectServiceActivity still holds after finish.
            serviceProject.unitPriceEdit = et_hour_unit_price.getText().toString().trim();
            serviceProject.manHourEdit = et_work_hour.getText().toString().trim();
            serviceProject.discount = et_discount.getText().toString().trim();
            serviceProject.remark = et_remark.getText().toString().trim();
            // Worked numbers: price 80, hours 1.5 give t = 120; discount 8 makes hourAmountEdit
            // get2Point(96) and discountAmount 120 − 96 = 24. With no discount, hourAmountEdit is
            // t and discountAmount is 0.
            float t = Float.parseFloat(serviceProject.unitPriceEdit) * Float.parseFloat(serviceProject.manHourEdit);
            if (TextUtils.isEmpty(serviceProject.discount)) {
                serviceProject.hourAmountEdit = MyUtils.get2Point(t);
            } else {
                serviceProject.hourAmountEdit = MyUtils.get2Point(t * Float.parseFloat(serviceProject.discount) / 10f);
            }
            serviceProject.discountAmount = MyUtils.get2Point(t - Float.parseFloat(serviceProject.hourAmountEdit));
            float partsAmount = 0;
            // Each part's amount string is summed; with parts totalling 50 the example above ends
            // with amount 96 + 50 = 146.
            for (int i = 0; i < serviceProject.partsList.size(); i++) {
                partsAmount += Float.parseFloat(serviceProject.partsList.get(i).amount);
            }
            serviceProject.partsAmountEdit = MyUtils.get2Point(partsAmount);
            serviceProject.amount = MyUtils.get2Point(Float.parseFloat(serviceProject.hourAmountEdit) + Float.parseFloat(serviceProject.partsAmountEdit));
            finish();
        } else if (id == R.id.tv_service_project_delete) {
            // Removed by object, not position, so the projects after it shift down by one in the
            // shared list.
            AddProjectServiceActivity.selectProjects.remove(serviceProject);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 is handled before the data check and whatever the result code, because the
        // parts list was already changed in place.
        if (requestCode == 12) {
            for (int i = 0; i < serviceProject.partsList.size(); i++) {
                ServiceParts servicePart = serviceProject.partsList.get(i);
                // Each blank edited field takes the part's original value, and a selectNum of 0
                // takes the part's quantity.
                if (TextUtils.isEmpty(servicePart.priceEdit)) {
                    servicePart.priceEdit = servicePart.price;
                }
                if (servicePart.selectNum == 0) {
                    servicePart.selectNum = servicePart.quantity;
                }
                if (TextUtils.isEmpty(servicePart.brandEdit)) {
                    servicePart.brandEdit = servicePart.brand;
                }
                if (TextUtils.isEmpty(servicePart.modelEdit)) {
                    servicePart.modelEdit = servicePart.model;
                }
                if (TextUtils.isEmpty(servicePart.priceEdit)) {
                    servicePart.priceEdit = servicePart.price;
                }
                // Only parts without an amount get one computed, with no discount: priceEdit "25"
                // and selectNum 2 give get2Point(50). Amounts already set are kept.
                if (TextUtils.isEmpty(servicePart.amount)) {
                    float pp = Float.parseFloat(servicePart.priceEdit);
                    servicePart.discountAmount = "0";
                    servicePart.amount = MyUtils.get2Point(pp * servicePart.selectNum);
                }
            }
            calcPartsPrice();
        }
        // Request 17 also only refreshes the parts totals, without needing any returned data.
        if (requestCode == 17) {
            calcPartsPrice();
        }
        // Staff screens must return data; without it, e.g. on back, the current fixer and saler
        // lists stay as they are.
        if (data == null) {
            return;
        }
        if (requestCode == 14) {
            serviceProject.fixerList = (List) data.getSerializableExtra("datas");
            calcFixerList();
        }
        if (requestCode == 15) {
            serviceProject.salerList = (List) data.getSerializableExtra("datas");
            calcSalerList();
        }
    }

    /**
     * Overwrites every fixer's ratio with an even split: 1 person gets "100", 2 get "50" each, 4
     * get "25.0" as printed. 3 give 33.333333333333336, longer than 5 characters, so get2Point
     * shortens it. With an empty list the loop does not run and the name text becomes blank.
     */
    private void calcFixerList() {
        StringBuilder sb = new StringBuilder();
        if (serviceProject.fixerList.size() == 1) {
            serviceProject.fixerList.get(0).getRatio = "100";
            sb.append(serviceProject.fixerList.get(0).employeeName);
        } else if (serviceProject.fixerList.size() == 2) {
            serviceProject.fixerList.get(0).getRatio = "50";
            serviceProject.fixerList.get(1).getRatio = "50";
            sb.append(serviceProject.fixerList.get(0).employeeName);
            sb.append(",");
            sb.append(serviceProject.fixerList.get(1).employeeName);
        } else {
            double ratio = 100.0 / serviceProject.fixerList.size();
            for (int i = 0; i < serviceProject.fixerList.size(); i++) {
                String temp = String.valueOf(ratio);
                if (temp.length() > 5) {
                    serviceProject.fixerList.get(i).getRatio = MyUtils.get2Point(ratio);
                } else {
                    serviceProject.fixerList.get(i).getRatio = temp;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(serviceProject.fixerList.get(i).employeeName);
            }
        }
        tv_fixer_name.setText(sb.toString());
        // The ratio panel only appears when there is more than one fixer to split between.
        if (serviceProject.fixerList.size() > 1) {
            ll_set_work_ratio.setVisibility(View.VISIBLE);
        } else {
            ll_set_work_ratio.setVisibility(View.GONE);
        }
        fixerPercentSwitchAdapter.setNewData(serviceProject.fixerList);
    }

    /**
     * Same even split, name joining and panel rule as calcFixerList, applied to the salesmen list
     * and its own views.
     */
    private void calcSalerList() {
        StringBuilder sb = new StringBuilder();
        if (serviceProject.salerList.size() == 1) {
            serviceProject.salerList.get(0).getRatio = "100";
            sb.append(serviceProject.salerList.get(0).employeeName);
        } else if (serviceProject.salerList.size() == 2) {
            serviceProject.salerList.get(0).getRatio = "50";
            serviceProject.salerList.get(1).getRatio = "50";
            sb.append(serviceProject.salerList.get(0).employeeName);
            sb.append(",");
            sb.append(serviceProject.salerList.get(1).employeeName);
        } else {
            double ratio = 100.0 / serviceProject.salerList.size();
            for (int i = 0; i < serviceProject.salerList.size(); i++) {
                String temp = String.valueOf(ratio);
                if (temp.length() > 5) {
                    serviceProject.salerList.get(i).getRatio = MyUtils.get2Point(ratio);
                } else {
                    serviceProject.salerList.get(i).getRatio = temp;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(serviceProject.salerList.get(i).employeeName);
            }
        }
        tv_saler_name.setText(sb.toString());
        if (serviceProject.salerList.size() > 1) {
            ll_sale_ratio.setVisibility(View.VISIBLE);
        } else {
            ll_sale_ratio.setVisibility(View.GONE);
        }
        salerPercentSwitchAdapter.setNewData(serviceProject.salerList);
    }

    /**
     * Adds up every part's amount, then sets the project amount as hourAmountEdit plus the parts
     * total, so hourAmountEdit must already hold a number. The parts adapter is refreshed to show
     * values filled in by onActivityResult.
     */
    private void calcPartsPrice() {
        float partsAmount = 0;
        for (int i = 0; i < serviceProject.partsList.size(); i++) {
            partsAmount += Float.parseFloat(serviceProject.partsList.get(i).amount);
        }
        serviceProject.partsAmountEdit = MyUtils.get2Point(partsAmount);
        serviceProject.amount = MyUtils.get2Point(Float.parseFloat(serviceProject.hourAmountEdit) + Float.parseFloat(serviceProject.partsAmountEdit));
        showProjectPartsAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every keystroke in the price and hours fields. Partial input such as a lone "." is
     * left to calcDiscountFinalPrice, which keeps the old price text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        calcDiscountFinalPrice();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
