/*
 * Shows one score record passed in through the intent as a RecordBean, choosing between two sets
 * of detail rows. initView binds the views, then initData reads the record and calls updateUI.
 * updateUI reads the "other" int extra to pick the branch: 1 gives the transfer-style detail,
 * whose extra rows depend on the record type, and anything else gives a score exchange showing the
 * cash amount. Nothing is fetched from the network, and the ResultView callbacks do not change the
 * display.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecordDetailBean;
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView;
import com.quanotro.autopartscity.utils2.MyUtils;

public class ScoreExchangeRecordDetailActivity extends BaseActivity2 implements ResultView<PurseRecordDetailBean> {
    private TextView tv_result_text;
    private TextView tv_detail_title;
    private TextView tv_detail_amount;
    private TextView tv_create_time;
    private TextView tv_order_key_title;
    private View ll_order_number;
    private View ll_trans_failed_reason;
    private TextView tv_order_number;
    private TextView tv_failed_reason;
    private View ll_other_info_layout;
    private TextView tv_left_key;
    private TextView tv_right_value;
    private RecordBean recordBean;
    private TextView tv_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse_record_detail;
    }

    @Override
    protected void initView() {
        setTitleText("积分兑换详情");
        tv_result_text = findViewById(R.id.tv_result_text);
        tv_detail_title = findViewById(R.id.tv_detail_title);
        tv_detail_amount = findViewById(R.id.tv_detail_amount);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_order_key_title = findViewById(R.id.tv_order_key_title);
        ll_order_number = findViewById(R.id.ll_order_number);
        ll_trans_failed_reason = findViewById(R.id.ll_trans_failed_reason);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_failed_reason = findViewById(R.id.tv_failed_reason);
        ll_other_info_layout = findViewById(R.id.ll_other_info_layout);
        tv_left_key = findViewById(R.id.tv_left_key);
        tv_right_value = findViewById(R.id.tv_right_value);
        tv_time = findViewById(R.id.tv_time);
    }

    @Override
    protected void initData() {
        // The caller must put a RecordBean under "data"; with no such extra recordBean is null and
        // updateUI fails on its first field access.
        recordBean = (RecordBean) getIntent().getSerializableExtra("data");
        updateUI();
    }

    private void updateUI() {
        tv_detail_title.setTextColor(Color.parseColor("#00cc66"));
        tv_detail_title.setText(recordBean.title);
        // The sign is kept as sent: a cent of "-50" shows "-50积分", while "50" gets a plus added
        // and shows "+50积分". A null cent fails here.
        if (recordBean.cent.startsWith("-")) {
            tv_detail_amount.setText(recordBean.cent + "积分");
        } else {
            tv_detail_amount.setText("+" + recordBean.cent + "积分");
        }

        // A missing "other" extra defaults to 0, so callers that pass nothing land in the exchange
        // branch.
        int flag = getIntent().getIntExtra("other",0);//判断是否为积分兑换记录/转账记录详情

        tv_create_time.setText(recordBean.createDate);
        if (flag == 1) {
            tv_time.setText("时间");
            // Both extra rows are made visible only for types "9" and "3"; for any other type they
            // keep whatever visibility the layout declares.
            if ("9".equals(recordBean.type)) {
                findViewById(R.id.ll_other_info_layout2).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_other_info_layout).setVisibility(View.VISIBLE);
                TextView tv_left_key2 = findViewById(R.id.tv_left_key2);
                TextView tv_right_value2 = findViewById(R.id.tv_right_value2);
                // These locals shadow the fields of the same name but look up the same view ids,
                // so they refer to the same views.
                TextView tv_left_key = findViewById(R.id.tv_left_key);
                TextView tv_right_value = findViewById(R.id.tv_right_value);

                tv_left_key2.setText("合同金额");
                tv_left_key.setText("合同编号");

                tv_right_value2.setText(recordBean.contractAmount);
                tv_right_value.setText(recordBean.contractNo);
            } else if ("3".equals(recordBean.type)) {//转账兑换积分
                findViewById(R.id.ll_other_info_layout2).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_other_info_layout).setVisibility(View.VISIBLE);
                TextView tv_left_key2 = findViewById(R.id.tv_left_key2);
                TextView tv_right_value2 = findViewById(R.id.tv_right_value2);
                TextView tv_left_key = findViewById(R.id.tv_left_key);
                TextView tv_right_value = findViewById(R.id.tv_right_value);

                tv_left_key2.setText("转账金额");

                tv_left_key.setText("收款人");

                tv_right_value2.setText(recordBean.transferAmount);
                tv_right_value.setText(recordBean.transferReceive);
            }

        } else {//积分兑换记录
            tv_time.setText("兑换时间");
            // Only the first extra row is shown here, and the second row is left as the layout
            // sets it. The amount always gets a leading plus, so an amount of "12.5" shows
            // "+12.5元".
            ll_other_info_layout.setVisibility(View.VISIBLE);
            tv_left_key.setText("兑换金额");
            tv_right_value.setTextColor(Color.RED);
            tv_right_value.setText("+" + recordBean.amount + "元");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onFail(String msg) {
        MyUtils.showToast(getMActivity(), msg);
    }

    @Override
    public void onCallBack(PurseRecordDetailBean purseRecordDetailBean) {

    }
}
