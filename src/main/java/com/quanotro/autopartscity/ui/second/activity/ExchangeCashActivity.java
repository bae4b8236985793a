/*
 * Converts the user's loyalty points into cash. The point balance comes from the application's
 * user bean during setup, and the rate, in cash per 100 points, is fetched in initData. While the
 * user types an amount, the watcher caps it at the balance and previews its cash value. The
 * exchange button checks for a non-empty, non-zero amount and submits it; on success it posts a
 * MessageEvent on EventBus and closes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

//兑换现金界面
public class ExchangeCashActivity extends BaseActivity2 {

    private TextView tv_total_score;//总的积分
    private TextView tv_exchange_ratio;
    private TextView tv_exchange_how_much;//兑换金额

    private EditText et_exchange_count;
    /**
     * Kept as a string and parsed on each keystroke to cap the typed amount.
     */
    private String cent;//当前用户的积分
    /**
     * Null until the rate request succeeds; until then no cash preview is shown.
     */
    private String ratioNumber;//兑换比例

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_cash;
    }

    @Override
    protected void initView() {
        setTitleText("兑换现金");
        et_exchange_count = findViewById(R.id.et_exchange_count);
        tv_total_score = findViewById(R.id.tv_total_score);
        tv_exchange_ratio = findViewById(R.id.tv_exchange_ratio);//显示兑换规则
        tv_exchange_how_much = findViewById(R.id.tv_exchange_how_much);//显示兑换多少钱
        cent = AutoPartsApplication.Companion.getUserBean().getCent();
        tv_total_score.setText(cent);
        et_exchange_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numStr = s.toString().trim();
                if (!TextUtils.isEmpty(numStr)) {
                    int sumNum = Integer.parseInt(numStr);
                    int centNum = Integer.parseInt(cent);
                    // Example: with a balance of 500, typing 620 resets the field to "500" with
                    // the cursor at the end. The setText call runs this watcher again with 500,
                    // which no longer exceeds the balance, so it does not loop.
                    if (sumNum > centNum) {
                        numStr = String.valueOf(centNum);
                        et_exchange_count.setText(numStr);
                        et_exchange_count.setSelection(numStr.length());
                        sumNum = centNum;
                    }

                    if (!TextUtils.isEmpty(ratioNumber)) {
                        float ratio = Float.parseFloat(ratioNumber);
                        // Example: 250 points at a rate of 1.5 gives 250 / 100 × 1.5 = 3.75.
                        tv_exchange_how_much.setText("兑换金额：" + MyUtils.get2Point((sumNum + 0.0f) / 100 * ratio));
                    }
                } else {
                    tv_exchange_how_much.setText("兑换金额：0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.tv_exchange_cash).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getScoreExchangeRatio(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                ratioNumber = bean.getObject().ratioNumber;
                tv_exchange_ratio.setText("兑换规则：100积分=" + ratioNumber + "元");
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
        if (v.getId() == R.id.tv_exchange_cash) {//点击了兑换
            String amountStr = et_exchange_count.getText().toString().trim();
            if (TextUtils.isEmpty(amountStr)) {
                MyUtils.showToast(getMActivity(), "请输入要兑换的积分数量");
                return;
            }
            // An empty amount is rejected just above; this check rejects zero as well.
            if (Integer.parseInt(amountStr) == 0) {
                MyUtils.showToast(getMActivity(), "要兑换的积分不能为0");
                return;
            }
            exchangeCommit();
        }
    }

    //兑换提交
    private void exchangeCommit() {
        HashMap<String, String> map = new HashMap<>();
        // Sends the field text as shown, already capped at the balance by the watcher.
        map.put("amount", et_exchange_count.getText().toString().trim());
        NetWorks.Companion.exchangeCommit(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                MyUtils.showToast(getMActivity(), bean.getInfo());
                // Posts MessageEvent code 12 so other EventBus subscribers can react to the
                // exchange before this screen closes.
                EventBus.getDefault().post(new MessageEvent(12));
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }
}
