/*
 * Shows a service introduction page. initData fetches an OtherInfo, loads its videoCover into the
 * image with JustGlide, and renders configVal into the WebView through WebUtils. Tapping the cover
 * opens VideoPlayerActivity with the video path as the "path" extra. The fetched object stays null
 * until the request succeeds, and the click handler returns early in that case, so taps made
 * before loading finishes do nothing.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.VideoPlayerActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.WebUtils;

import java.util.HashMap;

public class ManagerGoodsDetailActivity extends BaseActivity2 {

    private WebView web_content;
    /**
     * Set only in the success callback; onClick reads its video field.
     */
    private OtherInfo object;
    private ImageView iv_video_img;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_goods_produce;
    }

    @Override
    protected void initView() {
        setTitleText("服务介绍");
        web_content = (WebView) findViewById(R.id.web_content);
        iv_video_img = (ImageView) findViewById(R.id.iv_video_img);
        iv_video_img.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The request is sent with an empty parameter map.
        NetWorks.Companion.getSystemIntroduce(new HashMap<>(), new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> response) {
                object = response.getObject();
                JustGlide.justGlide(getMActivity(), object.videoCover, iv_video_img);
                WebUtils.loadData(web_content, object.configVal);
            }

            @Override
            public void onFail(String msg) {
                // On failure the cover and web content are left unfilled and object stays null.
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_img:
                // Guards against taps that arrive before the introduction has loaded.
                if (object == null) return;
                startActivity(new Intent(getMActivity(), VideoPlayerActivity.class).putExtra("path", object.video));
                break;
        }
    }
}
