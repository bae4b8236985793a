/*
 * Pages through member service projects for the group, shop, car owner and car passed in the
 * intent, and returns the ones the user checks. initData reads the four ids, sets pageIndex to 1
 * and loads. Pull-to-refresh resets to page 1 and load-more advances pageIndex, both after a
 * one-second delay. A page 1 response replaces projectList and later pages append to it; the
 * adapter shares this list. The right-hand "确定" button returns the items whose isCheck is true.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardService;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.VIPServiceProjectListAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPProjectServiceListActivity extends BaseActivity2 {

    /**
     * Shared with the adapter, so it is cleared and filled in place rather than replaced.
     */
    private List<VipCardService> projectList = new ArrayList<>();
    private String groupId;
    private String shopId;
    private String carOwnerId;
    private String carId;
    private VIPServiceProjectListAdapter vipServiceProjectListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("会员项目服务列表");
        setRightText("确定").setOnClickListener(this);
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);

        // The refresh indicator is finished right after the request is sent, not when its response
        // arrives.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is inherited; setting it to 1 makes the next success clear the
                        // list.
                        pageIndex = 1;
                        getProjectList();
                        refreshLayout.finishRefreshing();
                    }
                },1000);

            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the request; onFail rolls it back if this load fails.
                        pageIndex ++;
                        getProjectList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);

            }
        },true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        vipServiceProjectListAdapter = new VIPServiceProjectListAdapter(projectList);
        rl_list.setAdapter(vipServiceProjectListAdapter);
    }

    @Override
    protected void setListener() {

    }


    /**
     * 获取服务项目列表
     */
    private void getProjectList() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        params.put("carOwnerId", carOwnerId);
        params.put("carId", carId);
        // Captures the requested page so the callbacks act on this request even if pageIndex has
        // moved since.
        final int page = pageIndex;
        params.put("page", String.valueOf(page));
        NetWorks.Companion.getMemberServiceProjectList(params, new CommonObserver<CommonBean<List<VipCardService>>>() {
            @Override
            public void onSuccess(CommonBean<List<VipCardService>> commonBean) {
                dismissDialog();
                // Page 1 replaces the list and later pages append. For example, 10 items followed
                // by a page 2 of 10 give 20.
                if(page == 1){
                    projectList.clear();
                }
                projectList.addAll(commonBean.getObject());
                vipServiceProjectListAdapter.notifyDataSetChanged();
                // A new empty view is inflated and set after every success.
                View ev = View.inflate(getMActivity(), R.layout.empty_view_2, null);
                vipServiceProjectListAdapter.setEmptyView(ev);
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Rolls back a failed load-more so the next attempt asks for the same page; for
                // example, a failed load of page 3 returns pageIndex to 2. The rollback is skipped
                // if another request has already changed pageIndex, and page 1 is never rolled
                // back.
                if (page > 1 && pageIndex == page) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        carOwnerId = intent.getStringExtra("carOwnerId");
        carId = intent.getStringExtra("carId");
        pageIndex = 1;
        getProjectList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            List<VipCardService> checkedProjectList = new ArrayList<>();
            for (int i = 0; i < projectList.size(); i++) {
                VipCardService vipCardService = projectList.get(i);
                // isCheck is read from the items of the shared list.
                if (vipCardService.isCheck) {
                    checkedProjectList.add(vipCardService);
                }
            }
            // With no selection, the user is warned and the screen stays open.
            if (checkedProjectList.size() == 0) {
                MyUtils.showToast(getMActivity(), "请选择强制核销的项目");
                return;
            }
            // Result code 13 carries the checked sublist as a Serializable extra under "datas".
            setResult(13, new Intent().putExtra("datas", (Serializable) checkedProjectList));
            finish();
        }
    }
}
