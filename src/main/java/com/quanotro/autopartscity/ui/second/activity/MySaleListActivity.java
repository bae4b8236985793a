/*
 * Lists the user's uploaded sales bills page by page and calls the network layer directly rather
 * than going through a presenter. A header with an upload button sits above the rows, and the
 * right title text opens the score screen. initData, pull-to-refresh and type-13 bus events load
 * page 1, and load-more asks for the next page. A single response handler replaces or appends the
 * rows depending on pageIndex, and it shows an empty-state footer only while the list has no rows.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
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
import com.quanotro.autopartscity.ui.second.adapter.SaleOrderRecordAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
我的销售清单
 */
public class MySaleListActivity extends BaseActivity2 {
    /**
     * The empty-state footer currently attached. It is kept so it can be removed before a new one
     * is added or once rows exist, and it is null until the first empty result.
     */
    private View footView;


    /**
     * Backing list that the adapter shares. Replies for page 1 clear it and later pages append to
     * it.
     */
    private List<RecordBean>datas=new ArrayList<>();
    private SaleOrderRecordAdapter saleOrderRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("我的销售清单");
        setRightText("我的积分").setOnClickListener(this);
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(saleOrderRecordAdapter = new SaleOrderRecordAdapter(datas));
        View headView = View.inflate(getMActivity(), R.layout.activity_my_sale_order_list, null);
        headView.findViewById(R.id.tv_update_sale_order).setOnClickListener(this);
        // The header is added once here and stays above the rows whatever the list holds.
        saleOrderRecordAdapter.addHeaderView(headView);
        // Paired with the unregister in onDestroy. Without it, onRefresh never receives bus
        // events.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Only events of type 13 reload the list from page 1.
        if (messageEvent.type==13){
            initData();
        }
    }

    @Override
    protected void setListener() {
        //到指定时间关闭一开始按下的加载框
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Waits 1000 ms, then reloads page 1. The refresh header closes once the
                        // request is sent.
                        pageIndex=1;
                        getRecordList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request. onFail lowers it again, so the
                        // next load-more asks for the same page.
                        pageIndex++;
                        getRecordList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);
    }


    private void getRecordList() {
        HashMap<String, String> params = new HashMap<>();
        // Only the page number is sent; there is no date or other filter.
        params.put("page",String.valueOf(pageIndex));
        NetWorks.Companion.getSaleBillUploadRecord(params,new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> listCommonBean) {
                List<RecordBean> recordBeans = listCommonBean.getObject();
                // Page 1 replaces the rows and later pages append, so a refresh discards
                // everything loaded before.
                if (pageIndex==1){
                    datas.clear();
                }
                datas.addAll(recordBeans);
                saleOrderRecordAdapter.notifyDataSetChanged();
                // Any old footer is removed before a new one is inflated, so repeated empty
                // replies still leave exactly one footer. For example, two empty page-1 replies in
                // a row show one empty view.
                if (datas.size()==0){
                    if (footView!=null) {
                        saleOrderRecordAdapter.removeFooterView(footView);
                    }
                    footView=View.inflate(getMActivity(),R.layout.empty_view_2,null);
                    saleOrderRecordAdapter.addFooterView(footView);
                }else {
                    if (footView!=null) {
                        saleOrderRecordAdapter.removeFooterView(footView);
                    }
                }
            }
            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(),message);
                // Only load-more failures step the page back, so pageIndex never drops below 1.
                if (pageIndex>1){
                    pageIndex--;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Resetting to 1 makes the response handler clear the old rows.
        pageIndex=1;
        getRecordList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right: {
                startActivity(new Intent(getMActivity(), MyScoreActivity.class));
            }break;
            case R.id.tv_update_sale_order: {
                startActivity(new Intent(getMActivity(), UploadSaleOrderActivity.class));
            }break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
