/*
 * Displays a shop's daily business report for a period chosen either by one of three tabs or by a
 * custom start and end range picked in another screen. Tab taps set showType and go through
 * changeSelect, which clears any range and restyles the tabs; the picker's result sets start and
 * end instead. Both paths end in initData, which sends the group and shop ids stored in SpUtils
 * along with the period, and updateUI copies the latest accepted CalcData into the summary labels
 * and the record list.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.DayCalcAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CalcData;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;

public class DayCalcActivity extends BaseActivity2 {
    private TextView tv_manager_1, tv_manager_2, tv_manager_3, tv_time_duration, tv_real_made_money, tv_total_borrow_money, tv_single_price,
            tv_average_service_count, tv_over_order_count, tv_card_sale_money, tv_receive_car_count, tv_pay_borrow;
    private RecyclerView rv_day_record;
    private View v_manager_1, v_manager_2, v_manager_3;
    /**
     * Selected tab index, 0 to 2; it goes out as timeType 1 to 3 and starts at 0, so the first
     * load asks for timeType 1.
     */
    private int showType;
    /**
     * Custom range from SelectRangeTimeActivity; empty means the tab period applies.
     */
    private String end = "", start = "";
    private CalcData calcData;
    /**
     * Incremented once per request; a success whose captured number no longer matches is dropped.
     */
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_day_calc;
    }

    @Override
    protected void initView() {
        setTitleText("营业日报");
        findViewById(R.id.rl_manager_1).setOnClickListener(this);
        findViewById(R.id.rl_manager_2).setOnClickListener(this);
        findViewById(R.id.rl_manager_3).setOnClickListener(this);
        tv_manager_1 = findViewById(R.id.tv_manager_1);
        tv_manager_2 = findViewById(R.id.tv_manager_2);
        tv_manager_3 = findViewById(R.id.tv_manager_3);
        v_manager_1 = findViewById(R.id.v_manager_1);
        v_manager_2 = findViewById(R.id.v_manager_2);
        v_manager_3 = findViewById(R.id.v_manager_3);
        tv_time_duration = findViewById(R.id.tv_time_duration);
        tv_time_duration.setOnClickListener(this);
        rv_day_record = findViewById(R.id.rv_day_record);
        rv_day_record.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_real_made_money = findViewById(R.id.tv_real_made_money);
        tv_total_borrow_money = findViewById(R.id.tv_total_borrow_money);
        tv_single_price = findViewById(R.id.tv_single_price);
        tv_average_service_count = findViewById(R.id.tv_average_service_count);
        tv_over_order_count = findViewById(R.id.tv_over_order_count);
        tv_card_sale_money = findViewById(R.id.tv_card_sale_money);
        tv_receive_car_count = findViewById(R.id.tv_receive_car_count);
        tv_pay_borrow = findViewById(R.id.tv_pay_borrow);
    }

    /**
     * Reads calcData without a null check, so it runs only after an accepted response. Most
     * figures are shown as the server's strings; only the average amount is formatted through
     * MyUtils.get2Point.
     */
    private void updateUI() {
        tv_real_made_money.setText(calcData.receiveAmount);
        tv_total_borrow_money.setText(calcData.tickAmount);
        tv_single_price.setText(MyUtils.get2Point(calcData.avgAmount));
        tv_average_service_count.setText(calcData.avgServiceNo);
        tv_over_order_count.setText(calcData.settleNo);
        tv_card_sale_money.setText(calcData.cardAmount);
        tv_receive_car_count.setText(calcData.carNo);
        tv_pay_borrow.setText(calcData.settleAmount);
        // A fresh adapter is built for each response rather than updating the previous one.
        rv_day_record.setAdapter(new DayCalcAdapter(calcData.serviceAmountList, 0));
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        // startTime and endTime are always sent, as empty strings when no range is picked.
        map.put("startTime", start);
        map.put("endTime", end);
        // timeType goes out only while no custom start is set; a tab choice clears the range.
        if (TextUtils.isEmpty(start)) {
            map.put("timeType", String.valueOf(showType + 1));
        }
        // Every tab change and range pick sends a new request, and calcData keeps only the
        // response to the latest request.
        final int seq = ++requestSeq;
        NetWorks.Companion.getDailyReportData(map, new CommonObserver<CommonBean<CalcData>>() {
            @Override
            public void onSuccess(CommonBean<CalcData> tList) {
                if (seq != requestSeq) return;
                calcData = tList.getObject();
                updateUI();
            }

            @Override
            public void onFail(String msg) {
                // Failures are not checked against requestSeq, so an error from an older request
                // still shows its toast and leaves the current figures unchanged.
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the current tab after a range was picked is not skipped: it clears the range
        // and reloads that tab's period.
        if (id == R.id.rl_manager_1) {
            // Tapping the tab that is already selected returns early while no range is picked, so
            // no duplicate request is sent.
            if (showType == 0 && TextUtils.isEmpty(start)) return;
            showType = 0;
            changeSelect();
        } else if (id == R.id.rl_manager_2) {
            if (showType == 1 && TextUtils.isEmpty(start)) return;
            showType = 1;
            changeSelect();
        } else if (id == R.id.rl_manager_3) {
            if (showType == 2 && TextUtils.isEmpty(start)) return;
            showType = 2;
            changeSelect();
        } else if (id == R.id.tv_time_duration) {
            // Request code 11 ties the picker's result to onActivityResult below.
            startActivityForResult(new Intent(getMActivity(), SelectRangeTimeActivity.class), 11);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked, not resultCode. Setting start
        // here makes initData omit timeType and lets the next tap on the selected tab reload.
        if (data != null && requestCode == 11) {
            end = data.getStringExtra("end");
            start = data.getStringExtra("start");
            tv_time_duration.setText(start + "-" + end);
            initData();
        }
    }

    /**
     * Highlights the chosen tab's label and underline, drops a picked range, then reloads with the new period.
     */
    private void changeSelect() {
        // Clearing start is what makes initData send timeType again.
        start = end = "";
        tv_time_duration.setText("");
        // Dark text marks the selected tab and grey the other two; only the selected tab's
        // underline stays visible.
        tv_manager_1.setTextColor(showType == 0 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_2.setTextColor(showType == 1 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_3.setTextColor(showType == 2 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        v_manager_1.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        v_manager_2.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
        v_manager_3.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        initData();
    }

}
