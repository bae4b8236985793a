/*
 * Bottom-sheet picker for service projects. A side list of project types chooses the category, and
 * a paged, searchable list shows that category's project templates for one group and shop.
 * showDialog loads the types once, getTypeList picks the first usable type and loads page 1, and
 * the type adapter's callback switches category and reloads. Every list request goes through
 * getDataList, which needs projectType set, and shares pageIndex and items with the search, Enter,
 * refresh and load-more paths. On confirm, getSelectIds syncs the static
 * AddProjectServiceActivity.selectProjects list with the ticks and returns the newly ticked
 * template ids.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.AddProjectServiceActivity;
import com.quanotro.autopartscity.ui.second.adapter.ProjectTypeAdapter;
import com.quanotro.autopartscity.ui.second.adapter.SelectProjectFromModelAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.weidgt.LoadMoreLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectProjectFromModelDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView rv_project_type_list;
    private RecyclerView rv_model_list;

    private List<ServiceProject> items = new ArrayList<>();
    private SelectProjectFromModelAdapter adapter;
    private int pageIndex = 1;

    private DialogCallback callback;

    private TwinklingRefreshLayout refresh;

    /**
     * Replaced wholesale by getTypeList. The type callback reads this field, so its indexes refer
     * to the list last handed to projectTypeAdapter.
     */
    private List<ProjectType> typeList = new ArrayList<>();
    private ProjectTypeAdapter projectTypeAdapter;

    /**
     * Currently chosen type. Its serviceClassifyId and type go into every list request, and while
     * it is null no list request is sent.
     */
    private ProjectType projectType;
    private String groupId;
    private String shopId;

    private EditText et_search;

    /**
     * initRefresh, the adapters and the type list's layout manager all use views that initDialog
     * assigns, so those views must exist before this body runs.
     */
    public SelectProjectFromModelDialog(Context context, String groupId, String shopId, DialogCallback callback) {
        super(context);
        this.callback = callback;
        this.groupId = groupId;
        this.shopId = shopId;
        initRefresh();
        adapter = new SelectProjectFromModelAdapter(items);
        rv_model_list.setAdapter(adapter);


        rv_project_type_list.setLayoutManager(new LinearLayoutManager(context));

        projectTypeAdapter = new ProjectTypeAdapter(typeList);
        rv_project_type_list.setAdapter(projectTypeAdapter);
        // The type adapter reports a tapped row through resultCode, which is used here as an index
        // into typeList. Switching type resets to page 1 and reloads, which clears the old
        // category's rows.
        projectTypeAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int resultCode, Object... objects) {
                projectType = typeList.get(resultCode);
                pageIndex = 1;
                getDataList();
            }
        };

    }

    /**
     * Loads the types, and through them the first page, only while no templates are loaded.
     * Reopening therefore keeps the current category, pages and ticks.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        if (items.size() == 0) {
            getTypeList();
        }
    }

    private void getTypeList() {
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getProjectsTypeList(map, new CommonObserver<CommonBean<List<ProjectType>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProjectType>> netObject) {
                List<ProjectType> projectTypeList = netObject.getObject();
                // The first two types returned are dropped when there are more than two. For
                // example, five types leave three, and the first of those becomes the chosen one.
                // Lists of one or two types are kept whole.
                if (projectTypeList.size() > 2) {
                    projectTypeList.remove(0);
                    projectTypeList.remove(0);
                }
                // With no type left, nothing is chosen and no template list is requested.
                if (projectTypeList.isEmpty()) {
                    return;
                }
                projectType = projectTypeList.get(0);
                // Flags the default type as chosen in its own isSelect field before the list goes
                // to the adapter.
                projectType.isSelect = true;
                typeList = projectTypeList;
                projectTypeAdapter.setNewData(typeList);
                pageIndex = 1;
                getDataList();
            }

            @Override
            public void onFail(String error) {
                MyUtils.showToast(context, error);
            }
        });
    }

    //请求列表数据
    private void getDataList() {
        // Guards the search, Enter, refresh and load-more paths, which can fire before the types
        // have loaded.
        if (projectType == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("searchContent", et_search.getText().toString().trim());
        map.put("page", String.valueOf(pageIndex));
        map.put("classifyId", projectType.serviceClassifyId);
        map.put("type", projectType.type);
        NetWorks.Companion.getProjectTemplateList(map, new CommonObserver<CommonBean<List<ServiceProject>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceProject>> netObject) {
                if (pageIndex == 1) {
                    items.clear();
                }
                List<ServiceProject> list = netObject.getObject();
                //循环判断列表 是否选中
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < AddProjectServiceActivity.selectProjects.size(); j++) {
                        if (!TextUtils.isEmpty(AddProjectServiceActivity.selectProjects.get(j).templateId) && AddProjectServiceActivity.selectProjects.get(j).templateId.equals(list.get(i).templateId)) {
                            list.get(i).isCheck = true;
                        }
                    }
                }
                items.addAll(list);
                adapter.notifyDataSetChanged();
                adapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String error) {
                // Undoes the load-more increment so the same page is asked for next time. For
                // example, a failed page 3 leaves pageIndex at 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(context, error);
            }
        });
    }

    @Override
    public Dialog initDialog(Context mContext) {
        View view = View.inflate(mContext, R.layout.dialog_select_project_from_model, null);
        rv_project_type_list = view.findViewById(R.id.rv_project_type_list);
        et_search = view.findViewById(R.id.et_search);
        rv_model_list = view.findViewById(R.id.rv_model_list);
        rv_model_list.setLayoutManager(new LinearLayoutManager(mContext));
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and reruns the search from page 1 within the current
                // type. Returning false leaves the key to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {   //回车键
                    AtyUtils.closeSoftInput(mContext);
                    pageIndex = 1;
                    getDataList();
                }
                return false;
            }
        });
        refresh = view.findViewById(R.id.refresh);
        view.findViewById(R.id.tv_start_search).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure_2_confirm).setOnClickListener(this);
        return initMatchDialog(view, mContext, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_search:
                pageIndex = 1;
                getDataList();
                break;
            case R.id.iv_cancel:
                dismissDialog();
                break;
            // getSelectIds runs before the callback because it updates the shared selection and
            // posts event 102. The callback gets code 1 and the comma-separated new ids, which may
            // be empty.
            case R.id.tv_sure_2_confirm:
                String selectIds = getSelectIds();
                if (callback != null) {
                    callback.onCallBack(1, selectIds);
                }
                dismissDialog();
                break;
        }
    }

    //选择的项目
    private String getSelectIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            ServiceProject serviceParts = items.get(i);
            MyUtils.log("serviceParts:" + i);
            MyUtils.log("serviceParts.templateId:" + serviceParts.templateId);
            if (serviceParts.isCheck) {
                if (serviceParts.hadAdd.equals("0")) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(serviceParts.templateId);
                }
            }
            //同步到已选项目列表中
            if (serviceParts.isCheck) {
                boolean isExit = false;
                for (int j = 0; j < AddProjectServiceActivity.selectProjects.size(); j++) {
                    ServiceProject cartParts = AddProjectServiceActivity.selectProjects.get(j);
                    if (!TextUtils.isEmpty(cartParts.templateId)) {
                        MyUtils.log("cartParts.:::" + j);
                        MyUtils.log("cartParts.templateId:::" + cartParts.templateId);
                        if (cartParts.templateId.equals(serviceParts.templateId)) {
                            isExit = true;
                            break;
                        }
                    }
                }
                if (!isExit) {
                    // The row object itself goes into the shared list, not a copy, so later
                    // changes to that object are seen there too.
                    AddProjectServiceActivity.selectProjects.add(serviceParts);
                }
            } else if (serviceParts.hadAdd.equals("1")) {
                // Only the first entry with a matching templateId is removed.
                for (int j = 0; j < AddProjectServiceActivity.selectProjects.size(); j++) {
                    if (!TextUtils.isEmpty(AddProjectServiceActivity.selectProjects.get(j).templateId) && AddProjectServiceActivity.selectProjects.get(j).templateId.equals(serviceParts.templateId)) {
                        AddProjectServiceActivity.selectProjects.remove(j);
                        break;
                    }
                }
            }
        }
        // Posted once per confirm with code 102, after the shared list is up to date.
        EventBus.getDefault().post(new MessageEvent(102));
        return ids.toString();
    }

    /**
     * Called from the constructor, so refresh and context must already be set. Both gestures wait
     * 1000 ms on the application handler, then issue the request and close their spinner straight
     * after issuing it.
     */
    private void initRefresh() {
        ProgressLayout headView = new ProgressLayout(context);
        refresh.setHeaderView(headView);
        LoadMoreLoadingView loadMoreView = new LoadMoreLoadingView(context);
        refresh.setBottomView(loadMoreView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setEnableLoadmore(true);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getDataList();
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
                        getDataList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }
}
