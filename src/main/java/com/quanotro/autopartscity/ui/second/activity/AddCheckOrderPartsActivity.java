/*
 * Lets the user add parts to a stocktaking bill: it pages through the server's list of parts not
 * yet added to the bill identified by the "id" extra, with optional filters, and can add every
 * matching part in one request. initData reads the bill, group and shop ids, passes them to the
 * adapter and loads page 1; refresh, load-more, the filter dialog and event type 15 all go back
 * through getPartsList, which builds its query from the filter fields and the pageIndex field via
 * getPullMap. addAllParts sends that same query, then closes the screen and posts event 15.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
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
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.AddCheckOrderPartsAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 添加盘点单配件
 */
public class AddCheckOrderPartsActivity extends BaseActivity2 {
    /**
     * Bill id from the "id" extra; sent as stocktakingBillId and also handed to the adapter.
     */
    private String id_2;//盘点单id
    private String groupId;
    private String shopId;
    /**
     * Count reported by the server with each page, shown in the add-all button label.
     */
    private String noAddNo;
    private TextView tv_build_check_order;

    private AddCheckOrderPartsAdapter checkOrderDetailPartsAdapter;
    private List<ServiceParts> partsList = new ArrayList<>();


    /**
     * Filter values sent on every request; model, startTime and endTime are not assigned anywhere
     * in this class, so they always go out as empty strings.
     */
    private String model = "";
    private String startTime = "";
    private String endTime = "";
    private String partsName = "";
    private String classifyId = "";
    private String oem = "";
    private String brand = "";
    private String partsNo = "";
    private String locationCode = "";
    private String type = "";
    private String status = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_stock;
    }

    @Override
    protected void initView() {
        setTitleText("添加盘点配件");


        setRightText("筛选").setOnClickListener(this);

        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both handlers wait 1000 ms on the application handler before requesting; the
                // layout's refresh indicator is finished right after the request starts, not when
                // its response arrives.
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getPartsList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        getPartsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));


        checkOrderDetailPartsAdapter = new AddCheckOrderPartsAdapter(partsList);


        rl_list.setAdapter(checkOrderDetailPartsAdapter);

        tv_build_check_order = findViewById(R.id.tv_build_check_order);
        tv_build_check_order.setText("全部添加");
        // The same view is also stored in tv_build_check_order, whose label later shows the
        // server's count.
        findViewById(R.id.tv_build_check_order).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this); // 注册EventBus
    }

    /**
     * Event type 15 is posted by addAllParts; any other type is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            case 15:
                pageIndex = 1;
                getPartsList();
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");

        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");


        // The adapter gets the ids directly in its fields, so this must run before its items need
        // them; initView has already created it.
        checkOrderDetailPartsAdapter.id_2 = id_2;
        checkOrderDetailPartsAdapter.groupId = groupId;
        checkOrderDetailPartsAdapter.shopId = shopId;


        pageIndex = 1;
        getPartsList();
    }

    private void getPartsList() {
        HashMap<String, String> pullMap = getPullMap();
        // Captures the page this request asked for, so the response is handled for that page even
        // if pageIndex changes before it arrives.
        final int requestPage = pageIndex;


        NetWorks.Companion.getAddStockPartsList(pullMap, new CommonObserver<CommonBean<StockOrder>>() {
            @Override
            public void onSuccess(CommonBean<StockOrder> data) {
                // Whether to clear depends on the page this request asked for: page 1 replaces
                // the list, later pages append.
                if (requestPage == 1) {
                    partsList.clear();
                }

                partsList.addAll(data.getObject().partsList);


                checkOrderDetailPartsAdapter.notifyDataSetChanged();
                // Replaces the adapter's empty view on every successful response.
                checkOrderDetailPartsAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
                noAddNo = data.getObject().noAddNo;
                tv_build_check_order.setText("全部添加(" + noAddNo + ")");

            }

            @Override
            public void onFail(String message) {
                // Undoes the load-more increment only if no other page change has happened since;
                // for example, if load-more moves pageIndex from 2 to 3 and that request fails,
                // pageIndex returns to 2 and the next load-more asks for page 3 again. A failed
                // page-1 request leaves pageIndex at 1.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    /**
     * Builds the query shared by listing and add-all from the current filter fields, the group and
     * shop ids, and pageIndex as "page".
     */
    private HashMap<String, String> getPullMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("stocktakingBillId", id_2);

        map.put("partsName", partsName);//配件名称
        map.put("classifyId", classifyId);//配件分类
        map.put("oem", oem);//配件编码
        map.put("brand", brand);//品牌
        map.put("partsNo", partsNo);//配件编号
        map.put("locationCode", locationCode);//货位号
        map.put("model", model);//适配车型
        map.put("type", type);//类型
        map.put("status", status);//状态
        map.put("startTime", startTime);//开始时间
        map.put("endTime", endTime);//结束时间

        map.put("groupId", groupId);
        map.put("shopId", shopId);

        map.put("page", String.valueOf(pageIndex));
        return map;
    }

    /**
     * Created on the first filter tap and reused afterwards, so the same dialog instance is shown
     * each time.
     */
    private AddCheckPartsLimitDialog dialog;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_build_check_order:
                addAllParts();
                break;
            case R.id.tv_right:
                if (dialog == null) {
                    dialog = new AddCheckPartsLimitDialog(getMActivity(), groupId
                            , shopId, new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... obj) {
                            // The callback's arguments are read by position: 0 name, 1 classify
                            // id, 2 oem, 3 brand, 4 parts number, 5 location code, 6 type, 7
                            // status. Each one is cast to String.
                            partsName = (String) obj[0];
                            classifyId = (String) obj[1];
                            oem = (String) obj[2];
                            brand = (String) obj[3];
                            partsNo = (String) obj[4];
                            locationCode = (String) obj[5];
                            AddCheckOrderPartsActivity.this.type = (String) obj[6];
                            AddCheckOrderPartsActivity.this.status = (String) obj[7];

                            // A new filter always restarts at page 1, so the response replaces the
                            // list instead of appending to it.
                            pageIndex = 1;
                            getPartsList();
                        }
                    });
                }

                dialog.showDialog();
                break;
        }
    }

    private void addAllParts() {
        showWaitDialog();
        // Uses the same filters as the visible list, so the add applies to the parts that match
        // them; the page number is sent too.
        HashMap<String, String> pullMap = getPullMap();

        NetWorks.Companion.addAllCheckStockParts(pullMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> data) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), data.getInfo());
                // Closes this screen first, then posts event 15 so other subscribers, such as the
                // bill detail, can reload. This activity is still registered until onDestroy, so
                // it may also receive the event.
                finish();
                EventBus.getDefault().post(new MessageEvent(15));
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解除注册
    }

}
