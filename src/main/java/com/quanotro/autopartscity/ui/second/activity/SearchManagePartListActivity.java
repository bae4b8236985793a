/*
 * Searches the current shop's parts by name or OEM code and shows the results in a paged list.
 * Enter on the search field, the search button, pull-to-refresh and the initial load each reset to
 * page 1 and call getManageProjectList. Load-more increases pageIndex first. That method throttles
 * calls and sends groupId, shopId, the trimmed query and the page to NetWorks.getMyParts. It then
 * replaces projectList on page 1 or appends to it; the adapter renders that same list, so only
 * notifyDataSetChanged is needed.
 */
package com.quanotro.autopartscity.ui.second.activity;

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
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ManagePartsListAdapter;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchManagePartListActivity extends BaseActivity2 {
    /**
     * Shared by reference with the adapter and only cleared or appended to, never reassigned, so
     * the adapter always sees the current rows.
     */
    private List<ServiceParts> projectList = new ArrayList<>();
    private ManagePartsListAdapter adapter;
    private String groupId, shopId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_manage_project_list;
    }

    EditText et_search;

    @Override
    protected void initView() {
        setTitleText("配件搜索");
        setRefresh(new RefreshListenerAdapter() {
                       @Override
                       public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                           // The request starts one second after the pull, and finishRefreshing
                           // runs as soon as it is issued, so the indicator does not wait for the
                           // response.
                           AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   pageIndex = 1;
                                   getManageProjectList();
                                   refreshLayout.finishRefreshing();
                               }
                           }, 1000L);
                       }

                       @Override
                       public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                           AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   // pageIndex is advanced before the call; if the throttle in
                                   // getManageProjectList rejects the call, the step is undone
                                   // there.
                                   pageIndex++;
                                   getManageProjectList();
                                   refreshLayout.finishLoadmore();
                               }
                           }, 1000L);
                       }
                   }
                , true);
        RecyclerView rv_list = findViewById(R.id.rl_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(adapter = new ManagePartsListAdapter(projectList));
        et_search = findViewById(R.id.et_search);
        et_search.setHint("请输入配件名称/配件OEM码");
        et_search.setOnKeyListener(new View.OnKeyListener() {
            //是否响应按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so key-down and key-up of one press both get
                // here; the second usually falls inside the 1000 ms throttle and is dropped.
                // Returning false leaves the key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//发送
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getManageProjectList();
                    return false;
                }
                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);
    }

    /**
     * Time in ms of the last request that passed the throttle; the initial 0 lets the first
     * request through.
     */
    private long cacheMin;

    private void getManageProjectList() {
        // Within one second of the last accepted call the request is skipped and a load-more step
        // is reverted, e.g. page 2 bumped to 3 goes back to 2. A refresh that set pageIndex to 1
        // stays at 1 but reloads nothing.
        if (System.currentTimeMillis() - cacheMin < 1000) {
            if (pageIndex > 1) pageIndex--;
            return;
        } else {
            cacheMin = System.currentTimeMillis();
        }
        HashMap<String, String> maps = new HashMap<>();
        // Missing intent extras go into the map as null values; status and classifyPid are always
        // sent empty.
        maps.put("groupId", groupId);
        maps.put("shopId", shopId);
        maps.put("searchContent", et_search.getText().toString().trim());
        maps.put("status", "");
        maps.put("classifyPid", "");
        maps.put("page", String.valueOf(pageIndex));
        // Captured so onFail can tell whether pageIndex still refers to this request.
        final int page = pageIndex;
        NetWorks.Companion.getMyParts(maps, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> newDataList) {
                // Checks the live pageIndex, not the requested page: when it is 1 the result
                // replaces the list, and any other page is appended.
                if (pageIndex == 1) projectList.clear();
                projectList.addAll(newDataList.getObject());
                adapter.notifyDataSetChanged();
                // Set again after every success so that an empty result shows the placeholder
                // layout.
                adapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String message) {
                // Rolls back only a failed load-more that nothing has moved past, so a retry asks
                // for the same page. For example, page 3 failing leaves pageIndex at 2, while a
                // refresh that reset it to 1 is left alone.
                if (page > 1 && pageIndex == page) pageIndex = page - 1;
                MyUtils.showToast(getMActivity(), message);
            }
        });


    }

    @Override
    protected void initData() {
        // Extras may be absent, giving null ids. They are also written into the adapter's public
        // fields, which requires the adapter that initView builds.
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        adapter.groupId = groupId;
        adapter.shopId = shopId;
        pageIndex = 1;
        getManageProjectList();
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_search://搜索
                pageIndex = 1;
                getManageProjectList();
                break;
            default:
                break;
        }
    }


}
