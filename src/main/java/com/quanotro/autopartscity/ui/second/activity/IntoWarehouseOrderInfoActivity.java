/*
 * Collects the header details of a stock-in order for the parts held in the static
 * SelectProjectPartsActivity.selectParts list, checks them and posts them to the server. initView
 * builds the parts JSON once, only to fill totalPrice for the summary line. commitOrderInfo builds
 * it again so the amount sent matches the list at save time. Buyer, stock-in person and supplier
 * come back from child screens through onActivityResult, while pay style, warehouse and purchase
 * time come from PickerUtils pickers. On success the screen posts two events, opens
 * IntoWarehouseSuccessActivity and finishes itself.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.BusinessInfo;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntoWarehouseOrderInfoActivity extends BaseActivity2{

    private String shopId,groupId;
    private TextView tv_buy_time,et_translate_cast,et_buyer_name,et_warehouse_name,
            et_pay_style,et_intor_name,et_shopper_name,et_shopper_mobile,et_shopper_contact,
            et_other_cast,et_real_pay,et_remark,tv_total_calc;

    /**
     * Zero means no choice has been made yet, and the save check tests for that.
     */
    private int payStyle;//支付方式 分次付款为1，一次性付款为2
    /**
     * Set only from the warehouse picker and read by commitOrderInfo for warehouseId and
     * warehouseName, so a save is blocked while it is null.
     */
    private TypeItem selectWarehouse;
    /**
     * Both start as the logged-in employee read from SpUtils in initData, and are replaced by the
     * first worker returned from WorkerSearchActivity.
     */
    private WorkerBean intorWorkerBean,buyerWorkerBean;

    private List<WorkerBean>items=new ArrayList<>();
    /**
     * Stays null until the first successful warehouse request, which makes the first tap load the
     * list and later taps reuse it.
     */
    private List<TypeItem> warehouseList;
    /**
     * Filled in the same order as warehouseList, so the index the picker returns also indexes
     * warehouseList.
     */
    private List<String> warehouseNameList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_warehouse_order_info;
    }

    @Override
    public View getContentView() {
        // Keeps the inflated view in contentView so initView can pass that same instance to
        // KeyboardUtil.
        return contentView=View.inflate(getMActivity(),R.layout.activity_into_warehouse_order_info,null);
    }

    private View contentView;

    @Override
    protected void initView() {
        new KeyboardUtil(getMActivity(), contentView);
        setTitleText("入库单信息");
        setRightText("保存").setOnClickListener(this);

        tv_buy_time=findViewById(R.id.tv_buy_time);
        et_translate_cast=findViewById(R.id.et_translate_cast);
        et_buyer_name=findViewById(R.id.et_buyer_name);
        et_warehouse_name=findViewById(R.id.et_warehouse_name);
        et_intor_name=findViewById(R.id.et_intor_name);
        et_shopper_name=findViewById(R.id.et_shopper_name);
        et_shopper_mobile=findViewById(R.id.et_shopper_mobile);
        et_shopper_contact=findViewById(R.id.et_shopper_contact);
        et_other_cast=findViewById(R.id.et_other_cast);
        et_real_pay=findViewById(R.id.et_real_pay);
        et_remark=findViewById(R.id.et_remark);
        tv_total_calc=findViewById(R.id.tv_total_calc);
        et_pay_style=findViewById(R.id.et_pay_style);
        // Called here only for its side effect on totalPrice; the JSON string it returns is thrown
        // away.
        try {
            getPartsListString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count is the number of entries in selectParts, not the sum of their quantities, and
        // the amount is the totalPrice string just computed.
        tv_total_calc.setText("共计"+ SelectProjectPartsActivity.selectParts.size()+"种配件，配件金额总计"+totalPrice+"元");
    }


    @Override
    protected void setListener() {
        findViewById(R.id.ll_select_buyer).setOnClickListener(this);
        findViewById(R.id.ll_select_pay_way).setOnClickListener(this);
        findViewById(R.id.ll_select_warehouse).setOnClickListener(this);
        findViewById(R.id.ll_select_intor).setOnClickListener(this);
        findViewById(R.id.ll_select_buy_time).setOnClickListener(this);
        findViewById(R.id.ll_product_business).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initData writes into et_intor_name and et_buyer_name, so initView must already have run
        // and found those views.
        Intent intent=getIntent();
        groupId=intent.getStringExtra("groupId");
        shopId=intent.getStringExtra("shopId");
        intorWorkerBean =new WorkerBean();
        // With no saved values, both workers get empty id and name, and they are still non-null,
        // so the save checks let them through.
        intorWorkerBean.employeeId=SpUtils.getString(getMActivity(),"employeeId","");
        intorWorkerBean.employeeName=SpUtils.getString(getMActivity(),"employeeName","");
        et_intor_name.setText(intorWorkerBean.employeeName);

        buyerWorkerBean =new WorkerBean();
        buyerWorkerBean.employeeId=SpUtils.getString(getMActivity(),"employeeId","");
        buyerWorkerBean.employeeName=SpUtils.getString(getMActivity(),"employeeName","");
        et_buyer_name.setText(buyerWorkerBean.employeeName);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The checks stop at the first failure and show one toast for it, in this order: buyer,
        // pay style, warehouse, stock-in person, purchase time, then amount actually paid.
        if (id==R.id.tv_right){
            //保存
            if (buyerWorkerBean==null){
                MyUtils.showToast(getMActivity(),"请选择采购人");
                return;
            }
            if (payStyle==0){
                MyUtils.showToast(getMActivity(),"请选择支付方式");
                return;
            }
            if (selectWarehouse==null){
                MyUtils.showToast(getMActivity(),"请选择入库仓库");
                return;
            }
            if (intorWorkerBean==null){
                MyUtils.showToast(getMActivity(),"请选择入库人");
                return;
            }
            if (TextUtils.isEmpty(tv_buy_time.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(),"请选择采购时间");
                return;
            }
            if (TextUtils.isEmpty(et_real_pay.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请输入实付金额");
                return;
            }
            commitOrderInfo();
        }else if (id==R.id.ll_product_business){//选择商家
            // Request codes pick the branch in onActivityResult: 15 supplier, 11 buyer, 13
            // stock-in person.
            startActivityForResult(new Intent(getMActivity(),SelectProductBusinessActivity.class)
                    .putExtra("groupId",groupId).putExtra("shopId",shopId),15);
        }else if (id==R.id.ll_select_buyer){
            //选择采购人
            startActivityForResult(new Intent(getMActivity(),WorkerSearchActivity.class)
                    .putExtra("groupId",groupId)
                    .putExtra("shopId",shopId)
                    .putExtra("title","选择采购人")
                    .putExtra("single",true),11);
        }else if (id==R.id.ll_select_pay_way){
            //支付方式
            List<String>items=new ArrayList<>();
            items.add("分次付款");
            items.add("一次性付款");

            new PickerUtils(getMActivity(),new PickerUtils.onBackSingleDataListener(){
                @Override
                public void getSingleData(String item, int function) {
                    // The picker returns the item's index, so index 0 becomes payStyle 1 and index
                    // 1 becomes payStyle 2, which keeps 0 free for "not chosen".
                    payStyle=function+1;
                    et_pay_style.setText(item);
                }
            }).addPicker(getMActivity(),-1,-1,
                    Color.parseColor("#666666"),"确定","取消","选择支付方式",items);
        }else if (id==R.id.ll_select_warehouse){
            //选择入库仓库
            if (warehouseList==null) {
                // After a failed load the list stays null, so the next tap tries the request
                // again.
                getWarehouseList();
            }else {
                showSelectDialog();
            }
        }else if (id==R.id.ll_select_intor){
            //选择入库人
            startActivityForResult(new Intent(getMActivity(),WorkerSearchActivity.class)
                    .putExtra("groupId",groupId)
                    .putExtra("shopId",shopId)
                    .putExtra("title","选择入库人")
                    .putExtra("single",true),13);
        }else if (id==R.id.ll_select_buy_time){
            //采购时间
            new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    // A new SimpleDateFormat is created on each pick, and the text it stores is
                    // sent as purchaseTime.
                    String inTime=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                    tv_buy_time.setText(inTime);
                }
            }).getDate("选择采购时间",false);
        }
    }

    /**
     * Builds a string-only form map and sends it through NetWorks.intoWarehouse. The wait dialog
     * is dismissed on both success and failure.
     */
    private void commitOrderInfo() {
        HashMap<String ,String>map=new HashMap<>();
        map.put("groupId",groupId);
        map.put("shopId",shopId);

        try {
            // Must run before totalAmount is added, because this call is what refreshes
            // totalPrice. If it throws JSONException, partsList is left out and totalPrice keeps
            // its earlier value.
            map.put("partsList",getPartsListString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("employeeId",buyerWorkerBean.employeeId);
        map.put("employeeName",buyerWorkerBean.employeeName);
        map.put("payType",String.valueOf(payStyle));
        map.put("warehouseId",selectWarehouse.warehouseId);
        map.put("warehouseName",selectWarehouse.warehouseName);
        map.put("purchaseTime",tv_buy_time.getText().toString().trim());
        map.put("totalAmount",totalPrice);
        map.put("freight",et_translate_cast.getText().toString().trim());
        map.put("otherFee",et_other_cast.getText().toString().trim());
        // Sent on every save as an empty string; no field on this screen supplies a discount.
        map.put("discountAmount","");
        map.put("amount",et_real_pay.getText().toString().trim());
        map.put("inEmployeeId",intorWorkerBean.employeeId);
        map.put("inEmployeeName",intorWorkerBean.employeeName);
        map.put("remark",et_remark.getText().toString().trim());

        // Supplier fields are added only after a supplier has come back from request 15; otherwise
        // those keys are left out of the map.
        if (businessInfo!=null){
            map.put("supplierId",businessInfo.supplierId);
            map.put("supplierName",businessInfo.supplierName);
            map.put("linkman",businessInfo.linkman);
            map.put("phone",businessInfo.phone);
        }
        MyUtils.log(map.toString());
        showWaitDialog();
        NetWorks.Companion.intoWarehouse(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                dismissDialog();
                // Both event codes are posted before the success screen opens, so subscribers are
                // told even though this activity finishes right away.
                EventBus.getDefault().post(new MessageEvent(14));
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(getMActivity(),bean.getInfo());
                startActivity(new Intent(getMActivity(),IntoWarehouseSuccessActivity.class));
                finish();
            }

            @Override
            public void onFail(String info) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),info);
            }
        });
    }
    /**
     * Written only by getPartsListString and read by the summary line and the totalAmount field.
     */
    private String totalPrice;

    /**
     * For each selected part it adds taxRatio, partsId, templateId, price, quantity and a line
     * amount, and it sums the raw products into totalP. For example, fillPrice "12.5" with
     * selectNum 3 gives a line amount of get2Point(37.5). A second part with "4" and 2 brings
     * totalP to 45.5 before it is formatted. An empty selection gives "[]" and get2Point(0). A
     * fillPrice that is not numeric makes parseDouble throw NumberFormatException, which the
     * callers' JSONException catch does not handle.
     */
    private String getPartsListString() throws JSONException {
        JSONArray array=new JSONArray();
        double totalP=0;
        for (int i=0;i< SelectProjectPartsActivity.selectParts.size();i++){
            JSONObject jsonObject=new JSONObject();
            ServiceParts parts= SelectProjectPartsActivity.selectParts.get(i);
            jsonObject.put("taxRatio", parts.taxRatio);
            jsonObject.put("partsId", parts.partsId);
            jsonObject.put("templateId", parts.templateId);
            jsonObject.put("price", parts.fillPrice);
            jsonObject.put("quantity", parts.selectNum);
            jsonObject.put("amount", MyUtils.get2Point(Double.parseDouble(parts.fillPrice)*parts.selectNum));
            // The total adds up the unrounded products, not the rounded line amounts, so it can
            // differ from the sum of the amount fields.
            totalP+=Double.parseDouble(parts.fillPrice)*parts.selectNum;
            array.put(jsonObject);
        }
        totalPrice= MyUtils.get2Point(totalP);
        return array.toString();
    }

    private void getWarehouseList() {
        showWaitDialog();
        HashMap<String ,String>map=new HashMap<>();
        map.put("groupId",groupId);
        map.put("shopId",shopId);

        NetWorks.Companion.getWarehouseList(map, new CommonObserver<CommonBean<List<TypeItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<TypeItem>> bean) {
                dismissDialog();
                warehouseList =bean.getObject();
                // Names are appended to warehouseNameList without clearing it first; this only
                // runs while warehouseList was null.
                for (int i=0;i<warehouseList.size();i++){
                    warehouseNameList.add(warehouseList.get(i).warehouseName);
                }
                showSelectDialog();
            }

            @Override
            public void onFail(String info) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),info);
            }
        });
    }

    private void showSelectDialog() {
        new PickerUtils(getMActivity(),new PickerUtils.onBackSingleDataListener(){
            @Override
            public void getSingleData(String item, int function) {
                // The picker index maps straight into warehouseList because the two lists were
                // filled in the same order.
                selectWarehouse =warehouseList.get(function);
                et_warehouse_name.setText(selectWarehouse.warehouseName);
            }
        }).addPicker(getMActivity(),-1,-1,
                Color.parseColor("#666666"),"确定","取消","选择入库仓库",warehouseNameList);
    }

    private BusinessInfo businessInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null data counts as a result. Only the first
        // worker in the returned "datas" list is used, which matches the single-selection extra
        // sent with requests 11 and 13.
        if (requestCode==13&&data!=null){
            List<WorkerBean>list= (List<WorkerBean>) data.getSerializableExtra("datas");
            if (list!=null&&list.size()>0){
                intorWorkerBean=list.get(0);
                et_intor_name.setText(intorWorkerBean.employeeName);
            }
        }
        if (requestCode==11&&data!=null){
            List<WorkerBean>list= (List<WorkerBean>) data.getSerializableExtra("datas");
            if (list!=null&&list.size()>0){
                buyerWorkerBean=list.get(0);
                et_buyer_name.setText(buyerWorkerBean.employeeName);
            }
        }
        if (requestCode==15&&data!=null){
            // The returned supplier is stored for commitOrderInfo and shown in the supplier name,
            // contact and mobile fields.
            businessInfo= (BusinessInfo) data.getSerializableExtra("buss");
            et_shopper_name.setText(businessInfo.supplierName);
            et_shopper_contact.setText(businessInfo.linkman);
            et_shopper_mobile.setText(businessInfo.phone);
        }
    }
}
