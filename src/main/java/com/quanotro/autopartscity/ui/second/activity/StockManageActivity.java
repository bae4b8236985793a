/*
 * Shows stock parts for a group and shop, with a category list on the left and a paged parts list
 * on the right. At startup the categories are loaded, an all entry and a warning entry are put in
 * front of them, the first is selected and page 1 is loaded. Every reload goes through
 * getSalePartsList, which builds its request from the selected category, the search text, the sort
 * code and the inherited pageIndex. Category taps, search, sort changes, pull-to-refresh and
 * EventBus event 15 reset to page 1, while load-more moves to the next page. The top-right icon
 * opens a menu leading to the stock-in, in/out and stock-check screens.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectAddWayDialog;
import com.quanotro.autopartscity.dialog.SelectStockSortDialog;
import com.quanotro.autopartscity.dialog.StockDescriptionDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ProjectTypeAdapter;
import com.quanotro.autopartscity.ui.second.adapter.StockPartsListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 库存管理
 */
public class StockManageActivity extends BaseActivity2 {

    private List<ProjectType> typeList = new ArrayList<>();//左边类别列表
    private ProjectTypeAdapter projectTypeAdapter;
    /**
     * Backing list of the right-hand adapter, changed in place: page 1 clears it, later pages
     * append to it, and the adapter is notified after each change.
     */
    public List<ServiceParts> partsList = new ArrayList<>();
    public StockPartsListAdapter stockPartsListAdapter;
    /**
     * The selected category. It is null until the category list loads, and getSalePartsList does
     * nothing while it is null.
     */
    private ProjectType projectType;
    private EditText et_search;
    /**
     * groupId and shopId come from the launching intent; both are sent with each parts request and
     * forwarded to the stock-adjustment screens.
     */
    private String groupId;
    private String shopId;
    /**
     * Created on the first sort click and reused afterwards.
     */
    private SelectStockSortDialog selectStockSortDialog;
    /**
     * Sort code sent as "sortType". It starts at 1 and changes only through the sort dialog.
     */
    private int sortType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_manage;
    }

    @Override
    protected void initView() {
        setTitleText("库存管理");
        ImageView iv_right = findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.mipmap.ico_154);
        iv_right.setVisibility(View.VISIBLE);

        // Pull-to-refresh and load-more each wait 1000 ms on the application handler before
        // requesting. Each ends its animation right after starting the request, not when the
        // response arrives.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getSalePartsList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageIndex moves to the next page before the request. onFail moves it back.
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        getSalePartsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        findViewById(R.id.tv_sort_type).setOnClickListener(this);
        RecyclerView rv_parts_type_list = findViewById(R.id.rv_parts_type_list);
        rv_parts_type_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_parts_type_list.setAdapter(projectTypeAdapter = new ProjectTypeAdapter(typeList));
        RecyclerView rv_stock_parts_list = findViewById(R.id.rv_stock_parts_list);
        rv_stock_parts_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_stock_parts_list.setAdapter(stockPartsListAdapter = new StockPartsListAdapter(partsList));

        et_search = findViewById(R.id.et_search);
        // On Enter the keyboard closes and the list restarts at page 1 with the current search
        // text. Returning false still lets the EditText handle the key itself.
        et_search.setOnKeyListener(new View.OnKeyListener() {  //软键盘的按键事件监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getSalePartsList();
                }
                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);
        findViewById(R.id.tv_stock_detail).setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so event 15 reloads the list for as long
        // as the screen exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void setListener() {
        //左边点击
        projectTypeAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... data) {
                projectType = typeList.get(type);
                pageIndex = 1;
                getSalePartsList();
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == 15) {//刷新列表
            pageIndex = 1;
            getSalePartsList();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        // Parts are not requested here directly; the category load picks the default category and
        // then loads page 1.
        getLeftCateList();
    }


    private void getLeftCateList() {
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getStockTypeList(map, new CommonObserver<CommonBean<List<ProjectType>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProjectType>> listCommonBean) {
                // Two local entries are put in front of the server categories: index 0 has an
                // empty classifyId and is marked selected, and index 1 carries the marker id
                // "XXX". For example, three server categories become a five-row list.
                List<ProjectType> list = listCommonBean.getObject();
                ProjectType projectType = new ProjectType();
                projectType.partsClassifyId = "";
                projectType.isSelect = true;
                projectType.classifyName = "全部";
                list.add(0, projectType);
                ProjectType projectType1 = new ProjectType();
                projectType1.partsClassifyId = "XXX";
                projectType1.classifyName = "预警";
                list.add(1, projectType1);

                // The local variable shadows the field, so the qualified name is needed here.
                // typeList is replaced by the new list so that the row indexes passed back from
                // the adapter match it.
                StockManageActivity.this.projectType = list.get(0);
                StockManageActivity.this.projectType.isSelect = true;
                projectTypeAdapter.setNewData(typeList = list);
                pageIndex = 1;
                getSalePartsList();
            }

            @Override
            public void onFail(String error) {
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    //获取配件列表
    private void getSalePartsList() {
        if (projectType == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("searchContent", et_search.getText().toString().trim());
        map.put("sortType", String.valueOf(sortType));
        // The "XXX" entry becomes isWarning=1 with an empty classifyId. Other entries send their
        // own id, and the all entry sends its empty string.
        if ("XXX".equals(projectType.partsClassifyId)) {
            map.put("isWarning", "1");
            map.put("classifyId", "");
        } else {
            map.put("classifyId", projectType.partsClassifyId);
        }
        map.put("page", String.valueOf(pageIndex));
        MyUtils.log(map.toString());
        showWaitDialog();
        NetWorks.Companion.getStockPartsList(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> listCommonBean) {
                dismissDialog();
                // Page 1 replaces the list and later pages append to it; for example, if page 1
                // returned 20 rows, a successful page 2 adds its rows after those 20.
                if (pageIndex == 1) {
                    partsList.clear();
                }
                partsList.addAll(listCommonBean.getObject());
                stockPartsListAdapter.notifyDataSetChanged();
                // The empty view is set only after a successful response, so it does not appear
                // before the first load returns.
                stockPartsListAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view, null));
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                // pageIndex is never taken below 1, so a failed first-page load leaves it at 1.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed first for every click handled here.
        AtyUtils.closeSoftInput(getMActivity());
        switch (view.getId()) {
            case R.id.iv_right://库存调整
                // Menu choices 0, 1 and 2 open the stock-in screen, the in/out order list and the
                // stock-check list, each given the same groupId and shopId.
                new SelectAddWayDialog(getMActivity(), new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... data) {
                        switch (type) {
                            case 0://入库
                                startActivity(new Intent(getMActivity(), IntoWarehouseActivity.class)
                                        .putExtra("groupId", groupId).putExtra("shopId", shopId));
                                break;
                            case 1://出入库
                                startActivity(new Intent(getMActivity(), OutIntoOrderListActivity.class)
                                        .putExtra("groupId", groupId).putExtra("shopId", shopId));
                                break;
                            case 2://盘点
                                startActivity(new Intent(getMActivity(), CheckStockListActivity.class)
                                        .putExtra("groupId", groupId).putExtra("shopId", shopId));
                                break;
                        }
                    }
                }).showDialog();
                break;
            case R.id.tv_sort_type:
                // The dialog's y position is the bottom edge of the sort label in the window; for
                // example, a label at y 300 with height 40 gives 340.
                int[] out_location = new int[2];
                view.getLocationInWindow(out_location);// 获取在当前窗口内的绝对坐标
                if (selectStockSortDialog == null) {
                    selectStockSortDialog = new SelectStockSortDialog(getMActivity(), new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... data) {
                            // Choosing the sort already in use returns early, so no extra request
                            // is sent.
                            if (sortType == type) return;
                            sortType = type;
                            pageIndex = 1;
                            getSalePartsList();
                        }
                    });
                }
                selectStockSortDialog.showDialog(out_location[1] + view.getHeight());
                break;
            case R.id.tv_stock_detail://库存说明
                new StockDescriptionDialog(getMActivity()).showDialog();
                break;
            case R.id.tv_start_search:
                pageIndex = 1;
                getSalePartsList();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
