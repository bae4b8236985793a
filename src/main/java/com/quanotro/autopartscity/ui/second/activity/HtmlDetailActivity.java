/*
 * Shows one of two server-held texts in a WebView, chosen by the integer "type" extra. initView
 * reads the type and sets the title, and initData uses the same field to choose which request to
 * send. Both responses carry the content in a config value that is passed to WebUtils.loadData.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.webkit.WebView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RegisteProtocalBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.WebUtils;

import java.util.HashMap;

/**
 * 积分规则 / 合同条款 网页详情
 */
public class HtmlDetailActivity extends BaseActivity2 {

    private WebView wv_web;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, the score rules page. Only 0 and 1 are handled; any other
        // value leaves the title unset, and no request is sent.
        type = getIntent().getIntExtra("type", 0);
        wv_web = (WebView) findViewById(R.id.wv_web);
        switch (type) {
            case 0:
                setTitleText("积分规则");
                break;
            case 1:
                setTitleText("合同条款");
                break;
        }
    }

    @Override
    protected void initData() {
        // The map stays empty, so either request goes out with no parameters.
        HashMap<String, String> map = new HashMap<>();
        // Both branches load into the same WebView. Only the response type differs:
        // RegisteProtocalBean is read through its getter, OtherInfo through its public field.
        if (type == 0) NetWorks.Companion.getScoreRule(map, new CommonObserver<CommonBean<RegisteProtocalBean>>() {
            @Override
            public void onSuccess(CommonBean<RegisteProtocalBean> registeProtocalBeanCommonBean) {
                RegisteProtocalBean registeProtocalBean = registeProtocalBeanCommonBean.getObject();
                WebUtils.loadData(wv_web, registeProtocalBean.getConfigVal());
            }

            @Override
            public void onFail(String error) {
                // On failure a toast is shown and the WebView stays blank.
                MyUtils.showToast(getMActivity(), error);
            }
        });
        else if (type == 1) NetWorks.Companion.getSystemContract(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> registeProtocalBeanCommonBean) {
                WebUtils.loadData(wv_web, registeProtocalBeanCommonBean.getObject().configVal);
            }

            @Override
            public void onFail(String error) {
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
