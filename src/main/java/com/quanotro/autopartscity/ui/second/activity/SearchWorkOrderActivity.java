/*
 * Searches work orders for the groupId and shopId stored in SpUtils, optionally narrowed to one
 * car owner, and pages the results into orderList for WorkOrderListAdapter. Before each page is
 * added, every order's itemList is flattened into two newline-joined strings, numbered item names
 * and ¥ amounts, whose lines line up one to one. Refresh and load-more wait 1000 ms, then call
 * getOrderList; the Enter key and the search button start again from page 1. Only the Enter key is
 * throttled, through cacheTimeMIlls. initData can prefill the search box from the intent before
 * the first load.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceItem;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.WorkOrderListAdapter;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchWorkOrderActivity extends BaseActivity2 {

    private EditText et_search;
    private WorkOrderListAdapter workOrderListAdapter;
    /**
     * An empty string means no owner filter. The key is added to the request body only when this
     * is non-empty, so a present but null extra also means no filter.
     */
    private String carOwnerId = "";
    private List<WorkOrder> orderList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earch_work_order;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        setTitleText("工单检索");
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // finishRefreshing runs right after the request is started, not when its
                        // reply arrives.
                        pageIndex = 1;
                        getOrderList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is incremented before the request. onFail steps it back so the
                        // same page can be retried.
                        pageIndex++;
                        getOrderList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // An Enter event within 1000 ms of the last accepted one is ignored. Because
                    // key-down and key-up both arrive here, one press usually triggers only one
                    // search.
                    if (System.currentTimeMillis() - cacheTimeMIlls < 1000) {
                        return false;
                    }
                    cacheTimeMIlls = System.currentTimeMillis();
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getOrderList();
                }
                return false;
            }
        });
        RecyclerView rv_carer_list = findViewById(R.id.rv_carer_list);
        rv_carer_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        findViewById(R.id.tv_start_search).setOnClickListener(this);

        workOrderListAdapter = new WorkOrderListAdapter(orderList);
        rv_carer_list.setAdapter(workOrderListAdapter);
    }

    private void getOrderList() {
        HashMap<String, String> body = new HashMap<>();
        // Each id falls back to an empty string when nothing is stored under its key.
        body.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        body.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        body.put("searchContent", et_search.getText().toString().trim());
        body.put("page", String.valueOf(pageIndex));
        if (!TextUtils.isEmpty(carOwnerId)) {
            body.put("carOwnerId", carOwnerId);
        }
        showWaitDialog();
        NetWorks.Companion.getWorkOrderSearch(body, new CommonObserver<CommonBean<List<WorkOrder>>>() {
            @Override
            public void onSuccess(CommonBean<List<WorkOrder>> listCommonBean) {
                // A page-1 reply replaces the list, and any later page is appended.
                if (pageIndex == 1) {
                    orderList.clear();
                }
                dismissDialog();
                List<WorkOrder> workOrderList = listCommonBean.getObject();
                for (int i = 0; i < workOrderList.size(); i++) {
                    WorkOrder workOrder = workOrderList.get(i);
                    // Orders with a null itemList are added without their display strings being
                    // set here.
                    if (workOrder.itemList != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        StringBuilder stringBuilder1 = new StringBuilder();
                        for (int j = 0; j < workOrder.itemList.size(); j++) {
                            ServiceItem serviceItem = workOrder.itemList.get(j);
                            // A newline goes before every item except the first, and it is added
                            // to both builders together so the name and price lines stay aligned.
                            // Example: items (Oil, 120) and (Filter, 35) give "1.Oil\n2.Filter"
                            // and "¥120\n¥35".
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("\n");
                                stringBuilder1.append("\n");
                            }
                            stringBuilder.append((j + 1)).append(".").append(serviceItem.itemName);
                            stringBuilder1.append("¥").append(serviceItem.itemAmount);
                        }
                        workOrder.serviceNameListString = stringBuilder.toString();
                        workOrder.servicePriceListString = stringBuilder1.toString();
                        stringBuilder.delete(0, stringBuilder.length());
                        stringBuilder1.delete(0, stringBuilder1.length());
                    }
                }
                orderList.addAll(workOrderList);
                // Notifying the adapter also redraws the list, and the empty view shows when
                // orderList has no items.
                if (workOrderListAdapter != null) {
                    workOrderListAdapter.notifyDataSetChanged();
                    workOrderListAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2,null));
                }
            }

            @Override
            public void onFail(String msg) {
                // Any failure past page 1 steps pageIndex back by one, whichever request failed. A
                // page-1 failure leaves it at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });

    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("carOwnerId")) {
            carOwnerId = getIntent().getStringExtra("carOwnerId");
        }

        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // Prefills the search box so the first request searches that text. The cursor moves to
            // the end of the text, and any exception from setSelection is printed and ignored.
            et_search.setText(content);
            try {
                et_search.setSelection(content.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pageIndex = 1;
        getOrderList();
    }

    @Override
    public void onClick(View v) {
        // Unlike the Enter key, the button is not throttled, so each tap sends a new page-1
        // request.
        if (v.getId() == R.id.tv_start_search) {
            pageIndex = 1;
            getOrderList();
        }
    }

    /**
     * Time of the last accepted Enter search. It starts at 0, so the first press always passes.
     */
    private long cacheTimeMIlls;

}
