/*
 * Searches the shop's service projects and shows them in a paged list. Enter, the search button,
 * pull-to-refresh, the initial load and EventBus type-15 messages each reset to page 1; load-more
 * increases pageIndex. getManageProjectList then fetches through NetWorks.getMyProject. Results
 * replace projectList on page 1 or are appended, and the adapter reads that list directly. The
 * activity is an EventBus subscriber from initView until onDestroy, and initData depends on the
 * adapter that initView creates.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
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
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ManageProjectListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchManageProjectListActivity extends BaseActivity2 {
    /**
     * Mutated in place only, so the adapter given this instance sees every change without being
     * handed a new list.
     */
    private List<ServiceProject> projectList = new ArrayList<>();
    private ManageProjectListAdapter manageProjectListAdapter;
    private String groupId, shopId;
    private EditText et_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_manage_project_list;
    }

    @Override
    protected void initView() {
        setTitleText("搜索服务项目");
        setRefresh(new RefreshListenerAdapter() {
                       @Override
                       public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                           // Delayed one second. The refresh indicator closes right after the
                           // request is sent, not when its response arrives.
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
                                   // Incremented first; a throttled call reverts the step inside
                                   // getManageProjectList.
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
        rv_list.setAdapter(manageProjectListAdapter = new ManageProjectListAdapter(projectList));
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            //是否响应按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // There is no key-action check, so both key events of one press arrive here; the
                // throttle usually drops the second. Returning false does not consume the key.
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
        // Registered here and unregistered in onDestroy; until then the bus holds a reference to
        // this activity and delivers events to it on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Only type 15 is acted on; every other event type falls through the switch untouched.
        switch (messageEvent.type) {
            case 15://刷新列表
                pageIndex = 1;
                getManageProjectList();
                break;
        }
    }


    /**
     * Timestamp of the last request that got past the throttle below.
     */
    private long cacheMin;

    private void getManageProjectList() {
        // Calls within 1000 ms of the last accepted one are ignored, and a load-more's page step is
        // undone. For example, one accepted at
        // t=2000 makes a call at t=2999 a no-op, while t=3000 runs. The initial 0 lets the first
        // call through.
        if (System.currentTimeMillis() - cacheMin < 1000) {
            if (pageIndex > 1) pageIndex--;
            return;
        } else {
            cacheMin = System.currentTimeMillis();
        }
        // status and classifyPid are always sent empty. groupId and shopId may be null if the
        // intent lacked them.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("groupId", groupId);
        maps.put("shopId", shopId);
        maps.put("searchContent", et_search.getText().toString().trim());
        maps.put("status", "");
        maps.put("classifyPid", "");
        maps.put("page", String.valueOf(pageIndex));
        // Kept so onFail can check that pageIndex has not moved since this request was sent.
        final int requestedPage = pageIndex;
        NetWorks.Companion.getMyProject(maps, new CommonObserver<CommonBean<List<ServiceProject>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceProject>> newDataList) {
                // Uses the live pageIndex: a value of 1 means replace, and anything else means
                // append to what is already shown.
                if (pageIndex == 1) projectList.clear();
                projectList.addAll(newDataList.getObject());
                manageProjectListAdapter.notifyDataSetChanged();
                // Set after each success so that an empty result shows the placeholder layout.
                manageProjectListAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String message) {
                // Undoes a failed load-more step. For example, page 4 fails while pageIndex is
                // still 4; it drops to 3, so the next load-more asks for 4 again. A refresh or a
                // later page in between is not overwritten.
                if (requestedPage > 1 && pageIndex == requestedPage) pageIndex--;
                MyUtils.showToast(getMActivity(), message);
            }
        });


    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        // Writes the adapter's public fields, so initView must already have built the adapter, or
        // this dereference fails.
        manageProjectListAdapter.groupId = groupId;
        manageProjectListAdapter.shopId = shopId;
        pageIndex = 1;
        getManageProjectList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://新建
                // Passes the same groupId and shopId on to the new-project screen.
                startActivity(new Intent(getMActivity(), BuildServiceProjectModelActivity.class).putExtra("groupId", groupId).putExtra("shopId", shopId));
                break;
            case R.id.tv_start_search://搜索
                pageIndex = 1;
                getManageProjectList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
