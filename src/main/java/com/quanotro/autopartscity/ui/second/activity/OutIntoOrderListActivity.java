/*
 * Shows a paged list of stock in/out bills for the group and shop passed in the Intent, and uses a
 * filter dialog to narrow the query. initData loads page 1. Pull-to-refresh resets to page 1,
 * load-more moves to the next page, and a confirmed filter resets to page 1; all three go through
 * getOrderList. Every request sends the current filter fields, the time range and pageIndex, which
 * is inherited from BaseActivity2. Its result either replaces or extends orderList, the list the
 * adapter holds, and the date range comes back from a separate picker through onActivityResult.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.OutIntoOrderLimitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OutIntoOrderAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutIntoOrderListActivity extends BaseActivity2 {

    private String groupId;
    private String shopId;
    /**
     * The same list object is handed to the adapter in initView, so it is only ever cleared and
     * refilled in place.
     */
    private List<StockOrder> orderList = new ArrayList<>();
    private OutIntoOrderAdapter outIntoOrderAdapter;
    private OutIntoOrderLimitDialog outIntoOrderLimitDialog;
    /**
     * Filter values, all starting empty; each is sent as it stands with every request and is
     * overwritten only by the filter dialog's callback.
     */
    private String billType = "";
    private String inBillType = "";//入库单类型
    private String outBillType = "";//出库单类型
    private String inBillStatus = "";//入库单状态
    private String outBillStatus = "";//出库单状态
    private String supplierName = "";//供应商名称
    private String billNo = "";//单据编码
    /**
     * Set from the date picker's result and sent with the next request; unlike the other filter
     * fields these are public.
     */
    public String startTime = "";
    public String endTime = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("出入库单");
        // The right title text opens the filter dialog through onClick, because this activity is
        // registered as its listener.
        TextView tv_right = setRightText("筛选");
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setOnClickListener(this);
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both handlers wait 1000 ms on the application's shared Handler before querying.
                // The refresh indicator is finished right after the request is sent, not when it
                // returns, and the wait dialog covers the network time.
                Handler handler = AutoPartsApplication.Companion.getHandler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Back to the first page, so onSuccess clears the old rows before adding
                        // the new ones.
                        pageIndex = 1;
                        getOrderList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                Handler handler = AutoPartsApplication.Companion.getHandler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is raised before the request is sent. onFail steps it
                        // back so the same page is asked for again.
                        pageIndex += 1;
                        getOrderList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        outIntoOrderAdapter = new OutIntoOrderAdapter(orderList);
        rl_list.setAdapter(outIntoOrderAdapter);
    }

    //获取出入库列表
    private void getOrderList() {
        // The wait dialog is dismissed in both onSuccess and onFail.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("billType", billType);
        map.put("inBillType", inBillType);
        map.put("inBillStatus", inBillStatus);
        map.put("outBillType", outBillType);
        map.put("outBillStatus", outBillStatus);
        map.put("supplierName", supplierName);
        map.put("billNo", billNo);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // The page is captured here so that onFail can tell whether pageIndex has moved since this
        // request was sent.
        final int page = pageIndex;
        map.put("page", String.valueOf(page));

        NetWorks.Companion.getStockOrderList(map, new CommonObserver<CommonBean<List<StockOrder>>>() {
            @Override
            public void onSuccess(CommonBean<List<StockOrder>> stockOrderBean) {
                dismissDialog();
                // Page 1 replaces the list and any other page appends to it. Example: after a
                // refresh pageIndex is 1, so 20 old rows are cleared before the new rows are
                // added; on load-more pageIndex is 2, and the new rows go after the old ones.
                if (pageIndex == 1) {
                    orderList.clear();
                }
                orderList.addAll(stockOrderBean.getObject());
                outIntoOrderAdapter.notifyDataSetChanged();
                outIntoOrderAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                // Steps back only for pages past the first, and only if no later call has changed
                // pageIndex. Example: a failed load of page 3 leaves pageIndex at 2, so the next
                // load-more asks for page 3 again; if a refresh had already set it to 1, it stays
                // 1.
                if (page > 1 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Read once and sent unchanged with every request.
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        pageIndex = 1;
        getOrderList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://筛选
                // The dialog is built on the first tap and then kept, so its selections stay in
                // place between openings.
                if (outIntoOrderLimitDialog == null) {
                    outIntoOrderLimitDialog = new OutIntoOrderLimitDialog(getMActivity(), new DialogCallback() {
                        @Override
                        public void onCallBack(int t, Object... params) {
                            // Only code 1 with exactly seven values applies a filter. The values
                            // arrive in this order: bill type, in type, out type, in status, out
                            // status, supplier name, bill number. Any other callback is ignored.
                            if (t == 1) {
                                if (params.length == 7) {
                                    billType = (String) params[0];
                                    inBillType = (String) params[1];
                                    outBillType = (String) params[2];
                                    inBillStatus = (String) params[3];
                                    outBillStatus = (String) params[4];
                                    supplierName = (String) params[5];
                                    billNo = (String) params[6];
                                    // A new filter restarts paging, so the first result replaces
                                    // the list instead of being appended.
                                    pageIndex = 1;
                                    getOrderList();
                                }
                            }
                        }
                    });
                }
                outIntoOrderLimitDialog.showDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 15 is the date picker's result. The range is stored and shown in the
        // dialog, but no request is sent here; it goes out with the next load.
        if (requestCode == 15 && data != null) {//时间选择日历
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            outIntoOrderLimitDialog.setTimeRange(startTime, endTime);
        }
    }
}
