/*
 * Full-screen filter form for stock-check orders: warehouse and status grids are filled by two
 * independent network requests, and the user types an order number and an operator name. The date
 * row launches a range picker activity for result, and setTimeRange writes the chosen range into
 * that row. Confirm dismisses the dialog and hands the selected warehouse id, status code,
 * operator and number to the callback. Reset clears everything, including start and end times held
 * by the hosting CheckStockListActivity, so the context must be that activity.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.TypeItem;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.CheckStockListActivity;
import com.quanotro.autopartscity.ui.second.activity.SelectRangeTimeActivity;
import com.quanotro.autopartscity.ui.second.adapter.GridSelectionAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckOrderLimitDialog extends BaseDialog implements View.OnClickListener {

    private GridView gv_ware_house;

    private GridView gv_order_status;
    private TextView tv_select_date;
    private EditText tv_in_out_order_num;
    private EditText et_saler_name;

    private List<TypeItem> warehouseList = new ArrayList<>();
    private List<TypeItem> orderStatusList = new ArrayList<>();

    private GridSelectionAdapter warehouseAdapter;
    private GridSelectionAdapter orderStatuseAdapter;


    private DialogCallback callback;
    private String groupId;
    private String shopId;

    /**
     * groupId and shopId are set before getData reads them; the grids were bound earlier, when the
     * base constructor ran initDialog.
     */
    public CheckOrderLimitDialog(Context context, String groupId, String shopId, DialogCallback callback) {
        super(context);
        this.callback = callback;
        this.groupId = groupId;
        this.shopId = shopId;
        getData();
    }


    /**
     * The two requests run independently: either grid may fill first, or it may stay empty with a
     * null adapter if its request fails.
     */
    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);

        NetWorks.Companion.getWarehouseList(params, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                warehouseList = bean.getObject();
                // Maps warehouseName and warehouseId onto the text and code fields used for
                // display and selection.
                for (int i = 0; i < warehouseList.size(); i++) {
                    warehouseList.get(i).text = warehouseList.get(i).warehouseName;
                    warehouseList.get(i).code = warehouseList.get(i).warehouseId;
                }
                gv_ware_house.setAdapter(warehouseAdapter = new GridSelectionAdapter(context, warehouseList));

            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(context, msg);
            }
        });

        NetWorks.Companion.getCheckStockStatusList(params,new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                // Status items are used as returned, so the code getSelectCode yields comes
                // straight from the response.
                orderStatusList = bean.getObject();
                gv_order_status.setAdapter(orderStatuseAdapter = new GridSelectionAdapter(context, orderStatusList));
            }
            @Override
            public void onFail(String msg) {
                MyUtils.showToast(context, msg);
            }
        });

    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_check_order_limit, null);

        gv_ware_house = view.findViewById(R.id.gv_ware_house);
        gv_order_status = view.findViewById(R.id.gv_in_order_type);
        tv_select_date = view.findViewById(R.id.tv_select_date);
        tv_in_out_order_num = view.findViewById(R.id.tv_in_out_order_num);
        et_saler_name = view.findViewById(R.id.et_saler_name);

        view.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.v_right_other).setOnClickListener(this);
        tv_select_date.setOnClickListener(this);

        return initMatchMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * Shows the range as start~end, e.g. "A" and "B" become "A~B"; confirm does not read this
     * label.
     */
    public void setTimeRange(String startTime, String endTime) {
        tv_select_date.setText(startTime + "~" + endTime);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_date) {
            // Needs an Activity context; the picker starts with request code 15, so its result
            // arrives in the hosting activity's onActivityResult.
            Activity context = (Activity) this.context;
            Intent intent = new Intent(context, SelectRangeTimeActivity.class);
            context.startActivityForResult(intent, 15);

        } else if (id == R.id.tv_reset) {
            resetAll();

        } else if (id == R.id.iv_dismiss || id == R.id.v_right_other) {
            dismissDialog();

        } else if (id == R.id.tv_sure) {

            // Closes before reading the fields; the views keep their contents, so the reads below
            // still see them.
            dismissDialog();

            String selectWarehouseId = getSelectCode(warehouseList);
            String selectStatus = getSelectCode(orderStatusList);
            String operator=et_saler_name.getText().toString().trim();
            String number=tv_in_out_order_num.getText().toString().trim();

            if (callback != null) {
                // Argument order is type 1, warehouse id, status code, operator, order number; a
                // grid with nothing selected contributes "".
                callback.onCallBack(1, selectWarehouseId,selectStatus,operator,number);
            }
        }
    }

    /**
     * Returns the first selected item's code, or "" when nothing is selected or the list is still
     * empty.
     */
    private String getSelectCode(List<TypeItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                return list.get(i).code;
            }
        }
        return "";
    }

    /**
     * Clears the time range stored on the hosting activity as well as the label; if the context is
     * not a CheckStockListActivity, these casts throw.
     */
    private void resetAll() {
        ((CheckStockListActivity) context).startTime = "";
        ((CheckStockListActivity) context).endTime = "";
        for (int i = 0; i < warehouseList.size(); i++) {
            warehouseList.get(i).isSelect=false;
        }
        // the adapters only exist once their requests have succeeded
        if (warehouseAdapter != null) {
            warehouseAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < orderStatusList.size(); i++) {
            orderStatusList.get(i).isSelect=false;
        }
        if (orderStatuseAdapter != null) {
            orderStatuseAdapter.notifyDataSetChanged();
        }

        tv_select_date.setText("");
        et_saler_name.setText("");
        tv_in_out_order_num.setText("");
    }
}
