/*
 * Shows one employee's performance figures for a time range as a two-column grid of label–value
 * pairs. initData builds the query from intent extras and requests the record. Only on success is
 * calcData set and updateUI called, which builds the rows in getInfoList by pairing each label in
 * gradeKeys with a CalcData field at the same position. On failure a toast shows the message and
 * the grid stays empty.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.GradeInfoListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CalcData;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//员工业绩详情界面
public class EmployeeGradeDetailActivity extends BaseActivity2 {
    private RecyclerView rv_grade_info;
    /**
     * Null until the request succeeds; getInfoList reads it, so it must run only from onSuccess.
     */
    private CalcData calcData;
    /**
     * Order matters: label i is paired with switch case i in getInfoList. Adding or moving a label
     * needs a matching case, or its value stays unset.
     */
    private String[] gradeKeys = {"姓名", "基本工资", "工单数", "会员卡数", "日均工单数",
            "日均产值", "项目金额", "项目销售提成", "配件金额", "配件销售提成",
            "施工金额", "施工提成", "会员卡金额", "会员卡提成", "储值卡金额",
            "储值卡提成", "工资总额", "总提成"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_grade_detail;
    }

    @Override
    protected void initView() {
        setTitleText("员工业绩详情");
        rv_grade_info = findViewById(R.id.rv_grade_info);
        // Two columns, so each label–value pair takes one cell of a two-wide row.
        rv_grade_info.setLayoutManager(new GridLayoutManager(getMActivity(), 2));
    }

    private List<RecordBean> getInfoList() {
        List<RecordBean> list = new ArrayList<>();
        for (int i = 0; i < gradeKeys.length; i++) {
            RecordBean recordBean = new RecordBean();
            recordBean.key = gradeKeys[i];
            // Name and the three counts (cases 0, 2, 3, 4) have no unit; every amount gets "元". A
            // null field would show as "null元".
            switch (i) {
                case 0:
                    recordBean.value = calcData.employeeName;
                    break;
                case 1:
                    recordBean.value = calcData.basicSalary + "元";
                    break;
                case 2:
                    recordBean.value = calcData.workNo;
                    break;
                case 3:
                    recordBean.value = calcData.clubCardNo;
                    break;
                case 4:
                    recordBean.value = calcData.dayWorkNo;
                    break;
                case 5:
                    recordBean.value = calcData.dayWorkAmount + "元";
                    break;
                case 6:
                    recordBean.value = calcData.serviceSaleAmount + "元";
                    break;
                case 7:
                    recordBean.value = calcData.serviceSaleCommission + "元";
                    break;
                case 8:
                    recordBean.value = calcData.partsAmount + "元";
                    break;
                case 9:
                    recordBean.value = calcData.partsCommission + "元";
                    break;
                case 10:
                    recordBean.value = calcData.serviceWorkAmount + "元";
                    break;
                case 11:
                    recordBean.value = calcData.serviceWorkCommission + "元";
                    break;
                case 12:
                    recordBean.value = calcData.clubCardAmount + "元";
                    break;
                case 13:
                    recordBean.value = calcData.clubCardCommission + "元";
                    break;
                case 14:
                    recordBean.value = calcData.valueCardAmount + "元";
                    break;
                case 15:
                    recordBean.value = calcData.valueCardCommission + "元";
                    break;
                case 16:
                    recordBean.value = calcData.totalSalary + "元";
                    break;
                case 17:
                    recordBean.value = calcData.totalCommission + "元";
                    break;
            }
            list.add(recordBean);
        }
        return list;
    }

    private void updateUI() {
        // A new adapter is built on every update rather than refreshing the existing one.
        GradeInfoListAdapter adapter = new GradeInfoListAdapter(getInfoList());
        rv_grade_info.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String employeeId = intent.getStringExtra("id");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        HashMap<String, String> map = new HashMap<>();
        int timeType = intent.getIntExtra("timeType", -1);
        // timeType is sent only when there is no start time and the extra is positive; when
        // missing it defaults to -1 and is left out.
        if (TextUtils.isEmpty(startTime)) {
            if (timeType > 0) {//没有开始时间时按时间类型查询
                map.put("timeType", String.valueOf(timeType));
            }
        }
        // The start and end times are always put into the map, even when the extras are missing
        // and the values are null.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("employeeId", employeeId);
        NetWorks.Companion.getEmpoyeePerFormanceInfoData(map, new CommonObserver<CommonBean<CalcData>>() {
            @Override
            public void onSuccess(CommonBean<CalcData> bean) {
                EmployeeGradeDetailActivity.this.calcData = bean.getObject();
                //更新界面
                updateUI();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
