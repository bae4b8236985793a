/*
 * Screen for recording parts into a warehouse. It takes its part lines from the static
 * SelectProjectPartsActivity.selectParts, and the user adds a warehouse, the person receiving the
 * stock and a remark. setListener binds the views and builds the parts list once so the summary
 * line can show the count and total. initData fills in the stored employee as the default receiver
 * and relies on et_intor_name already being bound by setListener. Saving checks for a warehouse
 * and a receiver, then sends everything through NetWorks.createIntoWarehouseNoBuy; on success it
 * opens IntoWarehouseSuccessActivity and closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.TypeItem;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntoWarehouseNoBuyOrderInfoActivity extends BaseActivity2 {

    private String shopId;
    private String groupId;
    private View contentView;
    private TextView tv_total_calc;
    private TextView et_warehouse_name, et_intor_name, et_remark;
    private List<TypeItem> warehouseList;
    /**
     * Total of all part lines as a string from MyUtils.get2Point; it is set only as a side effect
     * of getPartsListString.
     */
    private String totalPrice;
    /**
     * Warehouse chosen in the picker; it stays null until the user picks one, which blocks saving.
     */
    private TypeItem typeItem;
    private WorkerBean workerBean;
    /**
     * Kept in the same order as warehouseList, so a picker position indexes both lists.
     */
    private List<String> warehouseNameList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_warehouse_no_buy;
    }

    @Override
    protected void initView() {
        new KeyboardUtil(getMActivity(), contentView);
        setTitleText("入库单信息");
        setRightText("保存").setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        // contentView is assigned only here; initView passes it to KeyboardUtil.
        contentView = View.inflate(getMActivity(), R.layout.activity_into_warehouse_no_buy, null);
        return contentView;
    }


    @Override
    protected void setListener() {
        findViewById(R.id.ll_select_warehouse).setOnClickListener(this);
        findViewById(R.id.ll_select_intor).setOnClickListener(this);
        et_warehouse_name = findViewById(R.id.et_warehouse_name);
        et_intor_name = findViewById(R.id.et_intor_name);
        et_remark = findViewById(R.id.et_remark);
        tv_total_calc = findViewById(R.id.tv_total_calc);
        try {
            // Called here only to fill totalPrice for the summary text; the returned JSON string
            // is discarded.
            getPartsListString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_total_calc.setText("共计" + SelectProjectPartsActivity.selectParts.size() + "种配件，配件金额总计" + totalPrice + "元");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        workerBean = new WorkerBean();
        // Defaults come from stored preferences, with "" when a key is absent, so workerBean is
        // non-null once initData has run.
        workerBean.employeeId = SpUtils.getString(getMActivity(), "employeeId", "");
        workerBean.employeeName = SpUtils.getString(getMActivity(), "employeeName", "");
        et_intor_name.setText(workerBean.employeeName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            // typeItem is only set by the warehouse picker callback.
            if (typeItem == null) {
                MyUtils.showToast(getMActivity(), "请选择入库仓库");
                return;
            }
            if (workerBean == null) {
                MyUtils.showToast(getMActivity(), "请选择入库人");
                return;
            }
            commitNoBuyInto();
        } else if (id == R.id.ll_select_warehouse) {
            // 显示选择仓库；
            if (warehouseList == null) {
                // The first tap loads warehouses from the server and opens the picker when they
                // arrive; later taps reuse the cached lists without another request.
                getWarehouseList();
            } else {
                showSelectDialog();
            }
        } else if (id == R.id.ll_select_intor) {
            // 选择入库人；
            startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class)
                    .putExtra("groupId", groupId)
                    .putExtra("shopId", shopId)
                    .putExtra("title", "选择入库人")
                    .putExtra("single", true), 13);
        }
    }

    private void commitNoBuyInto() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        try {
            // Rebuilt at submit time, so the sent lines and totalAmount reflect selectParts as it
            // is now, not as it was when the screen opened.
            map.put("partsList", getPartsListString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("inEmployeeId", workerBean.employeeId);
        map.put("inEmployeeName", workerBean.employeeName);
        map.put("warehouseId", typeItem.warehouseId);
        map.put("warehouseName", typeItem.warehouseName);
        map.put("remark", et_remark.getText().toString().trim());
        map.put("totalAmount", totalPrice);
        MyUtils.log(map.toString());
        NetWorks.Companion.createIntoWarehouseNoBuy(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                dismissDialog();
                // Codes 14 and 15 go to any EventBus subscribers before this screen finishes.
                EventBus.getDefault().post(new MessageEvent(14));
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(getMActivity(), commonBean.getInfo());
                startActivity(new Intent(getMActivity(), IntoWarehouseSuccessActivity.class));
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    /**
     * 获取最终提交的配件列表，并计算配件总金额；
     */
    private String getPartsListString() throws JSONException {
        JSONArray arr = new JSONArray();
        double totalNum = 0;
        // Parses the fillPrice string of each selected part, so a non-numeric price throws
        // NumberFormatException, which the callers' JSONException handlers do not catch.
        for (int i = 0; i < SelectProjectPartsActivity.selectParts.size(); i++) {
            JSONObject data = new JSONObject();
            ServiceParts p = SelectProjectPartsActivity.selectParts.get(i);
            data.put("partsId", p.partsId);
            data.put("templateId", p.templateId);
            data.put("price", p.fillPrice);
            data.put("quantity", p.selectNum);
            // Line amount is price times quantity, e.g. fillPrice "12.5" and selectNum 3 give
            // 37.5, passed through get2Point.
            data.put("amount", MyUtils.get2Point(Double.parseDouble(p.fillPrice) * p.selectNum));
            // The total adds the raw products and formats only once at the end, e.g. 37.5 + 2 ×
            // 4.25 = 46.0 before get2Point.
            totalNum += Double.parseDouble(p.fillPrice) * p.selectNum;
            arr.put(data);
        }
        totalPrice = MyUtils.get2Point(totalNum);
        return arr.toString();
    }

    private void getWarehouseList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        NetWorks.Companion.getWarehouseList(map, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> commonBean) {
                dismissDialog();
                warehouseList = commonBean.getObject();
                // Appends names in list order to keep warehouseNameList parallel to warehouseList;
                // an empty response leaves the picker with no entries.
                for (int i = 0; i < warehouseList.size(); i++) {
                    warehouseNameList.add(warehouseList.get(i).warehouseName);
                }
                showSelectDialog();
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    private void showSelectDialog() {
        PickerUtils p = new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String resultString, int position) {
                // 仓库；
                typeItem = warehouseList.get(position);
                et_warehouse_name.setText(typeItem.warehouseName);
            }
        });
        p.addPicker(getMActivity(), -1, -1, Color.parseColor("#666666"), "确定", "取消", "选择入库仓库", warehouseNameList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent for request 13 is read.
        if (requestCode == 13 && data != null) {
            // 更新入库人；
            List<WorkerBean> mList = (List<WorkerBean>) data.getSerializableExtra("datas");
            if (mList != null && mList.size() > 0) {
                workerBean = mList.get(0);
                et_intor_name.setText(workerBean.employeeName);
            }
        }
    }

}
