/*
 * Shows one creditor company's on-account records, with the company id taken from the "id" extra.
 * Records are split into an unpaid tab (payType 0) and a paid tab (payType 1), with an optional
 * date range and a header of totals. getRecordList fills recordList, which both adapters are built
 * on; selectType swaps the adapter on the RecyclerView and reloads page 1 for the chosen status.
 * Selected unpaid rows can be passed together to OnAccountRecordFinishActivity. The screen
 * registers with EventBus in setListener and unregisters in onDestroy, and it reloads the list and
 * totals when a type 15 event arrives.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.quanotro.autopartscity.ui.second.adapter.OnAccountOrderListAdapter;
import com.quanotro.autopartscity.ui.second.adapter.OnAccountOrderOverAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnAccountRecordActivity2 extends BaseActivity2 {
/**
 * 挂账记录详情
 * */
    private final List<RecordBean> recordList = new ArrayList<>();
    /**
     * Attached in initView and used while payType is 0.
     */
    private OnAccountOrderListAdapter onAccountOrderListAdapter;
    /**
     * Built in initView but attached only when selectType switches to payType 1.
     */
    private OnAccountOrderOverAdapter onAccountOrderOverAdapter;
    private String companyId;
    private TextView tv_borrow_total_money;
    private TextView tv_nopay_total_money;
    /**
     * Starts at 0, the unpaid tab, and is sent to the server as "status".
     */
    private int payType;
    private TextView tv_no_pay;
    private TextView tv_paid;
    private RecyclerView rl_list;
    private TextView tv_one_key_pay;
    private TextView tv_time_duration;
    private String startTime="";
    private String endTime="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_record_2;
    }

    @Override
    protected void initView() {
        setTitleText("挂账记录");

        // Refresh resets to page 1 and load-more advances the page, each after 1000 ms; the
        // spinner ends as soon as the request starts.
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
                        // Advanced before the request; onFail steps it back if that page fails.
                        pageIndex++;
                        getRecordList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);

        rl_list = findViewById(R.id.rl_list);
        rl_list.setHasFixedSize(true);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(onAccountOrderListAdapter = new OnAccountOrderListAdapter(recordList));

        tv_time_duration = findViewById(R.id.tv_time_duration);
        tv_time_duration.setOnClickListener(this);

        tv_no_pay = findViewById(R.id.tv_no_pay);
        tv_paid = findViewById(R.id.tv_paid);
        tv_no_pay.setOnClickListener(this);
        tv_paid.setOnClickListener(this);

        tv_one_key_pay = findViewById(R.id.tv_one_key_pay);
        tv_one_key_pay.setOnClickListener(this);
        // Created over the same recordList, so switching tabs only changes which adapter draws the
        // shared rows.
        onAccountOrderOverAdapter = new OnAccountOrderOverAdapter(recordList);
        
        tv_borrow_total_money = findViewById(R.id.tv_borrow_total_money);
        tv_nopay_total_money = findViewById(R.id.tv_nopay_total_money);
    }

    /**
     * Requests one page of this company's records for the current status and date range, with a
     * wait dialog shown until the server answers.
     */
    private void getRecordList(){
        showWaitDialog();
        HashMap<String,String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(),"groupId",""));
        map.put("shopId",SpUtils.getString(getMActivity(),"shopId",""));
        // Set in initData from the "id" extra before the first request.
        map.put("creditorCompanyId",companyId);
        map.put("status", String.valueOf(payType));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("page", String.valueOf(pageIndex));
        NetWorks.Companion.getBorrowRecordLogRecordList(map, new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> bean) {
                dismissDialog();
                // Page 1 replaces the rows and later pages append, so page 2 follows page 1.
                if (pageIndex== 1) {
                    recordList.clear();
                }
                recordList.addAll(bean.getObject());

                // Only the adapter matching payType is notified, which is the one selectType has
                // put on the RecyclerView.
                if (payType == 0) {
                    onAccountOrderListAdapter.notifyDataSetChanged();
                }else {
                    onAccountOrderOverAdapter.notifyDataSetChanged();
                }
                (payType == 0 ? onAccountOrderListAdapter : onAccountOrderOverAdapter).setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2 ,null));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Example: a failure on page 3 sets pageIndex back to 2, so the next load-more
                // retries page 3.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    protected void setListener() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPy(MessageEvent s) {
        // Only type 15 (a settlement) triggers a reload from page 1, with the totals. Other event
        // types are ignored.
        if (s.type == 15) {
            pageIndex = 1;
            getRecordList();
            getTotalBorrowMoney();
        }
    }

    @Override
    protected void initData() {
        // Read before the first getRecordList and getTotalBorrowMoney calls, since both send it as
        // creditorCompanyId.
        companyId = getIntent().getStringExtra("id");

        pageIndex = 1;
        getRecordList();

        // Totals cover all of the company's records: switching tabs or changing the range does not
        // change them; a settlement (event 15) reloads them.
        getTotalBorrowMoney();
    }

    /**
     * Fills the two header labels from one response. It shows no wait dialog and does not depend
     * on the tab or page.
     */
    private void getTotalBorrowMoney(){
        HashMap<String,String> map = new HashMap<>();
        map.put("creditorCompanyId",companyId);
        NetWorks.Companion.getTotalBorrowMoney(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                tv_borrow_total_money.setText("挂单总金额：　" +  bean.getObject().totalCreditAmount);
                tv_nopay_total_money.setText("未结款总金额："+bean.getObject().noSettleAmount);
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_time_duration:
                startActivityForResult(new Intent(getMActivity(),SelectRangeTimeActivity.class),11);
                break;
            case R.id.tv_no_pay:
                selectType(0);
                break;
            case R.id.tv_paid:
                selectType(1);
                break;
            case R.id.tv_one_key_pay:
                // getSelectRecord builds a fresh list on each call, so it runs once here to check
                // for an empty selection and again below for the extra.
                if (getSelectRecord().size() == 0) {
                    MyUtils.showToast(getMActivity(),"请选择要结款的记录");
                    return;
                }
                // The ArrayList from getSelectRecord is passed whole as "select_datas", and
                // "onkey" is set to true.
                startActivity(new Intent(getMActivity(),OnAccountRecordFinishActivity.class)
                        .putExtra("onkey",true)
                        .putExtra("select_datas", (Serializable) getSelectRecord()));
                break;
        }
    }

    /**
     * Keeps the rows whose isSelect is set, in list order. For example, with rows 0 to 3 where 1
     * and 3 are selected, it returns those two rows; with none selected it returns an empty list.
     */
    private List<RecordBean > getSelectRecord(){
        List<RecordBean> list = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).isSelect) {
                list.add(recordList.get(i));
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent updates the range; a result without data leaves the filter
        // unchanged.
        if (data != null) {
            switch (requestCode) {
                case 11:
                    startTime = data.getStringExtra("start");
                    endTime = data.getStringExtra("end");
                    // Dashes inside each date become slashes, so the label has a single dash
                    // joining start and end.
                    tv_time_duration.setText(startTime.replaceAll("-","/")+"-"+ endTime.replaceAll("-","/"));
                    pageIndex = 1;
                    getRecordList();
                    break;
            }
        }
    }

    public void selectType(int type) {
        // Tapping the tab that is already active does nothing and causes no reload.
        if (payType == type) {
            return;
        }
        payType = type;
        // The active tab gets the filled background and white text, and the other gets the
        // outlined background with the main color.
        tv_no_pay.setBackgroundResource(payType == 0 ? R.drawable.main_color_2 : R.drawable.main_color_line);
        tv_paid.setBackgroundResource(payType == 1 ? R.drawable.main_color_2 : R.drawable.main_color_line);

        tv_no_pay.setTextColor(payType == 0 ? Color.WHITE : ContextCompat.getColor(getMActivity(),R.color.main_color));
        tv_paid.setTextColor(payType == 1 ? Color.WHITE : ContextCompat.getColor(getMActivity(),R.color.main_color));

        // The one-key pay button appears only on the unpaid tab, the only tab whose adapter is
        // used with selection.
        if (payType == 0) {
            tv_one_key_pay.setVisibility(View.VISIBLE);
            rl_list.setAdapter(onAccountOrderListAdapter);
        }else {
            tv_one_key_pay.setVisibility(View.GONE);
            rl_list.setAdapter(onAccountOrderOverAdapter);
        }
        // Reloads page 1 so rows of the previous status are cleared instead of mixed with the new
        // tab.
        pageIndex = 1;
        getRecordList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
