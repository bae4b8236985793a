/*
 * Shows customer statistics as a web page inside this screen, with three period tabs and an
 * optional custom date range. getURl builds the page address from the base URL, the stored groupId
 * and shopId, and either the tab index or the chosen range. initData loads that address into an
 * AgentWeb view, and every later change reloads it. Tab taps go through changeSelect, which
 * restyles the tabs and clears any custom range. The range button opens SelectRangeTimeActivity,
 * and onActivityResult stores its start and end. The web view's lifecycle follows the activity's
 * pause, resume and destroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.SpUtils;

public class CustomCalcActivity extends BaseActivity2 {

    private TextView tv_manager_1, tv_manager_2, tv_manager_3, tv_time_duration;

    /**
     * Index 0 to 2 of the selected tab; it starts at 0 and is sent as timeType 1 to 3.
     */
    private int showType;

    private View v_manager_1, v_manager_2, v_manager_3;

    private FrameLayout fl_content;

    private AgentWeb mAgentWeb;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_calc;
    }

    /**
     * The custom range returned by SelectRangeTimeActivity; an empty start means the tab's period
     * applies.
     */
    private String end = "", start = "";

    @Override
    protected void initView() {
        setTitleText("客户统计");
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

        fl_content = findViewById(R.id.fl_content);
    }

    @Override
    protected void initData() {
        // Uses fl_content from initView as the web view's parent, filling it in both directions
        // (-1 is MATCH_PARENT). The first load uses tab 0, which gives timeType=1.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(fl_content, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(getURl());
        // Text autosizing lets the page scale its text to the screen width.
        mAgentWeb.getWebCreator().getWebView()
                .getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

    }

    @Override
    protected void onPause() {
        // Guarded because mAgentWeb is assigned only in initData.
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

    // Uses the preset period of the selected tab unless a custom range was picked
    private String getURl() {
        // The base URL can be overridden by the autopartscity.baseUrl system property and
        // otherwise comes from RetrofitUtils.BASE_URL. Example: with stored groupId g and shopId
        // s, the second tab and no range, the query is groupId=g&shopId=s&timeType=2. Missing
        // stored values give empty parameters.
        StringBuilder url = new StringBuilder(System.getProperty("autopartscity.baseUrl", com.quanotro.autopartscity.utils.network.RetrofitUtils.BASE_URL) + "data/html/owner.rm?");
        url.append("groupId=");
        url.append(SpUtils.getString(getMActivity(), "groupId", ""));
        url.append("&shopId=");
        url.append(SpUtils.getString(getMActivity(), "shopId", ""));
        // Once a custom start is set, it overrides the tabs until a tab switch clears it.
        if (TextUtils.isEmpty(start)) {
            url.append("&timeType=");
            url.append(showType + 1);
        } else {
            url.append("&startTime=");
            url.append(start);
            url.append("&endTime=");
            url.append(end);
        }
        return url.toString();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_manager_1) {
            // Tapping the tab that is already selected returns early, so it neither reloads the
            // page nor clears a custom range.
            if (showType == 0) return;
            showType = 0;
            changeSelect();
        } else if (i == R.id.rl_manager_2) {
            if (showType == 1) return;
            showType = 1;
            changeSelect();
        } else if (i == R.id.rl_manager_3) {
            if (showType == 2) return;
            showType = 2;
            changeSelect();
        } else if (i == R.id.tv_time_duration) {
            // Request code 11 is matched in onActivityResult.
            startActivityForResult(new Intent(getMActivity(), SelectRangeTimeActivity.class), 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data for request 11 is applied whatever its resultCode. A null start
        // still makes getURl use the tab period, because TextUtils.isEmpty treats null as empty. A
        // start "a" and end "b" show as "a-b".
        if (data != null && requestCode == 11) {
            end = data.getStringExtra("end");
            start = data.getStringExtra("start");
            tv_time_duration.setText(start + "-" + end);
            mAgentWeb.getUrlLoader().loadUrl(getURl());
        }
    }

    private void changeSelect() {
        tv_manager_1.setTextColor(showType == 0 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_2.setTextColor(showType == 1 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));
        tv_manager_3.setTextColor(showType == 2 ? Color.parseColor("#24272b") : Color.parseColor("#5f6a70"));

        v_manager_1.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        v_manager_2.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
        v_manager_3.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);

        // Switching tabs drops the custom range and its label, so the reload below uses timeType
        // again.
        start = "";
        end = "";
        tv_time_duration.setText("");
        mAgentWeb.getUrlLoader().loadUrl(getURl());
    }

    @Override
    protected void setListener() {

    }
}
