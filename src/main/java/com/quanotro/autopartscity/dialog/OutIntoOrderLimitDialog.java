/*
 * Collects filter criteria for a stock in/out order list and hands them back through a
 * DialogCallback. The constructor fills the fixed in/out choice grid locally and starts four
 * server requests. When each request succeeds, it replaces one list and creates that grid's
 * adapter, so those four grids stay empty until their responses arrive. Each grid item carries its
 * own isSelect flag. Confirming reads the first selected code of every list plus the two text
 * fields, while reset clears the flags, the text and the hosting activity's time range.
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
import com.quanotro.autopartscity.ui.second.activity.OutIntoOrderListActivity;
import com.quanotro.autopartscity.ui.second.activity.SelectRangeTimeActivity;
import com.quanotro.autopartscity.ui.second.adapter.GridSelectionAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutIntoOrderLimitDialog extends BaseDialog implements View.OnClickListener{

    private EditText et_saler_name;
    private EditText tv_in_out_order_num;
    private GridView gv_in_out_type;
    private GridView gv_in_order_type;
    private GridView gv_out_order_type;
    private GridView gv_in_order_status;
    private GridView gv_out_order_status;
    private TextView tv_select_date;

    /**
     * Backing lists for the five grids. The four server-fed ones are replaced, not filled, when
     * their request succeeds, so each adapter wraps the list object that was current when it was
     * created.
     */
    private List<TypeItem> intOutTypeList = new ArrayList<>();
    private List<TypeItem> intOrderTypeList = new ArrayList<>();
    private List<TypeItem> outOrderTypeList = new ArrayList<>();
    private List<TypeItem> inOrderStatusList = new ArrayList<>();
    private List<TypeItem> outOrderStatusList = new ArrayList<>();

    /**
     * The four server-fed adapters stay null until their request succeeds, which is why resetAll
     * checks them; inOutTypeAdapter is created in the constructor.
     */
    private GridSelectionAdapter inOutTypeAdapter;
    private GridSelectionAdapter inOrderTypeAdapter;
    private GridSelectionAdapter outOrderTypeAdapter;
    private GridSelectionAdapter inOrderStatusAdapter;
    private GridSelectionAdapter outOrderStatusAdapter;

    private DialogCallback callback;
    public OutIntoOrderLimitDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // Both steps rely on the grid views already being bound by initDialog. The requests
        // complete asynchronously, so the grids may still be empty when the constructor returns.
        getAllData();
        setUI();
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    private void getAllData() {
        // One empty parameter map is shared by all four requests, so none of them sends any
        // arguments.
        HashMap<String,String> map = new HashMap<>();
        NetWorks.Companion.getInStockOrderType(map, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                // Assigning the field to the new list keeps getSelectCode and resetAll reading the
                // same list that the new adapter shows.
                intOrderTypeList = bean.getObject();
                gv_in_order_type.setAdapter(inOrderTypeAdapter = new GridSelectionAdapter(context, intOrderTypeList));
            }

            @Override
            public void onFail(String message) {
                // A failure only shows a toast. The list stays empty and the adapter stays null,
                // so this grid gives an empty code on confirm.
                MyUtils.showToast(context,message);
            }
        });

        NetWorks.Companion.getOutStockOrderType(map, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                outOrderTypeList = bean.getObject();
                gv_out_order_type.setAdapter(outOrderTypeAdapter = new GridSelectionAdapter(context, outOrderTypeList));
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(context,message);
            }
        });

        NetWorks.Companion.getInStockOrderStatus(map, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                inOrderStatusList = bean.getObject();
                gv_in_order_status.setAdapter(inOrderStatusAdapter = new GridSelectionAdapter(context, inOrderStatusList));
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(context,message);
            }
        });

        NetWorks.Companion.getOutStockOrderStatus(map, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                outOrderStatusList = bean.getObject();
                gv_out_order_status.setAdapter(outOrderStatusAdapter = new GridSelectionAdapter(context, outOrderStatusList));
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(context,message);
            }
        });
    }

    private void setUI() {
        // Code "1" marks the inbound choice and "2" the outbound one. getSelectCode returns these
        // strings, so selecting the second item yields type "2".
        intOutTypeList.add(new TypeItem("入库"));
        intOutTypeList.add(new TypeItem("出库"));
        intOutTypeList.get(0).code = "1";
        intOutTypeList.get(0).text = "入库";

        intOutTypeList.get(1).code = "2";
        intOutTypeList.get(1).text = "出库";

        gv_in_out_type.setAdapter(inOutTypeAdapter = new GridSelectionAdapter(context, intOutTypeList));
    }


    @Override
    public Dialog  initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_into_out_order_limit, null);

        et_saler_name = inflate.findViewById(R.id.et_saler_name);
        tv_in_out_order_num = inflate.findViewById(R.id.tv_in_out_order_num);

        gv_in_out_type = inflate.findViewById(R.id.gv_in_out_type);
        gv_in_order_type = inflate.findViewById(R.id.gv_in_order_type);
        gv_out_order_type = inflate.findViewById(R.id.gv_out_order_type);
        gv_in_order_status = inflate.findViewById(R.id.gv_in_order_status);
        gv_out_order_status = inflate.findViewById(R.id.gv_put_order_status);
        tv_select_date = inflate.findViewById(R.id.tv_select_date);

        // The close icon, the v_close area, reset, confirm and the date field all go to onClick,
        // which branches on the view id.
        inflate.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        inflate.findViewById(R.id.v_close).setOnClickListener(this);
        inflate.findViewById(R.id.tv_reset).setOnClickListener(this);
        inflate.findViewById(R.id.tv_sure).setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        return initMatchMatchDialog(inflate,context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * Joins the two strings with a tilde, so "s" and "e" display as "s~e". It changes only the
     * label, not any stored times.
     */
    public void setTimeRange(String startTime, String endTime) {
        tv_select_date.setText(startTime + "~" + endTime);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.v_close || id == R.id.iv_dismiss) {
            dismissDialog();
        } else if (id == R.id.tv_select_date) {
            // Requires the dialog's context to be an Activity. Request code 15 tags the range
            // picker's result, which is delivered to that activity, not to this dialog.
            Activity context = (Activity) this.context;
            context.startActivityForResult(new Intent(context, SelectRangeTimeActivity.class), 15);
        } else if (id == R.id.tv_reset) {
            resetAll();
        }else if (id == R.id.tv_sure) {
            // The dialog is dismissed first, and the values below are read from its views
            // afterwards.
            dismissDialog();
            // Each list reports a single code even when several items are selected. A grid with no
            // selection, or one that never loaded, gives "". The date range is not part of this
            // callback.
            String type = getSelectCode(intOutTypeList);
            String intOrderTypes = getSelectCode(intOrderTypeList);
            String outOrderTypes = getSelectCode(outOrderTypeList);
            String inOrderStatus = getSelectCode(inOrderStatusList);
            String outOrderStatus = getSelectCode(outOrderStatusList);
            String saleName = et_saler_name.getText().toString().trim();
            String buOrdrId = tv_in_out_order_num.getText().toString().trim();

            // The leading 1 is the result code. The rest follow in this order: in/out type,
            // in-order types, out-order types, in statuses, out statuses, salesperson name, order
            // number.
            if (callback != null) {
                callback.onCallBack(1, type, intOrderTypes,outOrderTypes,inOrderStatus,outOrderStatus, saleName, buOrdrId);
            }
        }
    }

    /**
     * Scans in order and returns the code of the first item whose isSelect is set, or "" when none
     * is. For [A unselected, B selected with code "2"] it returns "2".
     */
    private String getSelectCode(List<TypeItem> all) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isSelect){
                return all.get(i).code;
            }
        }
        return "";
    }

    private void resetAll() {
        // Requires the context to be an OutIntoOrderListActivity. Clearing its startTime and
        // endTime along with the label drops the chosen range.
        OutIntoOrderListActivity context = (OutIntoOrderListActivity) this.context;
        context.startTime = "";
        context.endTime = "";
        tv_select_date.setText("");

        for (int i = 0; i < intOutTypeList.size(); i++) {
            intOutTypeList.get(i).isSelect = false;
        }
        // Needs no null check because the constructor always creates this adapter.
        inOutTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < intOrderTypeList.size(); i++) {
            intOrderTypeList.get(i).isSelect = false;
        }
        // Null-checked because the matching request may not have succeeded yet.
        if (inOrderTypeAdapter != null) inOrderTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < outOrderTypeList.size(); i++) {
            outOrderTypeList.get(i).isSelect = false;
        }
        if (outOrderTypeAdapter != null) outOrderTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < inOrderStatusList.size(); i++) {
            inOrderStatusList.get(i).isSelect = false;
        }
        if (inOrderStatusAdapter != null) inOrderStatusAdapter.notifyDataSetChanged();
        for (int i = 0; i < outOrderStatusList.size(); i++) {
            outOrderStatusList.get(i).isSelect = false;
        }
        if (outOrderStatusAdapter != null) outOrderStatusAdapter.notifyDataSetChanged();
        et_saler_name.setText("");
        tv_in_out_order_num.setText("");
    }

}
