/*
 * Shows vehicle statistics as a server web page in an AgentWeb view, with three period tabs and an
 * optional custom date range. getURl builds the page address from a base URL, the stored groupId
 * and shopId, and either timeType (showType + 1) or a start and end pair. Clicking a tab updates
 * showType, and changeSelect restyles the tabs, clears the range and reloads. Picking a range in
 * SelectRangeTimeActivity under request code 11 stores start and end and reloads. onPause,
 * onResume and onDestroy forward to the AgentWeb lifecycle.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.SpUtils;

public class CarCalcActivity extends BaseActivity2 {

    /**
     * Custom range bounds as returned by the picker; empty start means no range and getURl sends
     * timeType instead.
     */
    private String end = "";
    private String start = "";


    /**
     * Selected tab index, 0 to 2; starts at 0, so the first page loads with timeType=1.
     */
    private int showType;
    private TextView tv_manager_1, tv_manager_2, tv_manager_3;
    private View v_manager_1, v_manager_2, v_manager_3;
    private FrameLayout fl_content;
    private TextView tv_time_duration;
    private AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_calc;
    }

    @Override
    protected void initView() {
        setTitleText("车辆统计");
        findViewById(R.id.rl_manager_1).setOnClickListener(this);
        findViewById(R.id.rl_manager_2).setOnClickListener(this);
        findViewById(R.id.rl_manager_3).setOnClickListener(this);
        tv_manager_1 = findViewById(R.id.tv_manager_1);
        tv_manager_2 = findViewById(R.id.tv_manager_2);
        tv_manager_3 = findViewById(R.id.tv_manager_3);
        v_manager_1 = findViewById(R.id.v_manager_1);
        v_manager_2 = findViewById(R.id.v_manager_2);
        v_manager_3 = findViewById(R.id.v_manager_3);
        fl_content = findViewById(R.id.fl_content);
        tv_time_duration = findViewById(R.id.tv_time_duration);
        tv_time_duration.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The web view fills fl_content (-1 is MATCH_PARENT for both sides) and loads the first
        // URL at once.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(fl_content, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(getURl());
        // Text autosizing makes the WebView adjust font sizes when laying out the page.
        mAgentWeb.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }

    @Override
    protected void onPause() {
        // mAgentWeb is created in initData, so the null checks cover lifecycle calls that come
        // before it exists.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private String getURl() {
        StringBuilder builder = new StringBuilder();
        // The base URL can be overridden by the system property "autopartscity.baseUrl", otherwise
        // RetrofitUtils.BASE_URL is used; the statistics path and groupId key follow it.
        builder.append(System.getProperty("autopartscity.baseUrl", com.quanotro.autopartscity.utils.network.RetrofitUtils.BASE_URL) + "data/html/car.rm?groupId=");
        // groupId and shopId come from SpUtils, defaulting to "" so an absent value still produces
        // the key with an empty value.
        builder.append(SpUtils.getString(getMActivity(), "groupId", ""));
        builder.append("&shopId=");
        builder.append(SpUtils.getString(getMActivity(), "shopId", ""));
        // With showType 1 and no range the URL ends in "&timeType=2"; with start "a" and end "b"
        // it ends in "&startTime=a&endTime=b" and timeType is left out.
        if (TextUtils.isEmpty(start)) {
            builder.append("&timeType=");
            builder.append(showType + 1);
        } else {
            builder.append("&startTime=");
            builder.append(start);
            builder.append("&endTime=");
            builder.append(end);
        }
        return builder.toString();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_manager_1:
                // Tapping the tab already selected returns early without reloading.
                if (showType == 0) return;
                showType = 0;
                changeSelect();
                break;
            case R.id.rl_manager_2:
                if (showType == 1) return;
                showType = 1;
                changeSelect();
                break;
            case R.id.rl_manager_3:
                if (showType == 2) return;
                showType = 2;
                changeSelect();
                break;
            case R.id.tv_time_duration:
                // Request code 11 is the one onActivityResult checks to read the chosen range.
                startActivityForResult(new Intent(getMActivity(), SelectRangeTimeActivity.class), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data leaves the current range and page unchanged.
        if (data == null) return;
        if (requestCode == 11) {
            end = data.getStringExtra("end");
            // Once start is non-empty, later URLs send this range until a tab switch clears it.
            start = data.getStringExtra("start");
            // The label shows the range as start and end joined by a dash.
            tv_time_duration.setText(start + "-" + end);
            mAgentWeb.getUrlLoader().loadUrl(getURl());
        }
    }

    /**
     * Gives the selected tab dark text and a visible underline and the other two grey text with
     * hidden underlines, then clears the range so getURl falls back to timeType.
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
        // Reloads with the new tab's period, since start was just cleared.
        mAgentWeb.getUrlLoader().loadUrl(getURl());
    }
}
