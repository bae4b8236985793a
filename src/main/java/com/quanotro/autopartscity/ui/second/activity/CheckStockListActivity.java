/*
 * Shows a paged list of stocktaking orders for the group and shop passed in the launching Intent,
 * with filtering and creation of new orders. getCheckOrderList sends the shared filter fields plus
 * pageIndex and either replaces the list (page 1) or appends to it. That list is shared with the
 * adapter. Pull-to-refresh, the filter dialog callback and EventBus MessageEvents of type 15 or 16
 * all restart from page 1. Load-more asks for the next page. The build button opens a type dialog,
 * then createOrder posts the new order and opens its detail screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.StockOrder;
import com.quanotro.autopartscity.dialog.CheckOrderLimitDialog;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectCheckOrderTypeDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CheckOrderListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckStockListActivity extends BaseActivity2 {
    /**
     * Backing list handed to the adapter in initView; it is only changed in place with clear and
     * addAll, so the adapter's reference stays valid.
     */
    private List<StockOrder> orderList = new ArrayList<>();
    private CheckOrderListAdapter checkOrderListAdapter;
    private CheckOrderLimitDialog checkOrderLimitDialog;
    private String groupId, shopId;
    /**
     * Filter values sent with every list request; they start empty and change only through the
     * filter dialog callback.
     */
    private String warehouseId = "",employeeName = "",billNo = "",status = "";
    /**
     * Time range sent with every list request, filled in from the result handled in
     * onActivityResult for request code 15.
     */
    public String startTime = "", endTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_stock;
    }

    @Override
    protected void initView() {
        setTitleText("盘点列表");
        TextView tv_right = setRightText("筛选");
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setOnClickListener(this);

        findViewById(R.id.tv_build_check_order).setOnClickListener(this);

        // Both handlers wait 1000 ms on the application handler before fetching, and end the
        // refresh or load-more animation right after sending the request, not when the response
        // arrives.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getCheckOrderList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is raised before the request; onFail lowers it again if
                        // the page could not be loaded.
                        pageIndex++;
                        getCheckOrderList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setHasFixedSize(true);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        checkOrderListAdapter = new CheckOrderListAdapter(orderList);
        rl_list.setAdapter(checkOrderListAdapter);
    }

    /**
     * Builds the query from groupId, shopId, the filter and time fields and the current pageIndex,
     * then merges the returned orders into orderList.
     */
    private void getCheckOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        params.put("warehouseId", warehouseId);
        params.put("employeeName", employeeName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("billNo", billNo);
        params.put("status", status);
        params.put("page", String.valueOf(pageIndex));
        NetWorks.Companion.getCheckStockList(params, new CommonObserver<CommonBean<List<StockOrder>>>() {
            @Override
            public void onSuccess(CommonBean<List<StockOrder>> listCommonBean) {
                // Page 1 replaces the list and later pages append to it. For example, after pages
                // 1 and 2 of 20 rows each, a refresh leaves only the new page 1 rows.
                if (pageIndex == 1) {
                    orderList.clear();
                }
                orderList.addAll(listCommonBean.getObject());
                checkOrderListAdapter.notifyDataSetChanged();
                // The empty view is set again after each successful load and shows when orderList
                // has no rows.
                checkOrderListAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                // Steps back to the last page that loaded so the next load-more asks for the same
                // page again. For example, a failed page 3 returns pageIndex to 2, and the next
                // load-more tries 3 again; page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void setListener() {
        // Registration here is paired with the unregister in onDestroy so this screen stops
        // receiving events once destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Only event types 15 and 16 reload the list, always from page 1; other types are ignored.
        if(messageEvent.type == 15 || messageEvent.type == 16){
            pageIndex = 1;
            getCheckOrderList();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        // The adapter gets the same group and shop ids before the first fetch; this relies on
        // initView having already created checkOrderListAdapter.
        checkOrderListAdapter.groupId = groupId;
        checkOrderListAdapter.shopId = shopId;

        pageIndex = 1;
        getCheckOrderList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right) {
            // The filter dialog is built once and reused, so its selections stay between openings.
            if (checkOrderLimitDialog == null) {
                checkOrderLimitDialog = new CheckOrderLimitDialog(getMActivity(), groupId, shopId, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... res) {
                        // Applies a filter only when the dialog reports type 1 with exactly four
                        // values, in the order warehouseId, status, employeeName, billNo, then
                        // reloads from page 1.
                        if (type == 1 && res.length == 4) {
                            warehouseId = (String)res[0];
                            status = (String)res[1];
                            employeeName = (String)res[2];
                            billNo = (String)res[3];
                            pageIndex = 1;
                            getCheckOrderList();
                        }
                    }
                });
            }
            checkOrderLimitDialog.showDialog();
        } else if (id == R.id.tv_build_check_order) {
            // A new type dialog is built on each tap. On type 1 its first three values are passed
            // to createOrder as warehouseId, warehouseName and type.
            new SelectCheckOrderTypeDialog(getMActivity(), groupId, shopId, new DialogCallback() {
                @Override
                public void onCallBack(int type, Object... res) {
                    if (type == 1) {
                        createOrder((String)res[0], (String)res[1], (String)res[2]);
                    }
                }
            }).showDialog();
        }
    }

    private void createOrder(String warehouseId, final String warehouseName, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        params.put("warehouseId", warehouseId);
        params.put("warehouseName", warehouseName);
        params.put("type", type);
        // The wait dialog is dismissed on both the success and the failure path.
        showWaitDialog();
        NetWorks.Companion.createCheckStockOrder(params, new CommonObserver<CommonBean<StockOrder>>() {
            @Override
            public void onSuccess(CommonBean<StockOrder> objectCommonBean) {
                dismissDialog();
                StockOrder stockOrder = objectCommonBean.getObject();
                // Opens the detail screen for the order the server just created, identified by its
                // stocktakingBillId; this screen does not reload its own list here.
                startActivity(new Intent(getMActivity(),CheckOrderDetailActivity.class)
                        .putExtra("groupId",groupId)
                        .putExtra("shopId",shopId)
                        .putExtra("id",stockOrder.stocktakingBillId));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // Only stores the returned range and copies it into the filter dialog; the list is not
            // refetched until the next request.
            if(requestCode == 15) {
                startTime = data.getStringExtra("start");
                endTime = data.getStringExtra("end");
                checkOrderLimitDialog.setTimeRange(startTime, endTime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus.
        EventBus.getDefault().unregister(this);
    }
}
