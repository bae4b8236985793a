/*
 * Lays out an inbound order detail screen: a list of parts rows below a header inflated from the
 * activity_in_order_detail layout. Nothing is fetched, because initData is empty and the rows are
 * built locally in initView.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OutOrderDetailPartsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单详情
 */
public class InOrderDetailActivity extends BaseActivity2 {

    private OutOrderDetailPartsAdapter outOrderDetailPartsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("入库单详情");
        ((TwinklingRefreshLayout) findViewById(R.id.refresh)).setEnableRefresh(false);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        // Seven default-constructed ServiceParts objects are added, so the adapter renders seven
        // rows from objects whose fields are unset.
        List<ServiceParts> consumableBeans = new ArrayList<>();
        consumableBeans.add(new ServiceParts());
        consumableBeans.add(new ServiceParts());
        consumableBeans.add(new ServiceParts());
        consumableBeans.add(new ServiceParts());
        consumableBeans.add(new ServiceParts());
        consumableBeans.add(new ServiceParts());
        consumableBeans.add(new ServiceParts());
        rl_list.setAdapter(outOrderDetailPartsAdapter = new OutOrderDetailPartsAdapter(consumableBeans));
        // The header is inflated without a parent and added to the adapter as a header above the
        // parts rows.
        View view_out_order_head = View.inflate(getMActivity(), R.layout.activity_in_order_detail, null);
        outOrderDetailPartsAdapter.addHeaderView(view_out_order_head);

    }

    @Override
    protected void initData() {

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
