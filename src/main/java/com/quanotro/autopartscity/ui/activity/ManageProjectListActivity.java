/*
 * Paged, filterable list of a shop's service projects. groupId and shopId come from the intent and
 * go to both ManageProjectListAdapter and every getMyProject request, while pageIndex from
 * BaseActivity2 and the tab index choose the page and the status filter. Page 1 replaces
 * projectList, later pages append, and a failed later page steps pageIndex back. Pull-to-refresh,
 * load-more, tab switches and a type-15 MessageEvent all restart or advance this one request. The
 * EventBus subscription lives from initView to onDestroy. The right title text opens the create
 * screen, and both the search row and tv_start_search open the search screen, each with the same
 * ids.
 */
package com.quanotro.autopartscity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.quanotro.autopartscity.ui.second.activity.BuildServiceProjectModelActivity;
import com.quanotro.autopartscity.ui.second.activity.SearchManageProjectListActivity;
import com.quanotro.autopartscity.ui.second.adapter.ManageProjectListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageProjectListActivity extends BaseActivity2 {

    /**
     * Selected status tab, 0 to 2, read by getManageProjectList. Its default of 0 makes the first
     * tab active on entry.
     */
    private int index;
    private String groupId;
    private String shopId;
    private TextView tv_manager_1;
    private TextView tv_manager_2;
    private TextView tv_manager_3;
    private View v_manager_1;
    private View v_manager_2;
    private View v_manager_3;
    private ManageProjectListAdapter manageProjectListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_project_list;
    }

    @Override
    protected void initView() {
        setTitleText("项目管理");
        setRightText("新建项目").setOnClickListener(this);



        findViewById(R.id.ll_2_search).setOnClickListener(this);
        // Each handler waits 1000 ms on the application handler before requesting. It then
        // finishes the animation right after starting the request, without waiting for the
        // response.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex=1;
                        getManageProjectList();
                        refreshLayout.finishRefreshing();
                    }
                },1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request so the next page is fetched; onFail
                        // undoes it if that page fails.
                        pageIndex++;
                        getManageProjectList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);
        findViewById(R.id.rl_manager_1).setOnClickListener(this);
        findViewById(R.id.rl_manager_2).setOnClickListener(this);
        findViewById(R.id.rl_manager_3).setOnClickListener(this);
        findViewById(R.id.tv_start_search).setOnClickListener(this);
        tv_manager_1 = (TextView) findViewById(R.id.tv_manager_1);
        tv_manager_2 = (TextView) findViewById(R.id.tv_manager_2);
        tv_manager_3 = (TextView) findViewById(R.id.tv_manager_3);
        v_manager_1 = findViewById(R.id.v_manager_1);
        v_manager_2 = findViewById(R.id.v_manager_2);
        v_manager_3 = findViewById(R.id.v_manager_3);
        RecyclerView rl_list=findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setHasFixedSize(true);
        rl_list.setAdapter(manageProjectListAdapter=new ManageProjectListAdapter(projectList));

        // Registration stays in effect until the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent){
        // Type 15 reloads page 1 under the current tab filter; any other type leaves the list
        // alone.
        if(messageEvent.type==15){
            pageIndex=1;
            getManageProjectList();
        }
    }
    /**
     * The adapter reads this same list; it is cleared only when page 1 succeeds.
     */
    private List<ServiceProject> projectList=new ArrayList<>();

    private void getManageProjectList() {
        HashMap<String,String> params=new HashMap<>();
        params.put("groupId",groupId);
        params.put("shopId",shopId);
        params.put("searchContent","");
        // The tab index becomes status: 0 gives an empty status, 1 gives "1", and any other value
        // gives "0". For example, select(1) followed by this call sends status "1" and page "1".
        if(index==0){
            params.put("status","");
        }else if(index==1){
            params.put("status","1");
        }else {
            params.put("status","0");
        }
        params.put("classifyPid","");
        params.put("page",String.valueOf(pageIndex));
        showWaitDialog();
        NetWorks.Companion.getMyProject(params, new CommonObserver<CommonBean<List<ServiceProject>>>(){

            @Override
            public void onSuccess(CommonBean<List<ServiceProject>> listCommonBean) {
                dismissDialog();
                // Page 1 replaces the current items and later pages extend them; for example, page
                // 2's items follow page 1's.
                if(pageIndex==1){
                    projectList.clear();
                }
                projectList.addAll(listCommonBean.getObject());
                manageProjectListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(@NonNull String msg) {
                dismissDialog();
                // For example, a failed load-more of page 4 sets pageIndex back to 3, so the next
                // pull asks for page 4 again; page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        // Depends on initView having created the adapter, or these assignments throw
        // NullPointerException.
        manageProjectListAdapter.groupId=groupId;
        manageProjectListAdapter.shopId=shopId;
        pageIndex=1;
        getManageProjectList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_manager_1) {
            select(0);
        } else if (id == R.id.rl_manager_2) {
            select(1);
        } else if (id == R.id.rl_manager_3) {
            select(2);
        } else if (id == R.id.tv_right) {
            // Both target screens get the same groupId and shopId used by this list.
            startActivity(new Intent(getMActivity(), BuildServiceProjectModelActivity.class).putExtra("groupId", groupId)
                .putExtra("shopId", shopId));
        } else if (id == R.id.ll_2_search || id == R.id.tv_start_search) {
            startActivity(new Intent(getMActivity(), SearchManageProjectListActivity.class)
                .putExtra("groupId", groupId)
                .putExtra("shopId", shopId));
        }
    }

    private void select(int selectIndex) {
        // Choosing the already active tab returns early, so it neither restyles nor reloads.
        if (index == selectIndex) {
            return;
        }
        index = selectIndex;
        // Highlights the chosen tab with dark text and a visible underline; the other tabs get
        // grey text and no underline.
        tv_manager_1.setTextColor(Color.parseColor(selectIndex == 0 ? "#333333" : "#999999"));
        tv_manager_2.setTextColor(Color.parseColor(selectIndex == 1 ? "#333333" : "#999999"));
        tv_manager_3.setTextColor(Color.parseColor(selectIndex == 2 ? "#333333" : "#999999"));
        v_manager_1.setVisibility(selectIndex == 0 ? View.VISIBLE : View.GONE);
        v_manager_2.setVisibility(selectIndex == 1 ? View.VISIBLE : View.GONE);
        v_manager_3.setVisibility(selectIndex == 2 ? View.VISIBLE : View.GONE);
        // Each filter change starts again from page 1, so the previous filter's items are replaced
        // on success.
        pageIndex = 1;
        getManageProjectList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription begun in initView.
        EventBus.getDefault().unregister(this);
    }
}
