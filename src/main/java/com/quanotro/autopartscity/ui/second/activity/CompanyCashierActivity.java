/*
 * Lists balance records for the group id stored in shared preferences under "groupId". initData
 * loads it, then initCashierList fetches. Pull-to-refresh and load-more both call initCashierList
 * after a 1000 ms delay, with pageIndex deciding whether results replace or extend recordBeans.
 * The adapter shows that same list.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
import android.view.View;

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
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CompanyCashierAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompanyCashierActivity extends BaseActivity2 {
    private List<RecordBean> recordBeans = new ArrayList<>();
    private CompanyCashierAdapter companyCashierAdapter;
    /**
     * Read from preferences in initData; an empty string is used when no value is stored.
     */
    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("收银台");
        // Refresh resets to page 1 and load-more increments pageIndex; the finishing calls run
        // right after the request is sent.
        setRefresh(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        initCashierList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is not part of the request, so load-more sends the same query
                        // as a refresh and only changes how the response is merged.
                        pageIndex++;
                        initCashierList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        },false);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        companyCashierAdapter = new CompanyCashierAdapter(recordBeans);
        rl_list.setAdapter(companyCashierAdapter);
    }

    @Override
    protected void initData() {
        groupId = SpUtils.getString(getMActivity(), "groupId", "");
        pageIndex = 1;
        initCashierList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored group id only when one was already present; if it started empty it
        // stays empty for this screen.
        if(!TextUtils.isEmpty(groupId)) {
            groupId = SpUtils.getString(getMActivity(), "groupId", "");
        }
    }

    private void initCashierList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // groupId is the only parameter sent.
        params.put("groupId",groupId);
        NetWorks.Companion.groupBanlanceList(params, new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> data) {
                if(pageIndex == 1){
                    recordBeans.clear();
                }else{
                    // An empty response on a later page shows a "no more" toast and keeps the list
                    // unchanged; pageIndex is not lowered, so it keeps rising with each load-more.
                    if(data.getObject().size() == 0){
                        MyUtils.showToast(getMActivity(),"没有更多了~");
                        return;
                    }
                }
                recordBeans.addAll(data.getObject());
                companyCashierAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // Failure only shows the message; the list and pageIndex stay as they are.
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
