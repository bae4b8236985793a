/*
 * Shows the fee-refund terms of one contract and submits a refund request for it. initData reads
 * the contract id from the "id" intent extra, loads the contract's terms into the text views and
 * caches them in contractInfo. Submit is ignored until that load succeeds. It then sends the
 * contract id, the contract's available points and the remark. On success it posts MessageEvent
 * types 14 and 15 and closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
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

/**
 * @Description 申请返还费用
 */
public class ApplyBackActivity extends BaseActivity2 {

    private TextView tv_agreement_number;
    private TextView tv_service_content;
    private TextView tv_total_price;
    private TextView tv_my_total_score;
    private TextView tv_standard_score;
    private EditText et_beizhu;
    private TextView tv_service_duration;
    private TextView tv_description;
    /**
     * Read from the "id" extra; getStringExtra returns null when the extra is absent, and that
     * value is passed on to both requests.
     */
    private String contractId;
    /**
     * Null until the description request succeeds; onClick uses it both as the load flag and as
     * the source of pointSum.
     */
    private OtherInfo contractInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_4_back;
    }

    @Override
    protected void initView() {
        setTitleText("申请返还费用");
        tv_agreement_number = findViewById(R.id.tv_agreement_number);
        tv_service_content = findViewById(R.id.tv_service_content);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_my_total_score = findViewById(R.id.tv_my_total_score);
        tv_standard_score = findViewById(R.id.tv_standard_score);
        et_beizhu = findViewById(R.id.et_beizhu);
        tv_service_duration = findViewById(R.id.tv_service_duration);
        tv_description = findViewById(R.id.tv_description);

        findViewById(R.id.tv_commit_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        contractId = getIntent().getStringExtra("id");
        HashMap<String, String> map = new HashMap<>();
        map.put("contractId", contractId);
        NetWorks.Companion.getBackMoneyDescription(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                // Caching the whole object lets the submit step reuse pointSum without a second
                // request.
                contractInfo = data.getObject();
                tv_agreement_number.setText("合同编号：" + contractInfo.contractNo);
                tv_service_duration.setText("服务时间：" + contractInfo.startTime + " ~ " + contractInfo.endTime);
                tv_service_content.setText("服务内容：" + contractInfo.comboName);
                // Only the amount goes through Html.fromHtml, so it is the one value shown in a
                // coloured font span; the other labels are plain concatenated text.
                tv_total_price.setText(Html.fromHtml("总计金额：<font color='#fe4f64'>" + contractInfo.amount + "</font>"));
                tv_my_total_score.setText("可用积分：" + contractInfo.pointSum + "积分");
                tv_standard_score.setText("返还标准：服务期间累计积分达到" + contractInfo.returnNorm + "积分");
                tv_description.setText(contractInfo.returnNormDesc);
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
            case R.id.tv_commit_back:
                // 合同信息未加载时不提交
                if (contractInfo == null) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("contractId", contractId);
                // The points sent are the server-reported total held in contractInfo, not a value
                // the user can edit.
                map.put("pointSum", contractInfo.pointSum);
                // The remark is sent untrimmed and may be empty; no field on this screen is
                // validated.
                map.put("remark", et_beizhu.getText().toString());
                NetWorks.Companion.applyAgreementMoney(map, new CommonObserver<CommonBean<Object>>() {
                    @Override
                    public void onSuccess(CommonBean<Object> data) {
                        MyUtils.showToast(getMActivity(), data.getInfo());
                        // Type 14 also closes ApplyAdServiceActivity if it is open; both events go
                        // to every registered subscriber before this activity finishes.
                        EventBus.getDefault().post(new MessageEvent(14));
                        EventBus.getDefault().post(new MessageEvent(15));
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        MyUtils.showToast(getMActivity(), error);
                    }
                });
                break;
            default:
                break;
        }
    }
}
