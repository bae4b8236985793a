/*
 * Shows a paged list of on-account payment records for the shop saved in preferences, optionally
 * narrowed to a date range. Pull-to-refresh and load-more both adjust pageIndex and then call
 * getRecordList. That method sends the group, shop, page and range to the server and fills
 * recordList, the list the adapter was built on. Tapping the range label opens
 * SelectRangeTimeActivity with request code 11; its result sets startTime and endTime and reloads
 * from page 1.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.quanotro.autopartscity.ui.second.adapter.OnAmountPayRecordAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnAccountPayRecordActivity extends BaseActivity2 {

    /**
     * Given to the adapter at creation; getRecordList clears and appends to this same instance,
     * then notifies the adapter.
     */
    private List<RecordBean> recordList = new ArrayList<>();
    private OnAmountPayRecordAdapter onAmountPayRecordAdapter;
    private TextView tv_time_duration;
    /**
     * Both bounds start empty and are sent as empty strings until a range is picked.
     */
    private String startTime="";
    private String endTime="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_amount_pay_record_list;
    }

    @Override
    protected void initView() {
        setTitleText("挂账结款记录");
        // Both handlers wait 1000 ms on the application handler before reloading, and they end the
        // spinner right after starting the request, not when the response arrives.
        setRefresh(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getRecordList();
                        refreshLayout.finishRefreshing();
                    }
                },1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the request; onFail in getRecordList steps it back if
                        // that page fails.
                        pageIndex++;
                        getRecordList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setHasFixedSize(true);
        rl_list.setAdapter(onAmountPayRecordAdapter = new OnAmountPayRecordAdapter(recordList));

        tv_time_duration = findViewById(R.id.tv_time_duration);
        tv_time_duration.setOnClickListener(this);
    }

    /**
     * Page 1 replaces the list and any later page appends to it. For example, if page 3 fails,
     * pageIndex drops back to 2 so the next load-more asks for page 3 again; a failure on page 1
     * leaves it at 1.
     */
    private void getRecordList(){
        showWaitDialog();
        HashMap<String,String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(),"groupId",""));
        map.put("shopId",SpUtils.getString(getMActivity(),"shopId",""));
        map.put("page",String.valueOf(pageIndex));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        NetWorks.Companion.getPayRecordList(map, new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> bean) {
                dismissDialog();
                if (pageIndex== 1) {
                    recordList.clear();
                }
                recordList.addAll(bean.getObject());
                onAmountPayRecordAdapter.notifyDataSetChanged();
                // Re-set after every success, so the adapter shows the placeholder whenever the
                // merged list is empty.
                onAmountPayRecordAdapter.setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2 ,null));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        pageIndex = 1;
        getRecordList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_time_duration:
                // Request code 11 is the value onActivityResult matches to read the chosen range.
                startActivityForResult(new Intent(getMActivity(),SelectRangeTimeActivity.class),11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent updates the range; a result with no data leaves the filter and
        // list as they were.
        if (data != null) {
            switch (requestCode) {
                case 11:
                    startTime = data.getStringExtra("start");
                    endTime = data.getStringExtra("end");
                    // Dashes inside each date become slashes, so the only dash left in the label
                    // is the one joining start and end.
                    tv_time_duration.setText(startTime.replaceAll("-","/")+"-"+ endTime.replaceAll("-","/"));
                    // A new range restarts at page 1, so the old rows are cleared rather than
                    // mixed with the filtered ones.
                    pageIndex = 1;
                    getRecordList();
                    break;
            }
        }
    }
}
