/*
 * Shows a paged list of records fetched over the network, optionally filtered by a start and end
 * time picked on SelectRangeTimeActivity. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it; each then calls getRecordList after a one-second delay. getRecordList sends the
 * time range, page and the cashier flag. On success it appends to the shared datas list that the
 * adapter displays, clearing it first when on page 1. On failure it rolls back a load-more page
 * increment so the next attempt asks for the same page.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.WithdrawRecordAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity2 {

    private int type;
    private WithdrawRecordAdapter withdrawRecordAdapter;
    /**
     * The adapter is built on this same list instance, so rows are changed in place and the
     * adapter is notified; reassigning the field would detach it from the adapter.
     */
    private List<RecordBean> datas = new ArrayList<>();
    /**
     * Empty strings are sent when no range has been chosen yet.
     */
    private String startTime = "", endTime = "";
    private boolean cashier;

    public void initViews() {

        // Defaults to false when the extra is absent; the value is passed to every list request.
        cashier = getIntent().getBooleanExtra("cashier", false);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh starts over from the first page, which makes onSuccess replace
                        // the list rather than append.
                        pageIndex = 1;
                        getRecordList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; onFail undoes this if the
                        // request fails.
                        pageIndex += 1;
                        getRecordList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_data = (RecyclerView) findViewById(R.id.rl_list);
        rl_data.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_data.setAdapter(withdrawRecordAdapter = new WithdrawRecordAdapter(datas));
        tv_time_range_limit = (TextView) findViewById(R.id.tv_time_range_limit);
        // Clicks on the time-range label are dispatched to this activity's onClick.
        findViewById(R.id.tv_time_range_limit).setOnClickListener(this);
    }

    TextView tv_time_range_limit;
    private void getRecordList() {
        HashMap<String, String> body = new HashMap<>();
        body.put("startTime", startTime);
        body.put("endTime", endTime);
        // The requested page is captured so the failure callback can tell whether pageIndex has
        // moved since. For example, load-more moves pageIndex from 2 to 3; if that request fails
        // while pageIndex is still 3, it goes back to 2, but if a refresh has meanwhile set it to
        // 1, it is left alone.
        final int page = pageIndex;
        body.put("page", String.valueOf(page));

        NetWorks.Companion.myCashoutList(body, cashier, new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> bean) {
                // This reads pageIndex at response time, not the captured page, to decide whether
                // to clear.
                if (pageIndex == 1)
                    datas.clear();
                datas.addAll(bean.getObject());
                withdrawRecordAdapter.notifyDataSetChanged();
                withdrawRecordAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                if (page > 1 && pageIndex == page)
                    pageIndex = page - 1;
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }


    @Override
    public void initData() {

        pageIndex = 1;
        getRecordList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initView() {

        setTitleText("提现记录");
        initViews();
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.tv_time_range_limit) {
            // Request code 11 is the one matched in onActivityResult.
            startActivityForResult(new Intent(getMActivity(), SelectRangeTimeActivity.class), 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data leaves the current filter unchanged; resultCode itself is not
        // checked.
        if (11 == requestCode && null != data) {
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");

            tv_time_range_limit.setText(startTime + "-" + endTime);
            // A new range restarts at page 1 so the filtered results replace the old list.
            pageIndex = 1;
            getRecordList();
        }
    }
}
