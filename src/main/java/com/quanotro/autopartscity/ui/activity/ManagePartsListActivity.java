/*
 * Paged, filterable list of a shop's parts. groupId and shopId come from the intent and go to both
 * the adapter and every getMyParts request, while pageIndex from BaseActivity2 and the tab index
 * choose the page and the status filter. Page 1 replaces projectList, later pages append, and a
 * failed later page steps pageIndex back. Pull-to-refresh, load-more, tab switches and a type-15
 * MessageEvent all restart or advance this one request. The EventBus subscription lives from
 * initView to onDestroy, and the right title text and the search row open the create and search
 * screens with the same two ids.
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
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.activity.BuildProjectPartsActivity;
import com.quanotro.autopartscity.ui.second.activity.SearchManagePartListActivity;
import com.quanotro.autopartscity.ui.second.adapter.ManagePartsListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagePartsListActivity extends BaseActivity2 {
    /**
     * Selected status tab, 0 to 2. It starts at 0, so the first tab is active on entry.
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
    ManagePartsListAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_project_list;
    }

    @Override
    protected void initView() {

        setTitleText("配件管理");
        setRightText("新建配件").setOnClickListener(this);




        findViewById(R.id.ll_2_search).setOnClickListener(this);
        // Both handlers wait 1000 ms on the application handler before requesting. They end the
        // refresh or load-more animation right after starting the request, not when the response
        // arrives.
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
                        // Advances before the request; onFail steps it back on failure, so the
                        // next load-more asks for the same page again.
                        pageIndex++;
                        getManageProjectList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);

        RecyclerView rl_list=findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setHasFixedSize(true);
        rl_list.setAdapter(adapter=new ManagePartsListAdapter(projectList));
        TextView et_search=findViewById(R.id.et_search);
        et_search.setHint("请输入配件名称/配件OEM码");

        findViewById(R.id.rl_manager_1).setOnClickListener(this);
        findViewById(R.id.rl_manager_2).setOnClickListener(this);
        findViewById(R.id.rl_manager_3).setOnClickListener(this);
        tv_manager_1 = findViewById(R.id.tv_manager_1);
        tv_manager_2 = findViewById(R.id.tv_manager_2);
        tv_manager_3 = findViewById(R.id.tv_manager_3);
        v_manager_1 = findViewById(R.id.v_manager_1);
        v_manager_2 = findViewById(R.id.v_manager_2);
        v_manager_3 = findViewById(R.id.v_manager_3);

        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent){
        // Only type 15 reloads from page 1, and the current tab filter in index is kept; other
        // types are ignored.
        if(messageEvent.type==15){
            pageIndex=1;
            getManageProjectList();
        }
    }
    /**
     * Shared with the adapter by reference and cleared only when a page-1 request succeeds.
     */
    List<ServiceParts> projectList=new ArrayList<>();

    private void getManageProjectList() {
        HashMap<String,String> params=new HashMap<>();
        params.put("groupId",groupId);
        params.put("shopId",shopId);
        params.put("searchContent","");
        // Maps the tab to status: 0 sends an empty status, 1 sends "1", and any other value sends
        // "0". For example, after select(2) the request carries status "0" and page "1".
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
        NetWorks.Companion.getMyParts(params, new CommonObserver<CommonBean<List<ServiceParts>>>(){

            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> listCommonBean) {
                dismissDialog();
                // A page-1 result replaces the list, while any later page is appended after the
                // items already loaded.
                if(pageIndex==1){
                    projectList.clear();
                }
                projectList.addAll(listCommonBean.getObject());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(@NonNull String msg) {
                dismissDialog();
                // For example, a load-more that raised pageIndex from 2 to 3 and then failed puts
                // it back to 2; a failed page 1 stays at 1.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        // The adapter must already exist from initView, or these assignments throw
        // NullPointerException.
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

        int id = v.getId();
        if (id == R.id.rl_manager_1) {
            select(0);
        } else if (id == R.id.rl_manager_2) {
            select(1);
        } else if (id == R.id.rl_manager_3) {
            select(2);
        } else if (id == R.id.tv_right) {
            // The create and search screens get the same groupId and shopId this list was opened
            // with.
            startActivity(new Intent(getMActivity(), BuildProjectPartsActivity.class).putExtra("groupId",groupId)
                .putExtra("shopId",shopId));
        } else if (id == R.id.ll_2_search) {
            startActivity(new Intent(getMActivity(),SearchManagePartListActivity.class)
                .putExtra("groupId",groupId)
                .putExtra("shopId",shopId));
        }
    }

    private void select(int selectIndex) {
        // Tapping the active tab sends no duplicate request. Because index starts at 0, the first
        // tab loads through initData, not through a tap.
        if (index == selectIndex) {
            return;
        }
        index = selectIndex;
        // The chosen tab's label turns dark and its underline shows; the other two go grey and
        // their underlines are removed.
        tv_manager_1.setTextColor(Color.parseColor(selectIndex == 0 ? "#333333" : "#999999"));
        tv_manager_2.setTextColor(Color.parseColor(selectIndex == 1 ? "#333333" : "#999999"));
        tv_manager_3.setTextColor(Color.parseColor(selectIndex == 2 ? "#333333" : "#999999"));
        v_manager_1.setVisibility(selectIndex == 0 ? View.VISIBLE : View.GONE);
        v_manager_2.setVisibility(selectIndex == 1 ? View.VISIBLE : View.GONE);
        v_manager_3.setVisibility(selectIndex == 2 ? View.VISIBLE : View.GONE);
        // A new filter restarts from page 1, so the old filter's items are cleared when the first
        // page succeeds.
        pageIndex = 1;
        getManageProjectList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
