/*
 * Fetches and displays the refund rules for one contract: the points accumulated, the service
 * period, the required points and a description. A button leads to ApplyBackActivity with the
 * contract id and the required points, but only once the rules have loaded. The screen closes
 * itself when a type 14 MessageEvent arrives on the main thread.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackMoneyDetailActivity extends BaseActivity2 {
    private TextView tv_calc_score, tv_service_range, tv_need_calc_score, tv_description;
    private String id;
    private OtherInfo otherInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_money_detail;
    }

    @Override
    protected void initView() {
        setTitleText("返还费用说明");
        findViewById(R.id.tv_apply_4_back).setOnClickListener(this);
        tv_calc_score = findViewById(R.id.tv_calc_score);
        tv_service_range = findViewById(R.id.tv_service_range);
        tv_need_calc_score = findViewById(R.id.tv_need_calc_score);
        tv_description = findViewById(R.id.tv_description);
        // Registered in initView and unregistered in onDestroy, so events are received for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent event) {
        // Only type 14 closes this screen; other event types are ignored.
        if(event.type==14){
            finish();
        }
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        HashMap<String, String> map = new HashMap<>();
        // The intent's id extra is sent as contractId.
        map.put("contractId", id);
        NetWorks.Companion.getBackMoneyDescription(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                // Kept for onClick, which forwards returnNorm.
                otherInfo = bean.getObject();
                tv_calc_score.setText(otherInfo.pointSum + "积分");
                // The service period is shown as "start ~ end".
                tv_service_range.setText(otherInfo.startTime + " ~ " + otherInfo.endTime);
                tv_need_calc_score.setText("返还标准：服务期间累计积分达到" + otherInfo.returnNorm + "积分");
                tv_description.setText(otherInfo.returnNormDesc);
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // The apply button does nothing until the rules have loaded, because it needs returnNorm.
        if(otherInfo==null){
            return;
        }
        if (v.getId() == R.id.tv_apply_4_back) {
            // Forwards the same contract id that was used for the request, plus the required
            // points as needScore.
            startActivity(new Intent(getMActivity(), ApplyBackActivity.class)
                    .putExtra("id", getIntent().getStringExtra("id"))
                    .putExtra("needScore",otherInfo.returnNorm)
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
