/*
 * Bottom-sheet picker that pages through standard sale parts for one group and shop, filtered by
 * the search box, and lets the user tick parts. showDialog, the search button, the Enter key and
 * the refresh and load-more gestures all load through getDataList, and they share pageIndex and
 * the items list the adapter shows. The static SelectProjectPartsActivity.selectParts list is
 * shared state: it marks fetched rows as already selected. On confirm, getSelectIds adds entries
 * to it and removes entries from it before the newly ticked template ids go to the callback.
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
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity;
import com.quanotro.autopartscity.ui.second.adapter.SelectPartsFromModelAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.weidgt.LoadMoreLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPartsFromModelDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView rv_model_list;

    /**
     * Backs the adapter directly. It is cleared only when page 1 arrives and otherwise grows page
     * by page.
     */
    private List<ServiceParts> items = new ArrayList<>();
    private SelectPartsFromModelAdapter adapter;
    /**
     * 1-based page number sent with each request. It is reset to 1 for a new search or refresh and
     * raised by one for load more.
     */
    private int pageIndex = 1;

    private DialogCallback callback;

    private TwinklingRefreshLayout refresh;
    private String groupId;
    private String shopId;

    private EditText et_search;

    /**
     * initRefresh and the adapter setup use refresh and rv_model_list, which initDialog assigns,
     * so those views must exist before this body runs.
     */
    public SelectPartsFromModelDialog(Context context, String groupId, String shopId, DialogCallback callback) {
        super(context);
        this.callback = callback;
        this.groupId = groupId;
        this.shopId = shopId;
        initRefresh();
        adapter = new SelectPartsFromModelAdapter(items);
        rv_model_list.setAdapter(adapter);
    }

    /**
     * Fetches only when nothing has been loaded, so reopening the dialog keeps the earlier pages
     * and ticks instead of reloading.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        if (items.size() == 0) {
            pageIndex = 1;
            getDataList();
        }
    }

    /**
     * Created lazily on the first request and then reused. Each response, success or failure,
     * dismisses it.
     */
    private WaitDialog waitDialog;

    //请求列表数据
    private void getDataList() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(context);
        }
        waitDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        // The search text is trimmed, so a box holding only spaces sends an empty search.
        map.put("searchContent", et_search.getText().toString().trim());
        map.put("page", String.valueOf(pageIndex));
        NetWorks.Companion.getStandardSaleParts(map, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> netObject) {
                waitDialog.dismiss();
                // Page 1 replaces the list and later pages append, so a new search or refresh
                // starts from an empty list.
                if (pageIndex == 1) {
                    items.clear();
                }
                List<ServiceParts> list = netObject.getObject();
                //循环判断列表 是否选中
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < SelectProjectPartsActivity.selectParts.size(); j++) {
                        if (!TextUtils.isEmpty(SelectProjectPartsActivity.selectParts.get(j).templateId) && SelectProjectPartsActivity.selectParts.get(j).templateId.equals(list.get(i).templateId)) {
                            list.get(i).isSelect = true;
                        }
                    }
                }
                items.addAll(list);
                adapter.notifyDataSetChanged();
                adapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                // Undoes the load-more increment so the next attempt asks for the same page again.
                // For example, a failed request for page 4 leaves pageIndex at 3. Page 1 is never
                // lowered.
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
        et_search = view.findViewById(R.id.et_search);
        rv_model_list = view.findViewById(R.id.rv_model_list);
        rv_model_list.setLayoutManager(new LinearLayoutManager(mContext));
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter closes the keyboard and reruns the search from page 1. Returning false
                // lets the EditText still handle the key itself.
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
            // getSelectIds runs first because it also updates the shared selection and posts the
            // event. The callback then gets code 1 and the comma-separated ids, which may be
            // empty.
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
            ServiceParts serviceParts = items.get(i);
            MyUtils.log("serviceParts:" + i);
            MyUtils.log("serviceParts.templateId:" + serviceParts.templateId);
            if (serviceParts.isSelect) {
                if (serviceParts.hadAdd.equals("0")) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(serviceParts.templateId);
                }
            }
            //同步到已选配件列表中
            if (serviceParts.isSelect) {
                // Only a ticked row whose templateId is not yet in the shared list is added, so
                // repeated confirms do not duplicate entries.
                boolean isExit = false;
                for (int j = 0; j < SelectProjectPartsActivity.selectParts.size(); j++) {
                    ServiceParts cartParts = SelectProjectPartsActivity.selectParts.get(j);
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
                    // The shared list gets a new ServiceParts holding a subset of the row's
                    // fields, with selectNum starting at 1, rather than the adapter's own row
                    // object.
                    ServiceParts servicePartsTemp = new ServiceParts();
                    servicePartsTemp.partsName = serviceParts.partsName;
                    servicePartsTemp.brand = serviceParts.brand;
                    servicePartsTemp.model = serviceParts.model;
                    servicePartsTemp.price = serviceParts.price;
                    servicePartsTemp.partsId = serviceParts.partsId;
                    servicePartsTemp.isStandard = serviceParts.isStandard;
                    servicePartsTemp.templateId = serviceParts.templateId;
                    servicePartsTemp.selectNum = 1;
                    servicePartsTemp.netQuantity=serviceParts.netQuantity;
                    servicePartsTemp.unit=serviceParts.unit;
                    SelectProjectPartsActivity.selectParts.add(servicePartsTemp);
                }
            } else if (serviceParts.hadAdd.equals("1")) {
                for (int j = 0; j < SelectProjectPartsActivity.selectParts.size(); j++) {
                    if (!TextUtils.isEmpty(SelectProjectPartsActivity.selectParts.get(j).templateId) && SelectProjectPartsActivity.selectParts.get(j).templateId.equals(serviceParts.templateId)) {
                        SelectProjectPartsActivity.selectParts.remove(j);
                        break;
                    }
                }
            }
        }
        // Posted once after the whole walk, with code 101, whether or not anything changed.
        EventBus.getDefault().post(new MessageEvent(101));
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
                        // Raised before the request, and onFail lowers it again if the page fails
                        // to load.
                        pageIndex++;
                        getDataList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }
}
