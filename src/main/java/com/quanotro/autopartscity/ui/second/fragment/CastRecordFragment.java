/*
 * Lists the cast records of one car owner, one page at a time. carOwnerId is a public field, and
 * it has to be set before initData runs, because getRecordList sends it with the page number.
 * Pull-to-refresh resets pageIndex to 1, and load-more raises it by one. Both act after a
 * one-second delay on the application handler. The response clears the shared recordList for page
 * 1 or appends to it for later pages, and then notifies castRecordAdapter.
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
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseFragment;
import com.quanotro.autopartscity.ui.second.adapter.CastRecordAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CastRecordFragment extends BaseFragment {

    private CastRecordAdapter castRecordAdapter;
    /**
     * Read on each request and sent as given, so a value set after a request has gone out applies
     * only to the next request.
     */
    public String carOwnerId;
    /**
     * The adapter wraps this exact list, so it must be changed in place and followed by a notify
     * call rather than replaced.
     */
    private List<RecordBean> recordList = new ArrayList<>();

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_normal_recycler, null);
    }

    @Override
    public void initViews(View view) {
        // Both gestures wait 1000 ms before changing pageIndex and fetching, and they close their
        // indicator right after the request is sent.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getRecordList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each load-more asks for the next page: after pages 1 and 2 have loaded,
                        // this sends page 3.
                        pageIndex++;
                        getRecordList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = view.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        rl_list.setAdapter(castRecordAdapter = new CastRecordAdapter(recordList));
    }

    private void getRecordList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        params.put("page", String.valueOf(pageIndex));
        NetWorks.Companion.getCarerCastRecordList(params, new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> bean) {
                // A first-page response replaces the list, and any other page is appended, so a
                // refresh never keeps the old rows.
                if (pageIndex == 1)
                    recordList.clear();
                recordList.addAll(bean.getObject());
                castRecordAdapter.notifyDataSetChanged();
                // The empty view is set after every successful response, whether or not any rows
                // came back.
                castRecordAdapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                // On failure the list is left as it was, a later page is stepped back so it is
                // asked for again, and the message is shown.
                if (pageIndex > 1)
                    pageIndex--;
                MyUtils.showToast(context, msg);
            }
        });
    }

    @Override
    public void initData() {
        // The first load always starts at page 1.
        pageIndex = 1;
        getRecordList();
    }

}
