/*
 * Cashier screen that shows the balance and a paged list of amount records, both fetched through
 * MyPursePresenter, which answers via onGetAmount, onAmountRecord and onFail. initData and
 * MessageEvent 12 reload the balance and page 1. Pull-to-refresh and load-more run after a
 * one-second delay on the application handler. Picking a date range in SelectRangeTimeActivity
 * (request 11) stores startTime and endTime and reloads page 1 with that filter. The title's right
 * text opens WithdrawWaysActivity, and the withdraw button opens WithdrawActivity.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.PurseRecordAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount;
import com.quanotro.autopartscity.ui.second.mvp.presenter.MyPursePresenter;
import com.quanotro.autopartscity.ui.second.mvp.view.MyPurseView;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCashierActivity extends BaseActivity2 implements MyPurseView {


    private TextView tv_right;
    private TextView tv_purse_amount;

    private List<RecordBean> datas = new ArrayList<>();

    private PurseRecordAdapter purseRecordAdapter;

    private MyPursePresenter myPursePresenter;


    private TextView tv_time_range_limit;

    /**
     * Both stay empty until a range is picked and are passed to every record request exactly as
     * stored.
     */
    private String startTime = "", endTime = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    protected void initView() {
        setTitleText("收银台");
        // Registered here and unregistered in onDestroy, so MessageEvent 12 reaches onChange only
        // while the screen exists.
        EventBus.getDefault().register(this);
        tv_purse_amount = findViewById(R.id.tv_purse_amount);
        tv_right = setRightText("提现方式");
        tv_right.setTextColor(Color.WHITE);
        tv_right.setOnClickListener(this);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(purseRecordAdapter = new PurseRecordAdapter(datas));

        myPursePresenter = new MyPursePresenter(this);

        tv_time_range_limit = findViewById(R.id.tv_time_range_limit);


    }


    @Override
    protected void setListener() {
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    pageIndex = 1;
                    getRecordList();
                    // The spinner is closed right after the request is queued, not when the
                    // records arrive.
                    refreshLayout.finishRefreshing();
                }, 1000);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    pageIndex++;
                    getRecordList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        }, true);

        // Assigns the same listener initView already set, so a tap still opens
        // WithdrawWaysActivity only once.
        tv_right.setOnClickListener(this);

        findViewById(R.id.tv_time_range_limit).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
    }

    private void getRecordList() {
        // Every record request carries the current range and page number, so a load-more after a
        // range change keeps the filter.
        myPursePresenter.getAmountRecord(startTime, endTime, String.valueOf(pageIndex), true);
    }

    @Override
    protected void setStateBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_color)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 1f).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(MessageEvent event) {
        if (event.type == 12) {
            // Both the balance and the first page of records are refetched, replacing the rows
            // shown so far.
            initData();
        }
    }

    @Override
    protected void initData() {
        myPursePresenter.getPurseAmount();
        pageIndex = 1;
        getRecordList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:

                startActivity(new Intent(getMActivity(), WithdrawWaysActivity.class));

                break;
            case R.id.tv_time_range_limit:

                // The result arrives in onActivityResult under request code 11.
                startActivityForResult(new Intent(getMActivity(), SelectRangeTimeActivity.class), 11);

                break;
            case R.id.tv_withdraw://提现

                startActivity(new Intent(getMActivity(), WithdrawActivity.class));

                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data leaves the range and list untouched, and resultCode is not checked. Any result
        // carrying data for code 11 applies a new range.
        if (data == null)
            return;
        if (requestCode == 11) {
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            // Every "-" inside the two dates becomes "/", so the one hyphen left in the label
            // separates start from end.
            tv_time_range_limit.setText(startTime.replaceAll("-", "/") + "-" + endTime.replaceAll("-", "/"));
            pageIndex = 1;
            getRecordList();
        }
    }

    @Override
    public void onGetAmount(PurseAmount purseAmount) {
        // When a logged-in user is cached, its balance is kept in step with the amount just shown.
        if (AutoPartsApplication.Companion.getUserBean() != null) {
            Objects.requireNonNull(AutoPartsApplication.Companion.getUserBean()).setBalance(purseAmount.balance);
        }
        tv_purse_amount.setText(purseAmount.balance);
    }

    @Override
    public void onFail(String s) {
        // onFail gets no sign of which request failed, so it goes by pageIndex alone. Failures
        // while on page 1 are silent, and a failure on any later page is reported as the end of
        // the list.
        if (pageIndex != 1) {
            // Step back so the next load-more asks for the same page again.
            pageIndex--;
            MyUtils.showToast(getMActivity(), "没有更多了.");
        }
    }

    @Override
    public void onAmountRecord(List<? extends RecordBean> list) {
        // Page 1 replaces the rows and later pages append; no empty view is set here, so an empty
        // result just shows a blank list.
        if (pageIndex == 1)
            datas.clear();
        datas.addAll(list);
        purseRecordAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
