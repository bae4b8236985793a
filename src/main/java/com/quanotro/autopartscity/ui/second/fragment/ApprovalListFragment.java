/*
 * Shows one page of approval records in a list, fetched page by page for the approval status that
 * matches this fragment's pager position. Pull-to-refresh and load-more each wait one second on
 * the application handler, set pageIndex and call getOrderList. getOrderList sends the stored
 * group and shop ids with the status and page. Its callback replaces or appends rows in
 * approvalList, which the adapter shares. The host must be an ApprovalActivity, because the wait
 * dialog is shown and dismissed through it only while this fragment's page is the current pager
 * item.
 */
package com.quanotro.autopartscity.ui.second.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.ApprovalBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseFragment;
import com.quanotro.autopartscity.ui.second.activity.ApprovalActivity;
import com.quanotro.autopartscity.ui.second.adapter.ApprovalListAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApprovalListFragment extends BaseFragment {

    /**
     * Set by casting context in initViews, so the fragment works only inside ApprovalActivity;
     * getOrderList reads its vp_content position and calls its dialog methods.
     */
    private ApprovalActivity approvalActivity;
    private ApprovalListAdapter approvalListAdapter;
    /**
     * The adapter is built on this same list instance, so rows change by clearing or adding to it
     * and then notifying the adapter, never by assigning a new list.
     */
    private List<ApprovalBean> approvalList = new ArrayList<>();

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_normal_recycler, null);
    }

    @Override
    public void initViews(View view) {
        approvalActivity = (ApprovalActivity) context;

        // Refresh goes back to page 1 and load-more moves one page forward; both run after a 1000
        // ms delay posted to the shared application handler.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getOrderList();
                        // The refresh indicator is closed as soon as the request is sent, without
                        // waiting for the response.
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
                        getOrderList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);


        RecyclerView rl_list = view.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        rl_list.setAdapter(approvalListAdapter = new ApprovalListAdapter(approvalList));
    }

    private void getOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", SpUtils.getString(context, "groupId", ""));
        params.put("shopId", SpUtils.getString(context, "shopId", ""));
        // The status is one more than the pager position, so index 0 sends nodeStatus "1" and
        // index 2 sends "3".
        params.put("nodeStatus", String.valueOf(index+1));
        params.put("page", String.valueOf(pageIndex));
        // only the visible page shows the wait dialog
        if (approvalActivity.vp_content.getCurrentItem() == index)
            approvalActivity.showWaitDialog();
        NetWorks.Companion.getOpprovalDataList(params, new CommonObserver<CommonBean<List<ApprovalBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ApprovalBean>> bean) {
                if (approvalActivity.vp_content.getCurrentItem() == index)
                    approvalActivity.dismissDialog();
                // Page 1 replaces all rows, while any later page is added below the rows already
                // shown.
                if (pageIndex == 1)
                    approvalList.clear();
                approvalList.addAll(bean.getObject());
                approvalListAdapter.notifyDataSetChanged();
                // The empty view is attached only once a response has arrived.
                approvalListAdapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                if (approvalActivity.vp_content.getCurrentItem() == index)
                    approvalActivity.dismissDialog();
                // A failed load-more steps the page back, for example from 3 to 2, so the next
                // load-more asks for page 3 again; a failed page 1 stays at 1.
                if (pageIndex > 1)
                    pageIndex--;
                MyUtils.showToast(context, msg);
            }
        });
    }

    @Override
    public void initData() {
        // Each initial load starts again from the first page.
        pageIndex = 1;
        getOrderList();
    }

}
