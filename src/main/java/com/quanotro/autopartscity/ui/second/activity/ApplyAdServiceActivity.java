/*
 * Entry screen for the ad service. initData sends two requests: one loads the hotline number with
 * tips code "KTRX", and the other checks whether the user has already applied; if so, the apply
 * button is greyed out and disabled. The apply button opens ApplyAdFormActivity, and the phone
 * icon and hotline text both dial the loaded number. The activity registers with EventBus in
 * initView, unregisters in onDestroy, and finishes itself on a type 14 MessageEvent.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 广告服务
 */
public class ApplyAdServiceActivity extends BaseActivity2 {

    private TextView tv_apply_ad;
    private TextView tv_call_4_apply;
    /**
     * Null until the tips request succeeds; onClick ignores call taps until it is set.
     */
    private String applyNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_ad_service;
    }

    @Override
    protected void initView() {
        setTitleText("广告服务");
        tv_apply_ad = findViewById(R.id.tv_apply_ad);
        tv_apply_ad.setOnClickListener(this);
        tv_call_4_apply = findViewById(R.id.tv_call_4_apply);
        findViewById(R.id.iv_call_apply).setOnClickListener(this);
        tv_call_4_apply.setOnClickListener(this);

        // Paired with unregister in onDestroy; otherwise EventBus would keep delivering to, and
        // holding, the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void apply(MessageEvent messageEvent) {
        // ApplyAdFormActivity and ApplyBackActivity both post type 14 after a successful submit,
        // so this screen closes along with them.
        if (messageEvent.type == 14) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // The same map, holding only code "KTRX", is sent with both requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "KTRX");
        NetWorks.Companion.getTipsInfo(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                applyNumber = data.getObject().tips;
                tv_call_4_apply.setText("开通热线：" + applyNumber);
            }

            @Override
            public void onFail(String error) {
                MyUtils.showToast(getMActivity(), error);
            }
        });

        NetWorks.Companion.getAdApplyInfo(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                // An empty status means no application exists yet. Any non-empty status disables
                // the button and shows "already submitted". The button is made visible in both
                // branches.
                if (TextUtils.isEmpty(data.getObject().status)) {
                    tv_apply_ad.setVisibility(View.VISIBLE);
                } else {
                    tv_apply_ad.setVisibility(View.VISIBLE);
                    tv_apply_ad.setBackgroundResource(R.drawable.grey_full_3dp);
                    tv_apply_ad.setEnabled(false);
                    tv_apply_ad.setText("已经提交申请");
                }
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
            case R.id.tv_apply_ad:
                // 申请广告
                startActivity(new Intent(getMActivity(), ApplyAdFormActivity.class));
                break;
            case R.id.iv_call_apply:
            case R.id.tv_call_4_apply:
                // 开通热线 打电话
                if (TextUtils.isEmpty(applyNumber)) {
                    return;
                }
                AtyUtils.callPhone(getMActivity(), applyNumber);
                break;
            default:
                break;
        }
    }
}
