/*
 * Shows a paged list of per-employee performance records from the server and lets the user narrow
 * it by time and employee. Pull-to-refresh, load-more, the first load in initData and the filter
 * dialog's callback all call getRecordList. That method builds the query from the shared fields
 * timeType, startTime, endTime and employee and from the inherited pageIndex. Page 1 replaces
 * recordList, later pages append to it, and tapping a row opens the detail screen with the same
 * time filter.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.FixProjectBean;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.EmployeeLimitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.EmployeeGradeCalcAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 员工业绩统计
 */
public class GradeCalcActivity extends BaseActivity2 {

    /**
     * The adapter is built on this exact instance and getRecordList mutates it in place, so
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<FixProjectBean> recordList = new ArrayList<>();
    private EmployeeGradeCalcAdapter employeeGradeCalcAdapter;
    private EmployeeLimitDialog employeeLimitDialog;
    /**
     * -1 means no preset period; any other value is sent shifted up by one, so 0 goes out as "1".
     * This field, employee and the time strings are public, so code outside this class can set the
     * filter.
     */
    public int timeType = -1;
    public WorkerBean employee;
    /**
     * Empty strings mean no custom range; both are sent in every request, and a non-empty
     * startTime stops timeType from being sent.
     */
    public String startTime = "", endTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("员工业绩统计");
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        TextView tv_right = setRightText("筛选");
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setOnClickListener(this);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Work is deferred one second on the application handler, and the spinner is
                // finished right after getRecordList is called rather than inside the observer
                // callbacks.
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
                        // The page number advances before the request is sent. A failed load steps
                        // it back.
                        pageIndex++;
                        getRecordList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(employeeGradeCalcAdapter = new EmployeeGradeCalcAdapter(recordList));
        employeeGradeCalcAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... obj) {
                // timeType is shifted the same way as in the query, so -1 arrives as 0; the start
                // and end strings are passed unchanged, possibly empty.
                startActivity(new Intent(getMActivity(),EmployeeGradeDetailActivity.class)
                        .putExtra("id",recordList.get(position).employeeId)
                        .putExtra("timeType",timeType + 1)
                        .putExtra("startTime",startTime)
                        .putExtra("endTime",endTime)
                );
            }
        };
    }

    private void getRecordList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        // A preset period is sent only when a period is chosen and no custom start is set. For
        // example, timeType 2 with an empty startTime sends "3", while any startTime drops the
        // key.
        if(TextUtils.isEmpty(startTime) && timeType != -1) map.put("timeType", String.valueOf(timeType + 1));
        map.put("page", String.valueOf(pageIndex));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // Without a selected employee neither employee key is sent.
        if(employee != null) {
            map.put("employeeId", employee.employeeId);
            map.put("employeeName", employee.employeeName);
        }
        NetWorks.Companion.getEmployeePerformanceData(map, new CommonObserver<CommonBean<List<FixProjectBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<FixProjectBean>> serviceTypeRecordBeans) {
                // Page 1 drops the old rows before adding the new ones; later pages append after
                // them.
                if (pageIndex == 1) recordList.clear();
                recordList.addAll(serviceTypeRecordBeans.getObject());
                employeeGradeCalcAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFail(String error) {
                // Only pages above 1 roll back, so a failed first load leaves pageIndex at 1.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        getRecordList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The dialog is created on the first tap and reused, so its shown time and
                // employee persist between openings; its callback reloads from page 1 with the
                // current filter fields.
                if (employeeLimitDialog == null) employeeLimitDialog = new EmployeeLimitDialog(getMActivity(), new DialogCallback() {
                    @Override
                    public void onCallBack(int position, Object... obj) {
                        pageIndex = 1;
                        getRecordList();
                    }
                });
                employeeLimitDialog.showDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 returns the range under "start" and "end", and the dialog shows them as
        // "A-B". timeType is left as is, but the non-empty startTime keeps it out of later
        // queries.
        if (data != null && requestCode == 11) {
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            employeeLimitDialog.setTime(startTime + "-" + endTime);
        }
        if (requestCode == 13 && data != null) {
            // Only the first worker of the returned list becomes the filter; an empty or missing
            // list keeps the previous employee. The new filters apply only when a request is next
            // sent.
            List<WorkerBean> list = (List<WorkerBean>) data.getSerializableExtra("datas");
            if (list != null && list.size() > 0) {
                employee = list.get(0);
                employeeLimitDialog.setEmployeeNameText(employee.employeeName);
            }
        }
    }

}
