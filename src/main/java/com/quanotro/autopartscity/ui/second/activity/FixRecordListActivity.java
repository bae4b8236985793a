/*
 * Shows repair records in a RecyclerView through FixRecordListAdapter, with pull-to-refresh and
 * load-more wired through setRefresh. initView fills datas with 17 RecordBean entries: seven
 * default ones and ten that each carry five FixProjectBean items. Refresh and load-more both wait
 * 1000 ms on the application handler, then adjust pageIndex, call getRecordList and end the
 * animation.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.FixProjectBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.FixRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FixRecordListActivity extends BaseActivity2 {

    /**
     * The list shown by fixRecordListAdapter, passed to it when it is built in initView.
     */
    private List<RecordBean> datas=new ArrayList<>();
    private FixRecordListAdapter fixRecordListAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("维修记录");
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);


        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh resets pageIndex to 1. finishRefreshing runs right after getRecordList
                // returns, on the same delayed task.
                AutoPartsApplication.Companion.getHandler().postDelayed(()->{
                    pageIndex = 1;
                    getRecordList();
                    refreshLayout.finishRefreshing();
                },1000);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    // Load-more moves pageIndex up by one, for example from 1 to 2, before calling
                    // getRecordList.
                    pageIndex++;
                    getRecordList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        }, true);

        RecyclerView rl_list=findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));

        // Seven RecordBean entries with no fixProjectBeanList assigned here.
        datas.add(new RecordBean());
        datas.add(new RecordBean());
        datas.add(new RecordBean());
        datas.add(new RecordBean());
        datas.add(new RecordBean());
        datas.add(new RecordBean());
        datas.add(new RecordBean());

        // Ten more records, each with its own new list of five FixProjectBean items, which brings
        // datas to 17 entries.
        for (int i = 0; i < 10; i++) {
            RecordBean recordBean=new RecordBean();
            recordBean.fixProjectBeanList=new ArrayList<>();
            recordBean.fixProjectBeanList.add(new FixProjectBean());
            recordBean.fixProjectBeanList.add(new FixProjectBean());
            recordBean.fixProjectBeanList.add(new FixProjectBean());
            recordBean.fixProjectBeanList.add(new FixProjectBean());
            recordBean.fixProjectBeanList.add(new FixProjectBean());

            datas.add(recordBean);
        }

        fixRecordListAdapter=new FixRecordListAdapter(datas);
        rl_list.setAdapter(fixRecordListAdapter);
        // This layout is registered as the adapter's empty view.
        View emptyView=View.inflate(getMActivity(), R.layout.empty_view_2, null);
        fixRecordListAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    private void getRecordList() {

    }

}
