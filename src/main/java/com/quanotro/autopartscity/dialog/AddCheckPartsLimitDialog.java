/*
 * Full-screen filter form for a parts stock check: a category grid filled from a network request,
 * two fixed choice grids and five text fields. When the user confirms, their values go back
 * through the callback. The base constructor builds the views through initDialog before this
 * constructor assigns groupId and shopId, so the request in getData sees both ids and writes into
 * a grid that already exists. Reset clears all three grids' selections and the five texts. Confirm
 * dismisses the dialog, then reads each field, turning each grid into the code of its first
 * selected item.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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

public class AddCheckPartsLimitDialog extends BaseDialog implements View.OnClickListener {


    /**
     * The view fields are assigned in initDialog, which runs inside the base constructor; they
     * have no initializers, since an initializer would run after super() returns and overwrite
     * what initDialog set.
     */
    private GridView gv_parts_category;

    private GridView gv_is_check;
    private GridView gv_sale_status;
    private EditText et_parts_name;
    private EditText tv_fill_number;
    private EditText tv_fill_stock_position;
    private EditText et_fill_oem;
    private EditText et_fill_brank;
    /**
     * These initializers run after initDialog, which never touches the lists; the category list is
     * replaced by the server's list once the request succeeds.
     */
    private List<TypeItem> partCategoryList =new ArrayList<>();
    private List<TypeItem> isCheckList =new ArrayList<>();
    private List<TypeItem> saleStatusList=new ArrayList<>();

    private GridSelectionAdapter partCategoryAdapter;
    private GridSelectionAdapter saleStatusAdapter;
    private GridSelectionAdapter isCheckAdapter;

    private DialogCallback callback;
    private String groupId;
    private String shopId;

    /**
     * Order matters: groupId and shopId must be set before getData reads them, and setData relies
     * on the grids that initDialog has already bound.
     */
    public AddCheckPartsLimitDialog(Context context, String groupId, String shopId, DialogCallback callback) {
        super(context);
        this.callback=callback;
        this.groupId = groupId;
        this.shopId = shopId;

        getData();
        setData();
    }


    /**
     * The request is asynchronous; until it succeeds the category grid stays empty and
     * partCategoryAdapter stays null.
     */
    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);

        NetWorks.Companion.getPartsType(params, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                partCategoryList = bean.getObject();
                // Copies partsClassifyId and classifyName into the code and text fields that the
                // grid adapter and getSelectCode work with.
                for (int i = 0; i < partCategoryList.size(); i++) {
                    partCategoryList.get(i).code = partCategoryList.get(i).partsClassifyId;
                    partCategoryList.get(i).text = partCategoryList.get(i).classifyName;
                }
                gv_parts_category.setAdapter(partCategoryAdapter = new GridSelectionAdapter(context, partCategoryList));

            }

            @Override
            public void onFail(String msg) {
                // On failure only a toast is shown; the category list stays empty, so confirm
                // sends "" as the category.
                MyUtils.showToast(context, msg);
            }
        });

    }

    private void setData() {

        // Codes are set by position: the first label maps to "0" and the second to "1".
        isCheckList.add(new TypeItem("只看差值配件"));
        isCheckList.add(new TypeItem("只看未盘点配件"));
        isCheckList.get(0).code="0";
        isCheckList.get(1).code="1";
        gv_is_check.setAdapter(isCheckAdapter = new GridSelectionAdapter(context, isCheckList));


        saleStatusList.add(new TypeItem("在售"));
        saleStatusList.add(new TypeItem("停售"));
        // Codes run against display order here: the first entry (on sale) is "1" and the second
        // (stopped) is "0".
        saleStatusList.get(0).code="1";
        saleStatusList.get(1).code="0";
        gv_sale_status.setAdapter(saleStatusAdapter = new GridSelectionAdapter(context, saleStatusList));

    }


    /**
     * Clears each selection flag, then refreshes that grid's adapter so it redraws; the two
     * fixed-choice adapters exist from construction, so only the category adapter needs a null
     * check.
     */
    private void resetAll() {

        for (int i = 0; i < partCategoryList.size(); i++) {
            partCategoryList.get(i).isSelect=false;
        }
        // the category adapter only exists once the category request has succeeded
        if (partCategoryAdapter != null) {
            partCategoryAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < isCheckList.size(); i++) {
            isCheckList.get(i).isSelect=false;
        }
        isCheckAdapter.notifyDataSetChanged();

        for (int i = 0; i < saleStatusList.size(); i++) {
            saleStatusList.get(i).isSelect=false;
        }
        saleStatusAdapter.notifyDataSetChanged();

        // After reset, confirm would send "" for every text and grid value.
        et_parts_name.setText("");
        et_fill_oem.setText("");
        et_fill_brank.setText("");
        tv_fill_number.setText("");
        tv_fill_stock_position.setText("");
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_check_parts_limit, null);

        gv_parts_category=view.findViewById(R.id.gv_parts_category);
        gv_is_check=view.findViewById(R.id.gv_is_check);
        gv_sale_status=view.findViewById(R.id.gv_sale_status);
        et_parts_name=view.findViewById(R.id.et_parts_name);
        et_fill_oem=view.findViewById(R.id.et_fill_oem);
        et_fill_brank=view.findViewById(R.id.et_fill_brank);
        tv_fill_number=view.findViewById(R.id.tv_fill_number);
        tv_fill_stock_position=view.findViewById(R.id.tv_fill_stock_position);

        view.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        view.findViewById(R.id.v_close).setOnClickListener(this);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        return initMatchMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            resetAll();

        } else if (id == R.id.iv_dismiss || id == R.id.v_close) {
            dismissDialog();

        } else if (id == R.id.tv_sure) {
            // The dialog closes before the values are read; dismissing does not clear the views,
            // so the reads below still see their contents.
            dismissDialog();

            String partName=et_parts_name.getText().toString().trim();
            String partCategory=getSelectCode(partCategoryList);
            String oem=et_fill_oem.getText().toString().trim();
            String partBrand=et_fill_brank.getText().toString().trim();
            String latestCheckNum=tv_fill_number.getText().toString().trim();
            String location=tv_fill_stock_position.getText().toString().trim();

            String isCheck=getSelectCode(isCheckList);
            String onSale=getSelectCode(saleStatusList);

            if (callback != null) {
                // The receiver depends on this argument order: type 1, name, category code, OEM,
                // brand, latest check count, location, check filter code, sale status code.
                callback.onCallBack(1,partName,partCategory,oem,partBrand,latestCheckNum,location,isCheck,onSale);
            }
        }

    }

    /**
     * Returns the code of the first item whose isSelect is set, or "" when none is. For example,
     * sale status items [on sale unselected, stopped selected] give "0".
     */
    private String getSelectCode(List<TypeItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                return list.get(i).code;
            }
        }
        return "";
    }
}
