/*
 * Searches service projects for the group and shop passed in the intent and pages the results into
 * projectList, which the adapter displays. Each page of results is checked against
 * AddProjectServiceActivity.selectProjects so already chosen projects show as checked, and setRed
 * keeps the count badge and total price in step with that shared list. Pull-to-refresh, load-more,
 * the Enter key and the search button all go through getProjectsList, which drops calls made
 * within 1000 ms of the last accepted one. EventBus is registered in initView and unregistered in
 * onDestroy. While registered, events 102 and 98 redraw the list and the badge, and changeNumber
 * forwards each check change to every open AddProjectServiceActivity.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectedProjectsConfirmDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ServiceProjectSelectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils.AppManager;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchServiceProjectActivity extends BaseActivity2 {

    /**
     * Read from the intent in initData and sent unchanged with every search request. They are null
     * if the extra is missing.
     */
    private String groupId;
    private String shopId;

    private EditText et_search;
    /**
     * The adapter is built on this same list instance, so it is cleared and appended in place
     * rather than replaced. It is cleared only when a page-1 result arrives.
     */
    public List<ServiceProject> projectList = new ArrayList<>();
    public ServiceProjectSelectAdapter serviceProjectSelectAdapter;
    private TextView tv_parts_count;
    private TextView tv_total_price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_service_project;
    }

    @Override
    protected void initView() {
        setTitleText("搜索服务项目");
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 1000 ms on the application handler before reloading page 1.
                // finishRefreshing runs as soon as getProjectsList returns, before the network
                // reply arrives.
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getProjectsList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is bumped before the request is made. If the throttle drops
                        // the call or the request fails, getProjectsList steps it back, so the
                        // next load-more asks for the same page again.
                        pageIndex++;
                        getProjectsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        tv_parts_count = findViewById(R.id.tv_parts_count);
        tv_total_price = findViewById(R.id.tv_total_price);

        RecyclerView rv_service_project_list = findViewById(R.id.rv_service_project_list);
        rv_service_project_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        serviceProjectSelectAdapter = new ServiceProjectSelectAdapter(projectList);
        serviceProjectSelectAdapter.mark = false;

        rv_service_project_list.setAdapter(serviceProjectSelectAdapter);

        et_search = findViewById(R.id.et_search);
        et_search.setHint("请输入项目关键字");

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener sees both the key-down and the key-up event for Enter, so one press
                // calls getProjectsList twice; the 1000 ms throttle drops the second call.
                // Returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getProjectsList();
                }
                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);

        findViewById(R.id.rl_project_cart).setOnClickListener(this);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Without this registration, onRefresh(MessageEvent) would receive no events.
        EventBus.getDefault().register(this);

        setRed();
    }

    /**
     * The badge is hidden when selectProjects is empty, but its text is still set to the count. The
     * total is shown with a ¥ prefix.
     */
    private void setRed() {
        if (AddProjectServiceActivity.selectProjects.size() == 0) {
            tv_parts_count.setVisibility(View.GONE);
        } else {
            tv_parts_count.setVisibility(View.VISIBLE);
        }
        tv_parts_count.setText(String.valueOf(AddProjectServiceActivity.selectProjects.size()));
        tv_total_price.setText("¥" + AddProjectServiceActivity.getTotalPrice());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Other event types are ignored. The redraw shows the isCheck flags as they stand and
        // recomputes the badge and total from selectProjects.
        if (messageEvent.type == 102 || messageEvent.type == 98) {
            serviceProjectSelectAdapter.notifyDataSetChanged();
            setRed();
        }
    }

    /**
     * Time of the last request that passed the throttle. It starts at 0, so the first call always
     * passes because the difference is far above 1000.
     */
    private long cacheMin;

    private void getProjectsList() {
        // Example: load-more sets pageIndex to 3, and the call lands 400 ms after the last
        // accepted one. It is dropped and pageIndex goes back to 2. Page 1 is never decremented.
        if (System.currentTimeMillis() - cacheMin < 1000) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        cacheMin = System.currentTimeMillis();
        showWaitDialog();
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("groupId", groupId);
        stringStringMap.put("shopId", shopId);
        stringStringMap.put("searchContent", et_search.getText().toString().trim());
        stringStringMap.put("page", String.valueOf(pageIndex));
        // Captures the requested page so onFail can roll back only while pageIndex still points at
        // this request.
        final int page = pageIndex;
        NetWorks.Companion.searchSelectProject(stringStringMap, new CommonObserver<CommonBean<List<ServiceProject>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceProject>> listCommonBean) {
                dismissDialog();
                // A page-1 reply replaces the list, and any later page is appended.
                if (pageIndex == 1) {
                    projectList.clear();
                }
                List<ServiceProject> lists = listCommonBean.getObject();
                // A result counts as selected if its serviceProjectId or templateId matches any
                // entry in selectProjects. An empty or null id in selectProjects never counts as a
                // match. isCheck is only ever set to true here, never cleared.
                for (int i = 0; i < lists.size(); i++) {
                    for (int j = 0; j < AddProjectServiceActivity.selectProjects.size(); j++) {
                        if ((!TextUtils.isEmpty(AddProjectServiceActivity.selectProjects.get(j).serviceProjectId) && AddProjectServiceActivity.selectProjects.get(j).serviceProjectId.equals(lists.get(i).serviceProjectId)) ||
                                (!TextUtils.isEmpty(AddProjectServiceActivity.selectProjects.get(j).templateId) && AddProjectServiceActivity.selectProjects.get(j).templateId.equals(lists.get(i).templateId))) {
                            lists.get(i).isCheck = true;
                        }
                    }
                }
                projectList.addAll(lists);
                serviceProjectSelectAdapter.notifyDataSetChanged();
                // The empty view is attached after every successful load and shows whenever
                // projectList has no items.
                serviceProjectSelectAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Example: page 3 fails while pageIndex is still 3, so pageIndex becomes 2. If a
                // refresh reset pageIndex to 1 in the meantime, it is left alone. A page-1 failure
                // changes nothing.
                if (page > 1 && pageIndex == page) pageIndex = page - 1;
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // These extras are stored before the first getProjectsList call, because every request
        // body includes them.
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        pageIndex = 1;
        getProjectsList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_search:
                pageIndex = 1;
                getProjectsList();
                break;
            // The cart area and the confirm button open the same dialog. Its callback ignores
            // variant and obj, posts MessageEvent(14) and closes this screen.
            case R.id.rl_project_cart:
            case R.id.tv_confirm:
                new SelectedProjectsConfirmDialog(getMActivity(), new DialogCallback() {
                    @Override
                    public void onCallBack(int variant, Object... obj) {
                        EventBus.getDefault().post(new MessageEvent(14));
                        finish();
                    }
                }).showDialog();
                break;
        }

    }

    /**
     * A variant of 1 checks the matching item, and any other value unchecks it. Only the first
     * list item whose non-empty serviceProjectId or templateId matches is updated, because of the
     * break. The change is then passed on to other screens whether or not a match was found here.
     */
    public void changeNumber(int variant, ServiceProject serviceProject) {
        for (int i = 0; i < projectList.size(); i++) {
            if ((!TextUtils.isEmpty(projectList.get(i).serviceProjectId) && projectList.get(i).serviceProjectId.equals(serviceProject.serviceProjectId)) ||
                    (!TextUtils.isEmpty(projectList.get(i).templateId) && projectList.get(i).templateId.equals(serviceProject.templateId))) {
                projectList.get(i).isCheck = variant == 1;
                serviceProjectSelectAdapter.notifyDataSetChanged();
                break;
            }
        }

        // Every AddProjectServiceActivity instance in the activity stack receives the call, not
        // just the first one found.
        for (int i = 0; i < AppManager.getAppManager().activityStack.size(); i++) {
            if (AppManager.getAppManager().activityStack.get(i) instanceof AddProjectServiceActivity) {
                ((AddProjectServiceActivity) AppManager.getAppManager().activityStack.get(i)).changeNumber(variant, serviceProject);
            }
        }
    }

}
