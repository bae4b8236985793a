/*
 * Shows the meaning of the work order icons. initData requests getWorkingOrderIconMean with no
 * parameters and loads the returned configVal into the WebView through WebUtils; a failure only
 * shows a toast.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.webkit.WebView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.WebUtils;

import java.util.HashMap;

public class OrderIconDescriptionActivity extends BaseActivity2 {
    private String[] iconNames = new String[]{
            "挂账中：",
            "挂账已还清：",
            "原始废弃单：",
            "多次废弃单：",
            "最新返单："
    };
    private WebView web_content;

    @Override
    protected void initView() {
        setTitleText("工单图标说明");
        web_content = (WebView) findViewById(R.id.web_content);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getWorkingOrderIconMean(params, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> entity) {
                // The configVal text from the server is loaded as-is into the WebView; this screen
                // does no local formatting.
                WebUtils.loadData(web_content, entity.getObject().configVal);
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_icon_description;
    }
}
