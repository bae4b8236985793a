/*
 * Shows one stocktaking bill: a header with its number, warehouse, maker, quantity and start time,
 * followed by a paged and filterable list of its parts. initData reads the bill identifiers and
 * requests the header. Only a successful header response starts the first parts request, and it
 * also stores the stockOrder that adding parts and confirming need. The "intype" extra picks which
 * controls appear: verify, add-parts/confirm with a menu, or a filter button. Both confirm paths
 * go through a server check before CheckOrderConfirmActivity opens with the same intype. The
 * screen listens on EventBus between setListener and onDestroy: event 15 reloads the list and
 * event 16 closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.bean.StockOrder;
import com.quanotro.autopartscity.dialog.AddCheckPartsLimitDialog;
import com.quanotro.autopartscity.dialog.CheckMenuDialog;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CheckOrderDetailPartsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckOrderDetailActivity extends BaseActivity2 {
    private List<ServiceParts> partsList =  new ArrayList<>();
    private CheckOrderDetailPartsAdapter checkOrderDetailPartsAdapter;
    private   String groupId ;
    private   String shopId ;
    private   String id_2 ;
    /**
     * Copied into the adapter and passed on to the confirm screen, so all three use the same mode.
     */
    private  int intype;
    private TextView tv_check_order_no;
    private TextView tv_warehouse_name;
    private TextView tv_create_order_person;
    private TextView tv_check_count;
    private TextView tv_check_stock_start_time;

    //筛选条件

    private String partsName = "";
    /**
     * These filter values, together with partsName, start empty and are sent on every parts
     * request. showFilterDialog overwrites all of them except model, which nothing here assigns,
     * so it is always sent empty.
     */
    private String classifyId = "";
    private String oem = "";
    private String brand = "";
    private String partsNo = "";
    private String locationCode = "";
    private String type = "";
    private String status = "";
    private String model = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_order_detail;
    }

    @Override
    protected void setListener() {
        // Registration happens here and is undone in onDestroy; both are needed for events 15 and
        // 16 to reach onRefresh.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event){
        // Type 15 reloads from page 1 with the current filters. Type 16 is posted by
        // CheckOrderConfirmActivity after a successful confirm, so this bill screen closes as
        // well.
        if(event.type == 15){
            pageIndex = 1;
            getCheckPartsList();
        }else if(event.type == 16){
            finish();

        }
    }

    @Override
    protected void initView() {
        setTitleText("盘点单");
        // Both handlers wait 1000 ms before requesting and finish the indicator right after
        // sending, not when the response arrives.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getCheckPartsList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced first; onFail in getCheckPartsList moves it back if
                        // the request fails.
                        pageIndex++;
                        getCheckPartsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);

            }
        },true);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rl_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMActivity()));
        recyclerView.setAdapter(checkOrderDetailPartsAdapter = new CheckOrderDetailPartsAdapter(partsList));
        // The header is added to the adapter as a header view, so its text fields scroll with the
        // list and are filled later by getCheckStockOrderDetail.
        View topView = View.inflate(getMActivity(), R.layout.topview_check_order_detail, null);

        tv_check_order_no = (TextView)topView.findViewById(R.id.tv_check_order_no);
        tv_warehouse_name = (TextView)topView.findViewById(R.id.tv_warehouse_name);
        tv_create_order_person = (TextView)topView.findViewById(R.id.tv_create_order_person);
        tv_check_count = (TextView)topView.findViewById(R.id.tv_check_count);
        tv_check_stock_start_time = (TextView)topView.findViewById(R.id.tv_check_stock_start_time);
        checkOrderDetailPartsAdapter.addHeaderView(topView);
        intype = getIntent().getIntExtra("intype", 0);
        checkOrderDetailPartsAdapter.intype = intype;

        // Only the values 1, 0 and -1 add controls; any other intype shows none of these buttons.
        if(intype == 1){
            findViewById(R.id.tv_verify).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_verify).setOnClickListener(this);

        }else if(intype == 0){
            ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setOnClickListener(this);
            iv_right.setImageResource(R.mipmap.ico_154);
            findViewById(R.id.ll_2).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_add_parts).setOnClickListener(this);
            findViewById(R.id.tv_confirm).setOnClickListener(this);

        }else if(intype == -1){
            TextView tv_right = setRightText("筛选");
            tv_right.setOnClickListener(this);
        }
    }
    /**
     * Every request sends all filter fields plus the group, shop and page. Empty strings mean that
     * a filter is not applied.
     */
    private void getCheckPartsList(){
        showWaitDialog();

        HashMap<String,String> params = new HashMap<>();
        params.put("stocktakingBillId",id_2);
        params.put("partsName",partsName);
        params.put("classifyId",classifyId);
        params.put("oem",oem);
        params.put("brand",brand);
        params.put("partsNo",partsNo);
        params.put("locationCode",locationCode);
        params.put("model", model);


        params.put("type",type);
        params.put("status",status);
        params.put("groupId",groupId);
        params.put("shopId",shopId);
        params.put("page",String.valueOf(pageIndex));

        MyUtils.log(params.toString());

        NetWorks.Companion.getCheckStockOrderDetailPartsList(params, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>>  data) {
                dismissDialog();
                // Page 1 replaces the list, so a refresh, a new filter or a reset never leaves old
                // rows behind; later pages append.
                if(pageIndex == 1){
                    partsList.clear();
                }
                partsList.addAll(data.getObject());
                checkOrderDetailPartsAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // For example, a failed request for page 4 sets pageIndex back to 3, so the next
                // load-more asks for page 4 again.
                if (pageIndex > 1) pageIndex--;

                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }


    @Override
    protected void initData() {
         Intent intent = getIntent();
         groupId = intent.getStringExtra("groupId");
         shopId = intent.getStringExtra("shopId");
         id_2 = intent.getStringExtra("id");
        // The parts list is not requested here; it starts only after the header loads
        // successfully.
        getCheckStockOrderDetail();
    }
    /**
     * Stays null until the header loads. Adding parts and opening the confirm screen both check
     * it, because they need its approvalId.
     */
    private StockOrder stockOrder;
    private void getCheckStockOrderDetail(){
        HashMap<String,String> params = new HashMap<>();

        params.put("stocktakingBillId",id_2);

        showWaitDialog();
        NetWorks.Companion.getStockOrderTopDetail(params, new CommonObserver<CommonBean<StockOrder>>() {


            @Override
            public void onSuccess(CommonBean<StockOrder>  data) {
                dismissDialog();
                stockOrder = data.getObject();

                tv_check_order_no.setText(MyUtils.getDoubleColorText("盘点单号：",stockOrder.stocktakingBillNo,"#333333"));
                tv_warehouse_name.setText(MyUtils.getDoubleColorText("仓库：",stockOrder.warehouseName,"#333333"));
                tv_create_order_person.setText(MyUtils.getDoubleColorText("制单人：",stockOrder.madeByEmployeeName,"#333333"));
                tv_check_count.setText(MyUtils.getDoubleColorText("本次盘点配件数量：",stockOrder.quantity,"#333333"));
                tv_check_stock_start_time.setText(MyUtils.getDoubleColorText("盘点开始时间：",stockOrder.startTime,"#333333"));

                // Reset to page 1 before the first parts request so the list is filled fresh.
                pageIndex = 1;
                getCheckPartsList();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),msg);

            }
        });
        
        



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_parts:
                // Before the header has loaded there is no approvalId, so the tap does nothing.
                if (stockOrder == null) {
                    break;
                }
                startActivityForResult(new Intent(getMActivity(), AddCheckOrderPartsActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("shopId", shopId)
                        .putExtra("id", id_2)
                        .putExtra("approvalId", stockOrder.approvalId)

                ,11);
                break;
            case R.id.tv_verify:
            // Verify (intype 1) and confirm (intype 0) both run the same server check before
            // moving on.
            case R.id.tv_confirm:
                checkHasNoCheck();
                break;
            case R.id.iv_right:
                // In the menu, choice 0 opens the filter and choice 1 asks for confirmation of the
                // batch backfill. Only a confirmation callback with type 1 runs allReset.
                new CheckMenuDialog(getMActivity(), new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... values) {
                        if(type == 0){
                            showFilterDialog();
                        }else if(type == 1){
                            new Sure2DeleteDialog(getMActivity(), "是否确定批量回填，将会对盘点的配件自动填入,填入后与盘前库存一致？", new DialogCallback() {
                                @Override
                                public void onCallBack(int type, Object... values) {
                                    if(type == 1){
                                        allReset();

                                    }
                                }
                            }).showDialog();
                        }

                    }
                }).showDialog();
                break;

            case R.id.tv_right:
                showFilterDialog();
                break;
        }

    }

    /**
     * Asks the server whether the bill may proceed. Only on success does it open the confirm
     * screen, and only if stockOrder has loaded. On failure the server message is shown.
     */
    private void checkHasNoCheck(){
        HashMap<String,String> params = new HashMap<>();
        params.put("stocktakingBillId",id_2);

        showWaitDialog();
        NetWorks.Companion.checkHasNoCheck(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object>  data) {
                dismissDialog();
                if (stockOrder == null) {
                    return;
                }

                startActivity(new Intent(getMActivity(), CheckOrderConfirmActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("shopId", shopId)
                        .putExtra("id", id_2)
                        .putExtra("approvalId", stockOrder.approvalId)
                                        .putExtra("intype", intype)
                );
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),msg);

            }
        });
    }

    private AddCheckPartsLimitDialog addCheckPartsLimitDialog;

    private void showFilterDialog(){
        // The dialog is built once and the same instance is reused on later openings.
        if (addCheckPartsLimitDialog == null) {
            addCheckPartsLimitDialog = new AddCheckPartsLimitDialog(getMActivity(), groupId, shopId, new DialogCallback() {
                @Override
                public void onCallBack(int type, Object... values) {
                    // Values arrive in the order: name, classify, oem, brand, parts number,
                    // location, type, status. The field type needs CheckOrderDetailActivity.this
                    // because the callback parameter type hides it.
                    partsName = (String) values[0];
                    classifyId = (String) values[1];
                    oem = (String) values[2];
                    brand = (String) values[3];
                    partsNo = (String) values[4];
                    locationCode = (String) values[5];
                    CheckOrderDetailActivity.this.type = (String)values[6];
                    status = (String)values[7];

                    // A new filter always starts from page 1, so earlier rows are cleared.
                    pageIndex = 1;
                    getCheckPartsList();
                }
            });
        }
        addCheckPartsLimitDialog.showDialog();

    }

        /**
         * After the user confirms, this asks the server to reset the bill's part counts, shows the
         * server's info text, then reloads page 1 so the new counts appear.
         */
        private void  allReset(){
            HashMap<String,String> params = new HashMap<>();
            params.put("stocktakingBillId",id_2);

            showWaitDialog();
            NetWorks.Companion.resetCheckStockOrderPartsCount(params, new CommonObserver<CommonBean<Object>>() {
                @Override
                public void onSuccess(CommonBean<Object>  data) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(),data.getInfo());

                    pageIndex = 1;
                    getCheckPartsList();
                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();

                    MyUtils.showToast(getMActivity(),msg);
                }
            });
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in setListener, so no further events are
        // delivered to this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
