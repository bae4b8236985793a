/*
 * Shows the signature history of one work order, identified by the "id" extra. initData fetches
 * the whole history once, behind a wait dialog, and hands the result to the adapter together with
 * an empty view. The refresh layout is still wired to the shared pull and load-more handlers,
 * which change the inherited pageIndex and close the spinner. The list request itself sends only
 * workOrderId and no page number.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.HistorySignatureListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SignatureBean;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史签名列表
 */
public class HistorySignListActivity extends BaseActivity2 {

    private HistorySignatureListAdapter historySignatureListAdapter;
    /**
     * The adapter starts from this empty list. The loaded records arrive through setNewData
     * instead of being added here, so initData never updates this field.
     */
    private List<SignatureBean> historyList = new ArrayList<>();
    private String workOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("历史签名");
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        // After the one-second delay, a refresh sets pageIndex to 1 and each load-more raises it
        // by one. Neither change reaches a request, since the history request carries no page.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getHistoryList();
                        refreshLayout.finishRefreshing();
                    }
                },1000);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        getHistoryList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(historySignatureListAdapter = new HistorySignatureListAdapter(historyList));
    }

    @Override
    protected void initData() {
        workOrderId = getIntent().getStringExtra("id");
        // The wait dialog is dismissed in both callbacks, so it closes whichever way the request
        // ends.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.getSignatureHistoryList(map, new CommonObserver<CommonBean<List<SignatureBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<SignatureBean>> storageAccountCommonBean) {
                dismissDialog();
                historySignatureListAdapter.setNewData(storageAccountCommonBean.getObject());
                // The empty view is attached only after the response is handled, so an empty
                // result shows the empty layout once loading has finished, not while it is still
                // running.
                historySignatureListAdapter.setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2,null));
            }
            @Override
            public void onFail(String error) {
                dismissDialog();
                // On failure the adapter keeps its initial empty list and no empty view is set.
                MyUtils.showToast(getMActivity(),error);
            }
        });
    }

    // 刷新与加载更多时不重新请求，列表只在 initData 中加载一次
    private void getHistoryList() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
