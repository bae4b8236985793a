/*
 * Shows a notice that a feature is not yet enabled and lets the user phone a hotline to enable it.
 * The intent extra "type" picks the wording: 1 gives the online-quote title and notice, and any
 * other value gives the store-service one. initData asks the server for tips under code KTRX and
 * stores the returned number in applyNumber. Both the number text and the phone icon go through
 * onClick, which dials only once that number has arrived.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class OfferOnLineActivity extends BaseActivity2 {
    private TextView tv_call_number;
    /**
     * Hotline number from the tips response; it stays null until the request succeeds, and onClick
     * ignores taps while it is empty.
     */
    private String applyNumber;
    private ImageView iv_call_number;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_online;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, which falls into the else branch below.
        int type = getIntent().getIntExtra("type",0);
        TextView tv_notice_text = findViewById(R.id.tv_notice_text);
        if(type == 1){
            setTitleText("线上报价");
            tv_notice_text.setText("您还未开通线上报价，如需开通请联系客服。");
        }else{
            setTitleText("店铺服务");
            tv_notice_text.setText("您还未开通店铺服务，如需开通请联系客服。");
        }
        tv_call_number = findViewById(R.id.tv_call_number);
        iv_call_number = findViewById(R.id.iv_call_number);
        tv_call_number.setOnClickListener(this);
        iv_call_number.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("code", "KTRX");
        NetWorks.Companion.getTipsInfo(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                // Writes into tv_call_number, so initView must have assigned it before this
                // callback runs.
                applyNumber = bean.getObject().tips;
                tv_call_number.setText("开通热线："+applyNumber);
            }
            @Override
            public void onFail(String errorMsg) {
                MyUtils.showToast(getMActivity(),errorMsg);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_call_number:
            case R.id.iv_call_number:
                // Guards against taps before the request succeeds or after it failed, when there
                // is no number to dial.
                if(TextUtils.isEmpty(applyNumber)){
                    return;
                }
                AtyUtils.callPhone(getMActivity(),applyNumber);
                break;
            default:
                break;
        }
    }
}
