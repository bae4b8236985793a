/*
 * Lists the user's Alipay accounts and opens the add-account screen. Loading goes through
 * MyZFBPresenter, which reports back through this activity's ResultView callbacks: onCallBack with
 * the list or onFail with a message. The cashier flag from the launching intent is passed
 * unchanged to the adapter, to every presenter call and to the add screen.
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
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ZFBAccountAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.presenter.MyZFBPresenter;
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZFBAccountListActivity extends BaseActivity2 implements ResultView<List<AccountItem>> {
    private List<AccountItem> accountList = new ArrayList<>();
    private ZFBAccountAdapter zfbAccountAdapter;
    private MyZFBPresenter myZFBPresenter;
    /**
     * Read once in initView; every request and the add screen use this value.
     */
    private boolean cashier;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zfb_account_list;
    }

    @Override
    protected void initView() {
        cashier = getIntent().getBooleanExtra("cashier", false);
        setTitleText("支付宝账号");
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setHasFixedSize(true);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(zfbAccountAdapter = new ZFBAccountAdapter(accountList, cashier));
        myZFBPresenter = new MyZFBPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(MessageEvent event) {
        // Event type 11 reloads the list through the presenter.
        if (event.type == 11) {
            pageIndex = 1;
            myZFBPresenter.getMyZFBAmount(cashier);
        }
    }

    @Override
    protected void setListener() {
        // Refresh and load-more both end in the same presenter call. That call carries only the
        // cashier flag and not pageIndex, so both return the same full list.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getAccountList();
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
                        getAccountList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, false);
        findViewById(R.id.tv_add_zfb_account).setOnClickListener(this);
    }

    private void getAccountList() {
        myZFBPresenter.getMyZFBAmount(cashier);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        getAccountList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_zfb_account:
                startActivity(new Intent(getMActivity(), AddZFBAccountActivity.class).putExtra("cashier", cashier));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCallBack(List<AccountItem> result) {
        // Each result replaces the whole list and the adapter's data; nothing is appended.
        accountList = result;
        zfbAccountAdapter.setNewData(result);
        // The empty view is set after the data arrives, so it can only show once a load has
        // finished.
        zfbAccountAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
    }

    @Override
    public void onFail(String msg) {
        // Failures only show a toast; the list currently shown is kept.
        MyUtils.showToast(getMActivity(), msg);
    }
}
