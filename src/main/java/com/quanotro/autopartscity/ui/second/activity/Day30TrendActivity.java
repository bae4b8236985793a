/*
 * Fetches sales statistics for one part, named by the "id" intent extra, and draws its daily trend
 * on a LineView. initData sends the request behind a wait dialog; on success it shows the total
 * quantity, then builds the chart's three inputs: the parsed daily values, eleven evenly spaced
 * axis labels from zero up to the peak, and three dates taken from the start, middle and end of
 * the trend.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.PartsCalcInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.weidgt.LineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Day30TrendActivity extends BaseActivity2 {
    private LineView line;
    private TextView tv_sale_count;
    private String id_2;
    /**
     * Axis labels, point values and date labels, filled only inside onSuccess and handed to
     * line.setData together.
     */
    private List<String> steps = new ArrayList<>();
    private List<Float> values = new ArrayList<>();
    private String[] times = {"", "", ""};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_day_30_trend;
    }

    @Override
    protected void initView() {
        setTitleText("最近30天销量总计");
        ImageView iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.sign_reset);
        iv_right.setOnClickListener(this);
        line = findViewById(R.id.line);
        tv_sale_count = findViewById(R.id.tv_sale_count);
    }

    @Override
    protected void initData() {
        id_2 = getIntent().getStringExtra("id");
        HashMap<String, String> map = new HashMap<>();
        map.put("partsId", id_2);
        showWaitDialog();
        NetWorks.Companion.getPartsSaleCalcTable(map, new CommonObserver<CommonBean<PartsCalcInfo>>() {
            @Override
            public void onSuccess(CommonBean<PartsCalcInfo> tList) {
                dismissDialog();
                PartsCalcInfo partsCalcInfo = tList.getObject();
                tv_sale_count.setText(partsCalcInfo.quantity + "件");
                // With fewer than three trend points the chart is left empty, though the total
                // above is still shown; with two points the middle and last date labels would be
                // the same entry.
                if (partsCalcInfo.trend.size() < 3) return;
                // max starts at zero, so the top label is never below 0 even if every quantity is
                // smaller.
                float max = 0;
                for (int i = 0; i < partsCalcInfo.trend.size(); i++) {
                    float num = Float.parseFloat(partsCalcInfo.trend.get(i).quantity);
                    values.add(num);
                    if (max < num) max = num;
                }
                // Ten equal steps: a peak of 50 gives step 5.0 and labels "0.0", "5.0" up to
                // "50.0".
                float step = (float) (max / 10);
                for (int i = 0; i < 11; i++) {
                    steps.add(String.valueOf(step * i));
                }
                times[0] = partsCalcInfo.trend.get(0).outTime;
                // For 30 points the dates come from indices 0, 15 and 29.
                times[1] = partsCalcInfo.trend.get(partsCalcInfo.trend.size() / 2).outTime;
                times[2] = partsCalcInfo.trend.get(partsCalcInfo.trend.size() - 1).outTime;
                line.setData(steps, values, times);
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_right) {

        }
    }

}
