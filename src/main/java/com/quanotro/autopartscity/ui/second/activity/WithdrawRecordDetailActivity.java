/*
 * Shows one record passed in through the serializable "data" extra, without making any request of
 * its own. initView binds the views and initData reads the record and calls updateUI. updateUI
 * sets the title text and colour from the status code and shows the failure reason only for failed
 * records. It then fills in the amount, fee, net amount and creation time. It also builds the
 * payout-method label from the type code. Of the ResultView callbacks, onFail shows a toast.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecordDetailBean;
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView;
import com.quanotro.autopartscity.utils2.MyUtils;

public class WithdrawRecordDetailActivity extends BaseActivity2 implements ResultView<PurseRecordDetailBean> {

    private TextView tv_result_text;
    private RecordBean recordBean;
    private TextView tv_detail_title;
    private TextView tv_detail_amount;
    private TextView tv_create_time;
    private TextView tv_order_key_title;
    private View ll_order_number;
    private TextView tv_order_number;
    private View ll_trans_failed_reason;
    private TextView tv_failed_reason;
    private View ll_other_info_layout;
    private TextView tv_left_key;
    private TextView tv_right_value;
    private TextView tv_time;
    private TextView tv_withdraw_amount;
    private TextView tv_cast_amount;
    private TextView tv_get_amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record_detail;
    }

    @Override
    protected void initView() {

        setTitleText("提现详情");
        tv_result_text = (TextView) findViewById(R.id.tv_result_text);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        tv_detail_amount = (TextView) findViewById(R.id.tv_detail_amount);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_order_key_title = (TextView) findViewById(R.id.tv_order_key_title);
        ll_order_number = findViewById(R.id.ll_order_number);
        ll_trans_failed_reason = findViewById(R.id.ll_trans_failed_reason);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_failed_reason = (TextView) findViewById(R.id.tv_failed_reason);
        ll_other_info_layout = findViewById(R.id.ll_other_info_layout);
        tv_left_key = (TextView) findViewById(R.id.tv_left_key);
        tv_right_value = (TextView) findViewById(R.id.tv_right_value);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_withdraw_amount = (TextView) findViewById(R.id.tv_withdraw_amount);
        tv_cast_amount = (TextView) findViewById(R.id.tv_cast_amount);
        tv_get_amount = (TextView) findViewById(R.id.tv_get_amount);
    }

    @Override
    protected void initData() {

        // The extra must be present; updateUI dereferences recordBean immediately.
        recordBean = (RecordBean) getIntent().getSerializableExtra("data");
        updateUI();
    }

    private void updateUI() {

        // Status is compared as a string: "1" is success, "0" is pending review, and any other
        // value, including unknown codes, takes the failure branch.
        if (recordBean.status.equals("1")) {
            tv_detail_title.setTextColor(Color.parseColor("#00cc66"));
            tv_detail_title.setText("提现成功");
        } else if (recordBean.status.equals("0")) {
            tv_detail_title.setTextColor(Color.parseColor("#ff9900"));
            tv_detail_title.setText("提现审核中");
        } else {
            tv_detail_title.setTextColor(Color.parseColor("#ff0000"));
            tv_detail_title.setText(Html.fromHtml("提现失败"));
            // Only the failure branch makes the reason row visible and fills it from
            // recordBean.reason.
            ll_trans_failed_reason.setVisibility(View.VISIBLE);
            tv_failed_reason.setText(recordBean.reason);
        }

        tv_detail_amount.setText("提现金额：¥" + recordBean.amount);
        tv_create_time.setText(recordBean.createDate);

        tv_time.setText("提现时间");
        tv_withdraw_amount.setText("¥" + recordBean.amount);
        // The fee and the net amount are shown as received in the record; nothing here computes
        // one from the other.
        tv_cast_amount.setText("¥" + recordBean.serviceCharge);
        tv_get_amount.setText("¥" + recordBean.realAmount);

        // The extra info row is made visible here for every record and reused to show the payout
        // method.
        ll_other_info_layout.setVisibility(View.VISIBLE);
        tv_left_key.setText("提现方式");

        StringBuilder stringBuilder = new StringBuilder();
        // Type "1" shows realName, types "2" and "4" show nickName, and every other type is
        // treated as a bank card.
        if (recordBean.type.equals("1")) {
            stringBuilder.append("支付宝（");
            stringBuilder.append(recordBean.realName);
            stringBuilder.append("）");
        } else if (recordBean.type.equals("2") || recordBean.type.equals("4")) {
            stringBuilder.append("微信（");
            stringBuilder.append(recordBean.nickName);
            stringBuilder.append("）");
        } else {
            stringBuilder.append("银行卡（");
            stringBuilder.append(recordBean.bankName);
            // Appends the last four characters of cardNo after the bank name, e.g.
            // "6222000012345678" gives "5678"; cardNo must be non-null and at least four
            // characters long or substring throws.
            stringBuilder.append(recordBean.cardNo.substring(recordBean.cardNo.length() - 4));
            stringBuilder.append("）");
        }
        tv_right_value.setText(stringBuilder.toString());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFail(String msg) {

        // Errors reported through ResultView are shown to the user as a toast.
        MyUtils.showToast(getMActivity(), msg);
    }

    @Override
    public void onCallBack(PurseRecordDetailBean data) {

    }

    @Override
    protected void setListener() {

    }
}
