/*
 * Lets the user pick service projects for a car: a list of project types, loaded once from the
 * server, drives a paged list of the projects of the selected type. Picks are kept in the static
 * selectProjects list, which addSelect, reduceSelect and getTotalPrice expose to other code. Each
 * change posts a MessageEvent that onRefresh, registered on EventBus in initView, turns into a new
 * count badge and total price. Every load sets or advances pageIndex before calling
 * getProjectsList, which marks fetched rows as checked when they match a pick by serviceProjectId
 * or templateId; confirming sets result code 11 and finishes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectProjectFromModelDialog;
import com.quanotro.autopartscity.dialog.SelectedProjectsConfirmDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ProjectTypeAdapter;
import com.quanotro.autopartscity.ui.second.adapter.ServiceProjectSelectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddProjectServiceActivity extends BaseActivity2 {

    /**
     * Shared by every instance and by static callers, so picks outlive this activity; this class
     * never clears it. Entries are matched by a non-empty serviceProjectId, or by templateId when
     * both sides have one, not by reference.
     */
    public static List<ServiceProject> selectProjects = new ArrayList<>();

    /**
     * Copied from the launching Intent in initData. All four go into every project-list query, and
     * groupId and shopId also go into the add request and the screens this one opens.
     */
    private String groupId, shopId, carId, carOwnerId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_service_project;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        carId = intent.getStringExtra("carId");
        carOwnerId = intent.getStringExtra("carOwnerId");
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        // Its success handler selects the first type and requests the first page of projects.
        getLeftCateList();
    }

    private List<ProjectType> typeList = new ArrayList<>();
    private ProjectTypeAdapter projectTypeAdapter;
    /**
     * Null until the type list arrives, and until then getProjectsList returns at once without a
     * request.
     */
    private ProjectType projectType;

    /**
     * Backing list of serviceProjectSelectAdapter, changed in place: page 1 replaces its contents
     * and later pages append to it.
     */
    public List<ServiceProject> projectList = new ArrayList<>();
    public ServiceProjectSelectAdapter serviceProjectSelectAdapter;
    private TextView tv_project_count;
    private TextView tv_total_price;

    private void getLeftCateList() {
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getProjectsTypeList(map, new CommonObserver<CommonBean<List<ProjectType>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProjectType>> info) {
                List<ProjectType> ts = info.getObject();
                // The first type becomes the selection and gets isSelect so the adapter can mark
                // it. typeList is reassigned to the server list so that setListener's callback
                // indexes the same items the adapter shows.
                projectType = ts.get(0);
                projectType.isSelect = true;
                projectTypeAdapter.setNewData(typeList = ts);
                pageIndex = 1;
                getProjectsList();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void getProjectsList() {
        if (projectType == null) return;
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("carOwnerId", carOwnerId);
        map.put("carId", carId);
        map.put("type", projectType.type);
        map.put("classifyId", projectType.serviceClassifyId);
        // pageIndex is 1-based and callers set it before calling; for example, load-more raises it
        // from 1 to 2, so this request asks for page 2.
        map.put("page", String.valueOf(pageIndex));
        NetWorks.Companion.getSelectProjectList(map, new CommonObserver<CommonBean<List<ServiceProject>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceProject>> info) {
                dismissDialog();
                // Only the first page clears old rows, so later pages stack under the rows already
                // shown.
                if (pageIndex == 1) projectList.clear();
                List<ServiceProject> list = info.getObject();
                // A fetched row is checked if any pick has the same non-empty serviceProjectId, or
                // the same templateId when both are non-empty. For example, a pick with no
                // serviceProjectId and templateId 7 checks a fetched row with templateId 7. The
                // work grows with fetched rows times picks.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < selectProjects.size(); j++) {
                        if ((!TextUtils.isEmpty(selectProjects.get(j).serviceProjectId) && selectProjects.get(j).serviceProjectId.equals(list.get(i).serviceProjectId)) ||
                                (!TextUtils.isEmpty(list.get(i).templateId) && !TextUtils.isEmpty(selectProjects.get(j).templateId) && selectProjects.get(j).templateId.equals(list.get(i).templateId))) {
                            list.get(i).isCheck = true;
                        }
                    }
                }
                projectList.addAll(list);
                serviceProjectSelectAdapter.notifyDataSetChanged();
                // The empty view is set only after a response, so the placeholder does not show
                // while the first page is loading.
                serviceProjectSelectAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 stays at 1.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    //添加至我的项目
    private void add2Mine(String ids) {
        // Sends the ids string returned by the template dialog as serviceProjectIds, then reloads
        // page 1 so the added projects show in the current type's list.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("serviceProjectIds", ids);
        NetWorks.Companion.add2MyProjectList(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> info) {
                dismissDialog();
                pageIndex = 1;
                getProjectsList();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Appends without checking for duplicates, then posts event 102 so every registered instance
     * redraws its list, badge and total.
     */
    public static void addSelect(ServiceProject... serviceProjects) {
        for (int i = 0; i < serviceProjects.length; i++) {
            selectProjects.add(serviceProjects[i]);
        }
        EventBus.getDefault().post(new MessageEvent(102));
    }

    /**
     * For each argument, only the first matching pick is removed, using the same id rules as
     * getProjectsList, so an entry added twice needs two calls. Arguments with no match are
     * skipped, and event 98 is posted even when nothing was removed.
     */
    public static void reduceSelect(ServiceProject... serviceProjects) {
        for (int i = 0; i < serviceProjects.length; i++) {
            for (int j = 0; j < selectProjects.size(); j++) {
                if ((!TextUtils.isEmpty(selectProjects.get(j).serviceProjectId) && selectProjects.get(j).serviceProjectId.equals(serviceProjects[i].serviceProjectId)) ||
                        (!TextUtils.isEmpty(selectProjects.get(j).templateId) && !TextUtils.isEmpty(serviceProjects[i].templateId) && selectProjects.get(j).templateId.equals(serviceProjects[i].templateId))) {
                    selectProjects.remove(j);
                    break;
                }
            }
        }
        EventBus.getDefault().post(new MessageEvent(98));
    }

    /**
     * Syncs the checkbox of the first shown row that matches sp: position 1 checks it and any
     * other value unchecks it. The adapter is refreshed only when a match is found.
     */
    public void changeNumber(int position, ServiceProject sp) {
        for (int i = 0; i < projectList.size(); i++) {
            if ((!TextUtils.isEmpty(projectList.get(i).serviceProjectId) && projectList.get(i).serviceProjectId.equals(sp.serviceProjectId)) ||
                    (!TextUtils.isEmpty(projectList.get(i).templateId) && projectList.get(i).templateId.equals(sp.templateId))) {
                projectList.get(i).isCheck = position == 1;
                serviceProjectSelectAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Runs on the main thread. Events 102 and 98, posted by addSelect and reduceSelect, redraw the
     * list and recompute the badge and total from selectProjects. Event 15 reloads the first page,
     * and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == 98 || event.type == 102) {
            serviceProjectSelectAdapter.notifyDataSetChanged();
            // The badge is hidden while nothing is picked but still gets its text, so it is
            // current when it next shows.
            if (selectProjects.size() == 0) {
                tv_project_count.setVisibility(View.GONE);
            } else {
                tv_project_count.setVisibility(View.VISIBLE);
            }
            tv_project_count.setText(String.valueOf(selectProjects.size()));
            tv_total_price.setText("¥" + getTotalPrice());
        } else if (event.type == 15) {
            pageIndex = 1;
            getProjectsList();
        }
    }

    /**
     * Adds hourAmount and partsAmount of every pick and skips empty fields. For example, picks
     * with 50 and 20.5, plus one with only hourAmount 30, give 100.5, which MyUtils.get2Point then
     * formats. A non-numeric amount makes parseDouble throw NumberFormatException.
     */
    public static String getTotalPrice() {
        double total = 0;
        for (int i = 0; i < selectProjects.size(); i++) {
            if (!TextUtils.isEmpty(selectProjects.get(i).hourAmount)) {
                total += Double.parseDouble(selectProjects.get(i).hourAmount);
            }
            if (!TextUtils.isEmpty(selectProjects.get(i).partsAmount)) {
                total += Double.parseDouble(selectProjects.get(i).partsAmount);
            }
        }
        return MyUtils.get2Point(total);
    }

    @Override
    protected void initView() {
        setTitleText("选择服务项目");
        TextView tv_right = setRightText("新建项目");
        tv_right.setOnClickListener(this);
        tv_right.setTextColor(ContextCompat.getColor(getMActivity(), R.color.main_color));
        // Pull-to-refresh reloads page 1 and load-more asks for the next page, each after a 1000
        // ms delay on the application handler. The indicator is finished as soon as the request
        // starts, not when it returns.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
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
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        getProjectsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);
        RecyclerView rv_project_type_list = findViewById(R.id.rv_project_type_list);
        rv_project_type_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        // typeList is replaced through setNewData, while projectList is only changed in place so
        // that notifyDataSetChanged picks up its changes.
        rv_project_type_list.setAdapter(projectTypeAdapter = new ProjectTypeAdapter(typeList));
        RecyclerView rv_service_project_list = findViewById(R.id.rv_service_project_list);
        rv_service_project_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_service_project_list.setAdapter(serviceProjectSelectAdapter = new ServiceProjectSelectAdapter(projectList));
        findViewById(R.id.tv_select_project_from_model).setOnClickListener(this);
        findViewById(R.id.rl_project_cart).setOnClickListener(this);
        findViewById(R.id.ll_2_search).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tv_project_count = findViewById(R.id.tv_project_count);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_total_price.setOnClickListener(this);
        // Sets the starting badge and total from picks already held in the static list, for
        // example picks made earlier in another instance.
        if (selectProjects.size() == 0) {
            tv_project_count.setVisibility(View.GONE);
        } else {
            tv_project_count.setVisibility(View.VISIBLE);
        }
        tv_project_count.setText(String.valueOf(selectProjects.size()));
        tv_total_price.setText("¥" + getTotalPrice());
        // Registered last, after the views that onRefresh uses are bound; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        // Tapping a type sets projectType to the item at that position in typeList and reloads
        // from page 1.
        projectTypeAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int positions, Object... obj) {
                projectType = typeList.get(positions);
                pageIndex = 1;
                getProjectsList();
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens BuildServiceProjectModelActivity for a result with request code 11, passing only
        // groupId and shopId.
        if (id == R.id.tv_right) {
            //新建项目
            startActivityForResult(new Intent(getMActivity(), BuildServiceProjectModelActivity.class)
                    .putExtra("groupId", groupId).putExtra("shopId", shopId), 11);
        } else if (id == R.id.tv_select_project_from_model) {
            //从模板项目中挑选
            SelectProjectFromModelDialog selectProjectFromModelDialog = new SelectProjectFromModelDialog(getMActivity(), groupId, shopId, new DialogCallback() {
                @Override
                public void onCallBack(int position, Object... obj) {
                    // Only position 1 is handled. Non-empty ids are first added to the shop's
                    // projects, which reloads afterwards; otherwise the list just reloads from
                    // page 1.
                    if (position == 1) {
                        String ids = (String) obj[0];
                        if (!TextUtils.isEmpty(ids)) add2Mine(ids);
                        else {
                            pageIndex = 1;
                            getProjectsList();
                        }
                    }
                }
            });
            selectProjectFromModelDialog.showDialog();
        } else if (id == R.id.tv_total_price || id == R.id.rl_project_cart) {
            //购物车
            new SelectedProjectsConfirmDialog(getMActivity(), new DialogCallback() {
                @Override
                public void onCallBack(int position, Object... obj) {
                    // Any callback from the cart dialog closes this screen with result code 11,
                    // the same as the confirm button.
                    setResult(11);
                    finish();
                }
            }).showDialog();
        } else if (id == R.id.tv_confirm) {
            //确定
            setResult(11);
            finish();
        } else if (id == R.id.ll_2_search) {
            // The search screen gets groupId and shopId but not carId or carOwnerId.
            startActivity(new Intent(getMActivity(), SearchServiceProjectActivity.class)
                    .putExtra("groupId", groupId).putExtra("shopId", shopId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the destroyed activity from receiving further events.
        EventBus.getDefault().unregister(this);
    }
}
