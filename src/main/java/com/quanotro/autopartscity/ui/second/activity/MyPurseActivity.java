/*
 * Shows a wallet balance and a paged list of balance records, and uses the boolean "cashier"
 * intent extra to choose which presenter calls fetch the amount. initView reads that extra, wires
 * the views and registers on EventBus. initData asks for the amount and the first page of records.
 * The presenter answers through onGetAmount, onAmountRecord and onFail. Pull-to-refresh,
 * load-more, a newly picked time range and type-12 bus events all go through getRecordList, which
 * shares pageIndex and the startTime/endTime filter. The right title text and the withdraw button
 * open other screens and pass the same cashier flag on.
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

//钱包
public class MyPurseActivity extends BaseActivity2 implements MyPurseView {
    private TextView tv_purse_amount;
    private MyPursePresenter myPursePresenter;
    private TextView tv_right;
    private TextView tv_time_range_limit;

    /**
     * Backing list that the adapter shares. It is cleared only when page 1 arrives, so later pages
     * are appended to it.
     */
    private List<RecordBean>datas=new ArrayList<>();
    private PurseRecordAdapter purseRecordAdapter;
    /**
     * Both range ends stay empty strings until onActivityResult fills them, and they are sent
     * unchanged with every record query.
     */
    private String startTime="";
    private String endTime="";
    /**
     * Read once in initView and false when the extra is absent. It picks the cashier or wallet
     * amount call, travels with each record query, and is forwarded to the withdraw screens.
     */
    private boolean cashier;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    protected void initView() {
        cashier = getIntent().getBooleanExtra("cashier", false);
        if (cashier){
            setTitleText("收银台");
        }else {
            setTitleText("我的钱包");
        }

        // This registration is paired with the unregister in onDestroy. Without it, onChange never
        // receives bus events.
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
        //到指定时间关闭一开始按下的加载框
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 1000 ms, then reloads from page 1. The refresh header is closed as soon as
                // the request is sent, not when the reply returns.
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    pageIndex=1;
                    getRecordList();
                    refreshLayout.finishRefreshing();
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    // The page is raised before the request goes out. If that page fails, onFail
                    // lowers it again.
                    pageIndex++;
                    getRecordList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        }, true);
        tv_right.setOnClickListener(this);
        findViewById(R.id.tv_time_range_limit).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
    }

    /**
     * Every query carries the current range and page. Callers must set pageIndex to 1 first when
     * the rows should be replaced rather than appended.
     */
    private void getRecordList() {
        myPursePresenter.getAmountRecord(startTime, endTime, String.valueOf(pageIndex), cashier);
    }

    @Override
    protected void setStateBar() {
        ImmersionBar.with(this).statusBarColor(R.color.main_color).fitsSystemWindows(true).statusBarDarkFont(false,1.0f).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(MessageEvent messageEvent) {
        // Only events of type 12 trigger a reload of both the amount and page 1. Any other type is
        // ignored.
        if (messageEvent.type==12){
            initData();
        }
    }


    @Override
    protected void initData() {
        if (cashier){
            myPursePresenter.getCashierAmount();
        }else {
            myPursePresenter.getPurseAmount();
        }
        // Resetting to 1 makes onAmountRecord clear the old rows instead of appending the new ones
        // to them.
        pageIndex = 1;
        getRecordList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right: {
                startActivity(new Intent(getMActivity(), WithdrawWaysActivity.class).putExtra("cashier", cashier));
            }break;
            case R.id.tv_time_range_limit: {
                Intent intent = new Intent(getMActivity(), SelectRangeTimeActivity.class);
                startActivityForResult(intent, 11);
            }break;
            case R.id.tv_withdraw: {
                startActivity(new Intent(getMActivity(), WithdrawActivity.class).putExtra("cashier", cashier));
            }break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the filter and the list as they were. resultCode is not
        // checked.
        if (data!=null&&requestCode==11){
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            // Dashes in each end become slashes, and the two ends are joined by a single dash to
            // form the label.
            tv_time_range_limit.setText(startTime.replaceAll("-","/")+"-"+endTime.replaceAll("-","/"));
            pageIndex=1;
            getRecordList();
        }
    }

    @Override
    public void onGetAmount(PurseAmount purseAmount) {
        // Copies the new balance onto the cached user bean so other screens read the same value,
        // but only when a user bean exists.
        if (AutoPartsApplication.Companion.getUserBean()!=null){
            Objects.requireNonNull(AutoPartsApplication.Companion.getUserBean()).setBalance(purseAmount.balance);
        }
        tv_purse_amount.setText(purseAmount.balance);
    }

    @Override
    public void onFail(String message) {
        // A failure on page 1 shows nothing and keeps the rows already listed.
        if (pageIndex!=1){
            // Step back so the next load-more asks for the same page again.
            pageIndex--;
            MyUtils.showToast(getMActivity(),"没有更多了.");
        }
    }

    @Override
    public void onAmountRecord(List<? extends RecordBean> recordBeans) {
        // Page 1 replaces the rows and later pages append. For example, 10 rows from page 1
        // followed by 5 from page 2 leave 15 rows.
        if (pageIndex==1){
            datas.clear();
        }
        datas.addAll(recordBeans);
        purseRecordAdapter.notifyDataSetChanged();
        // A fresh empty view is inflated and set after every result, whether or not rows came
        // back.
        purseRecordAdapter.setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2,null));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
