/*
 * Shows payment totals for the current shop over either a preset period or a custom date range.
 * Three tabs set showType, and a range picker sets start and end. Both routes end in initData,
 * which sends groupId and shopId from SpUtils with the range to getPaySumData and shows the reply
 * through updateUI. A preset and a custom range never apply together: choosing a tab clears the
 * range, and a picked range stops timeType from being sent.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class PayCalcActivity extends BaseActivity2 {
    private TextView tv_manager_1, tv_manager_2, tv_manager_3, tv_time_duration, tv_pay_money, tv_pay_online,
            tv_pay_underline, tv_borrow_money;
    private RecyclerView rv_day_record;
    private CalcData calcData;
    // Selected tab index (0, 1 or 2); sent as timeType showType + 1
    private int showType = 0;
    private View v_manager_1, v_manager_2, v_manager_3;
    /**
     * Empty means no custom range, and initData then sends timeType instead. start and end are set
     * together from the picker's result and cleared together by changeSelect.
     */
    private String end = "";
    private String start = "";
    /**
     * Incremented once per initData call. A reply is applied only if the value it captured still
     * equals this field.
     */
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_calc;
    }

    @Override
    protected void initView() {
        setTitleText("支付统计");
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

        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_online = findViewById(R.id.tv_pay_online);
        tv_pay_underline = findViewById(R.id.tv_pay_underline);
        tv_borrow_money = findViewById(R.id.tv_borrow_money);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Writes the four totals and builds a new DayCalcAdapter for the day list on every reply.
     * calcData is non-null here only because onSuccess is the sole caller.
     */
    private void updateUI() {


        tv_pay_money.setText(calcData.settleAmount);
        tv_pay_online.setText(calcData.onlineAmount);
        tv_pay_underline.setText(calcData.offlineAmount);
        tv_borrow_money.setText(calcData.tickAmount);

        rv_day_record.setAdapter(new DayCalcAdapter(calcData.payTypeList, 1));
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        // An empty string is sent when no groupId or shopId is stored.
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        map.put("startTime", start);
        map.put("endTime", end);
        // With a custom range, timeType is left out. startTime and endTime are always sent, as
        // empty strings when no range is picked.
        if (TextUtils.isEmpty(start)) {
            map.put("timeType", String.valueOf(showType + 1));
        }
        // There is no wait dialog here. On failure only a toast appears, and the previous calcData
        // figures remain on screen. Only the reply to the latest request is shown.
        final int seq = ++requestSeq;
        NetWorks.Companion.getPaySumData(map, new CommonObserver<CommonBean<CalcData>>() {
            @Override
            public void onSuccess(CommonBean<CalcData> t) {
                // Example: two quick tab taps send requests with seq 1 and 2. If reply 1 arrives
                // last, requestSeq is already 2, so that reply is dropped. onFail has no such
                // check, so every failed request shows its toast.
                if (seq != requestSeq) return;
                calcData = t.getObject();
                updateUI();
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // Tapping the tab that is already selected returns early, so it neither clears a custom
        // range nor sends a new request.
        if (arg0.getId() == R.id.rl_manager_1) {
            if (showType == 0) {
                return;
            }
            showType = 0;
            changeSelect();
        } else if (arg0.getId() == R.id.rl_manager_2) {
            if (showType == 1) {
                return;
            }
            showType = 1;
            changeSelect();
        } else if (arg0.getId() == R.id.rl_manager_3) {
            if (showType == 2) {
                return;
            }
            showType = 2;
            changeSelect();
        } else if (arg0.getId() == R.id.tv_time_duration) {
            // Request code 11 is matched in onActivityResult to read the picked range.
            startActivityForResult(new Intent(getMActivity(), SelectRangeTimeActivity.class), 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent with request code 11 is applied; resultCode is not read. A null
        // Intent leaves the current range and figures unchanged.
        if (data != null) {
            if (requestCode == 11) {
                end = data.getStringExtra("end");
                start = data.getStringExtra("start");
                tv_time_duration.setText(start + "-" + end);
                initData();
            }
        }
    }

    /**
     * Highlights the selected tab, using the first colour for its title and the second for the
     * others, and shows only that tab's indicator view. It then clears any custom range and its
     * label, so the following initData sends timeType for the new tab.
     */
    private void changeSelect() {
        tv_manager_1.setTextColor(showType == 0 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_2.setTextColor(showType == 1 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_3.setTextColor(showType == 2 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));

        v_manager_1.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        v_manager_2.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
        v_manager_3.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        start = "";
        end = "";
        tv_time_duration.setText("");
        initData();
    }
}
