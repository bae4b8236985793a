/*
 * Edits one spare part inside a service project by changing the static partsItemEdit object in
 * place, so the caller must set it before starting this screen. initData copies that object into
 * the form and splits sales credit among its salespeople. Changes to price, quantity or discount
 * rerun calcFinalPrice. Save writes the form and the last computed amounts back into the same
 * object. Delete either removes the part from AddProjectServiceActivity.selectProjects at the
 * given index or returns result code 17 with "partsId#templateId". Salespeople are picked in
 * WorkerSearchActivity under request code 15.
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
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.adapter.PercentSwitchAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.List;

//编辑项目中选中的配件界面
public class EditProjectPartsActivity extends BaseActivity2 implements TextWatcher {

    /**
     * Shared with the caller: every edit here changes this instance directly, so saving needs no
     * result intent. If it is null, initData shows a toast and finishes.
     */
    public static ServiceParts partsItemEdit;
    private String groupId;
    private String shopId;
    private TextView tv_saler_names;
    private View ll_get_ratio;
    private TextView et_fill_brand;
    private TextView et_fill_model;
    private TextView et_fill_price;
    private TextView et_fill_count;//配件数量
    private EditText et_fill_discount;
    private TextView et_fill_remark;
    private TextView tv_final_price;
    private TextView tv_parts_name;
    /**
     * Holds the price × quantity after discount from the last successful calcFinalPrice; save
     * stores this value, not a fresh calculation.
     */
    private float totalPrice;//最终价格
    /**
     * The amount the discount takes off; reset to 0 on each successful recalculation.
     */
    private float discountPrice;
    /**
     * Stays -1 when no "index" extra is passed, which sends delete down the result-code path.
     */
    private int index = -1;
    private RecyclerView rv_saler_percent;
    private PercentSwitchAdapter percentSwitchAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_parts_edit;
    }

    @Override
    protected void initView() {
        setTitleText("编辑配件");
        rv_saler_percent = findViewById(R.id.rv_saler_percent);
        rv_saler_percent.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_saler_names = findViewById(R.id.tv_saler_names);
        ll_get_ratio = findViewById(R.id.ll_get_ratio);
        tv_parts_name = findViewById(R.id.tv_parts_name);
        et_fill_brand = findViewById(R.id.et_fill_brand);
        et_fill_model = findViewById(R.id.et_fill_model);
        et_fill_price = findViewById(R.id.et_fill_price);
        et_fill_count = findViewById(R.id.et_fill_count);
        et_fill_discount = findViewById(R.id.et_fill_discount);
        et_fill_remark = findViewById(R.id.et_fill_remark);
        tv_final_price = findViewById(R.id.tv_final_price);
        findViewById(R.id.ll_select_saler).setOnClickListener(this);//选择销售人员
        // The discount field has no TextWatcher of its own; this callback is how discount edits
        // recompute the final price.
        MyUtils.setMoneyLimit(et_fill_discount, "10", new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... obj) {
                calcFinalPrice();
            }
        });
        // Price and quantity share this activity's onTextChanged, so any edit to either recomputes
        // the total.
        et_fill_price.addTextChangedListener(this);
        et_fill_count.addTextChangedListener(this);
        findViewById(R.id.tv_parts_save).setOnClickListener(this);
        findViewById(R.id.tv_parts_delete).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        index = getIntent().getIntExtra("index", index);
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        if (partsItemEdit != null) {
            percentSwitchAdapter = new PercentSwitchAdapter(partsItemEdit.salerList);
            rv_saler_percent.setAdapter(percentSwitchAdapter);
            tv_parts_name.setText(partsItemEdit.partsName);
            et_fill_brand.setText(partsItemEdit.brandEdit);
            et_fill_model.setText(partsItemEdit.modelEdit);
            et_fill_price.setText(partsItemEdit.priceEdit);
            et_fill_count.setText(String.valueOf(partsItemEdit.selectNum));
            et_fill_discount.setText(partsItemEdit.discount);
            et_fill_remark.setText(partsItemEdit.remark);
            // Recompute once every field, including the discount, has been filled from the part.
            calcFinalPrice();
        } else {
            MyUtils.showToast(getMActivity(), "无效的参数");
            finish();
            return;
        }
        // With no salespeople yet, the current worker is added as the default only when the system
        // setting salesman is "1". Otherwise calcSalerList is not called and the names stay blank.
        if (partsItemEdit.salerList.size() == 0) {
            getSystemParams(new HttpCallBack() {
                @Override
                public void onCallback(SystemParams systemParams) {
                    if ("1".equals(systemParams.salesman)) {
                        partsItemEdit.salerList.add(getCurrentWorker());
                        calcSalerList();
                    }
                }
            });
        } else {
            calcSalerList();
        }
    }

    /**
     * The discount is read in tenths. Example: price 25.5, quantity 4, discount 8 gives 102, then
     * discountPrice = 102 − 81.6 = 20.4 and totalPrice = 81.6, shown as get2Point(81.6) + "元".
     */
    private void calcFinalPrice() {
        // An empty field shows "0元" but leaves totalPrice and discountPrice at their earlier
        // values.
        if (TextUtils.isEmpty(et_fill_price.getText().toString().trim()) || TextUtils.isEmpty(et_fill_count.getText().toString().trim())) {
            tv_final_price.setText("0元");
            return;
        }
        try {
            totalPrice = Float.parseFloat(et_fill_price.getText().toString().trim()) * Integer.parseInt(et_fill_count.getText().toString().trim());//最终金额还没计算折扣
        } catch (NumberFormatException e) {
            // Input still being typed (e.g. a lone "."), keep the previous final price text.
            return;
        }
        // Without this reset, clearing the discount would keep the old deduction.
        discountPrice = 0;
        if (!TextUtils.isEmpty(et_fill_discount.getText().toString().trim())) {//如果输入了折扣
            String discount = et_fill_discount.getText().toString().trim();
            // Must run before the next line, because it needs the undiscounted total that the next
            // line overwrites.
            discountPrice = totalPrice - Float.parseFloat(discount) * totalPrice / 10f;
            totalPrice = Float.parseFloat(discount) * totalPrice / 10f;
        }
        tv_final_price.setText(MyUtils.get2Point(totalPrice) + "元");
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_saler://点击了选择销售人员
                // Sends the current salerList as "datas"; the list that comes back is handled in
                // onActivityResult under code 15.
                startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class).
                        putExtra("groupId", groupId).putExtra("shopId", shopId).putExtra("title", "选择销售人员").putExtra("datas", (Serializable) partsItemEdit.salerList), 15);
                break;
            case R.id.tv_parts_save://配件保存按钮
                // Price and quantity are required; the amounts saved below come from the last
                // calcFinalPrice, not from recalculating here.
                if (TextUtils.isEmpty(et_fill_price.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入配件单价");
                    return;
                }
                if (TextUtils.isEmpty(et_fill_count.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入配件数量");
                    return;
                }
                partsItemEdit.brandEdit = et_fill_brand.getText().toString().trim();
                partsItemEdit.modelEdit = et_fill_model.getText().toString().trim();
                partsItemEdit.priceEdit = et_fill_price.getText().toString().trim();
                partsItemEdit.selectNum = Integer.parseInt(et_fill_count.getText().toString().trim());
                partsItemEdit.discount = et_fill_discount.getText().toString().trim();
                partsItemEdit.remark = et_fill_remark.getText().toString().trim();
                partsItemEdit.discountAmount = MyUtils.get2Point(discountPrice);//折扣减免的金额
                partsItemEdit.amount = MyUtils.get2Point(totalPrice);//折后金额
                finish();
                break;
            case R.id.tv_parts_delete://点击了配件删除按钮
                if (index != -1) {
                    // List.remove(Object) matches by equals, so the shared project list drops this
                    // part directly.
                    AddProjectServiceActivity.selectProjects.get(index).partsList.remove(partsItemEdit);
                } else {
                    // Without an index, the caller gets the part's key as "partsId#templateId"
                    // under result code 17 and removes it itself.
                    setResult(17, new Intent().putExtra("id", partsItemEdit.partsId + "#" + partsItemEdit.templateId));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as when the picker is closed without a result, leaves salerList unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 15) {
            // Replaces the whole list object on the shared part with the picker's result.
            partsItemEdit.salerList = (List) data.getSerializableExtra("datas");//保存
            calcSalerList();
        }
    }

    /**
     * Splits 100 percent evenly. One salesperson gets "100" and two get "50" each. For three,
     * 100/3 is 33.333333333333336, longer than 5 characters, so it goes through get2Point. For
     * four, "25.0" is used as is. An empty list sets no ratios and blank names. This needs
     * percentSwitchAdapter, which is created in initData.
     */
    private void calcSalerList() {
        StringBuilder stringBuilder = new StringBuilder();//销售人员的姓名
        if (partsItemEdit.salerList.size() == 1) {
            partsItemEdit.salerList.get(0).getRatio = "100";
            stringBuilder.append(partsItemEdit.salerList.get(0).employeeName);
        } else if (partsItemEdit.salerList.size() == 2) {
            partsItemEdit.salerList.get(0).getRatio = "50";
            partsItemEdit.salerList.get(1).getRatio = "50";
            stringBuilder.append(partsItemEdit.salerList.get(0).employeeName).append(",").append(partsItemEdit.salerList.get(1).employeeName);
        } else {
            double ratio = 100 / (double) partsItemEdit.salerList.size();
            for (int i = 0; i < partsItemEdit.salerList.size(); i++) {
                String ratioTemp = String.valueOf(ratio);
                if (ratioTemp.length() > 5) {
                    partsItemEdit.salerList.get(i).getRatio = MyUtils.get2Point(ratio);
                } else {
                    partsItemEdit.salerList.get(i).getRatio = ratioTemp;
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(partsItemEdit.salerList.get(i).employeeName);
            }
        }
        tv_saler_names.setText(stringBuilder.toString());
        // The ratio section is shown only when credit is shared among more than one salesperson.
        if (partsItemEdit.salerList.size() > 1) {
            ll_get_ratio.setVisibility(View.VISIBLE);
        } else {
            ll_get_ratio.setVisibility(View.GONE);
        }
        percentSwitchAdapter.setNewData(partsItemEdit.salerList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke in price or quantity, including the setText calls that fill the
        // form.
        calcFinalPrice();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
