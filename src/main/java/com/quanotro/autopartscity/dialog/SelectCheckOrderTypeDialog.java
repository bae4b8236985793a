/*
 * Stock-check setup dialog that lets the user pick one warehouse and a check range in two grids,
 * then returns both choices. The constructor stores the group and shop ids and calls getData.
 * getData asks the server for the warehouse list asynchronously and fills the range grid at once
 * with two fixed options. On confirm, the selected warehouse code and name and the range code go
 * to the callback.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.TypeItem;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.adapter.GridSelectionAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCheckOrderTypeDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;
    private GridView gv_select_warehouse;
    private GridView gv_check_parts_range;
    private String groupId;
    private String shopId;
    /**
     * Starts empty and is replaced by the server list on success. Confirming before the reply
     * arrives, or after a failure, therefore sends empty warehouse values.
     */
    private List<TypeItem> warehouseList = new ArrayList<>();
    private List<TypeItem> orderStatusList = new ArrayList<>();
    private GridSelectionAdapter warehouseAdapter;
    private GridSelectionAdapter orderStatuseAdapter;

    public SelectCheckOrderTypeDialog(Context context, String groupId, String shopId, DialogCallback callback) {
        super(context);
        this.callback = callback;
        this.groupId = groupId;
        this.shopId = shopId;
        getData();
    }

    /**
     * Runs from the constructor, so the two grids must already be found by initDialog.
     */
    private void getData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId",groupId);
        params.put("shopId",shopId);
        NetWorks.Companion.getWarehouseList(params, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> o) {
                // GridSelectionAdapter works on text, code and isSelect. Each warehouse's name and
                // id are copied into text and code, and only the first entry is preselected. An
                // empty list leaves the grid empty with nothing selected.
                warehouseList = o.getObject();
                for (int i = 0; i < warehouseList.size(); i++) {
                    warehouseList.get(i).text = warehouseList.get(i).warehouseName;
                    warehouseList.get(i).code = warehouseList.get(i).warehouseId;
                    if(i == 0){
                        warehouseList.get(i).isSelect = true;
                    }
                }
                warehouseAdapter = new GridSelectionAdapter(context,warehouseList);
                gv_select_warehouse.setAdapter(warehouseAdapter);
            }
            @Override
            public void onFail(String s) {
                // On failure the toast shows the server message, and warehouseList stays the empty
                // list from its initializer.
                MyUtils.showToast(context,s);
            }
        });

        // The range options are built locally: whole-warehouse check with code "1" and partial
        // check with code "2", with whole-warehouse preselected.
        orderStatusList.add(new TypeItem("全库盘点"));
        orderStatusList.add(new TypeItem("部分盘点"));
        orderStatusList.get(0).text = orderStatusList.get(0).name;
        orderStatusList.get(0).code = "1";
        orderStatusList.get(1).text = orderStatusList.get(1).name;
        orderStatusList.get(1).code = "2";
        orderStatusList.get(0).isSelect = true;
        orderStatuseAdapter = new GridSelectionAdapter(context,orderStatusList);
        gv_check_parts_range.setAdapter(orderStatuseAdapter);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_check_stock_type, null);
        gv_select_warehouse = view.findViewById(R.id.gv_select_warehouse);
        gv_check_parts_range = view.findViewById(R.id.gv_check_parts_range);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        }else if (id == R.id.tv_sure) {
            String warehouseBack = "";
            String warehouseNameBack = "";
            String orderStatusBack = "";
            // The loop keeps the last selected warehouse, so a later marked entry overrides an
            // earlier one. If none is marked, both values stay "".
            for (int i = 0; i < warehouseList.size(); i++) {
                if(warehouseList.get(i).isSelect){
                    warehouseBack = warehouseList.get(i).code;
                    warehouseNameBack = warehouseList.get(i).text;
                }
            }
            // The range uses the first selected item, via getSelectCode.
            orderStatusBack = getSelectCode(orderStatusList);
            if(callback != null){
                // Example: first warehouse left selected and partial check chosen gives
                // onCallBack(1, that warehouse's id, its name, "2").
                callback.onCallBack(1,warehouseBack,warehouseNameBack,orderStatusBack);
            }
        }
    }

    /**
     * Returns the code of the first selected item, or "" when the list is empty or nothing is
     * selected.
     */
    private String getSelectCode(List<TypeItem> list){
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isSelect){
                return list.get(i).code;
            }
        }
        return "";
    }
}
