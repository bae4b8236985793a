/*
 * Shows the details of one wallet balance record. initView binds the views and creates the
 * presenter. initData passes the "id" intent extra to that presenter, which reports back through
 * onCallBack or onFail. onCallBack fills the title, signed amount and time, then picks the status
 * line and the extra rows by the record's type code. Several blocks write into the same shared
 * rows one after another, so a later block overwrites what an earlier one set.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseRecordDetailBean;
import com.quanotro.autopartscity.ui.second.mvp.presenter.PurseRecordDetailPresenter;
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView;
import com.quanotro.autopartscity.utils2.MyUtils;

/**
 * Implements ResultView so the presenter can hand the loaded PurseRecordDetailBean to onCallBack,
 * or an error message to onFail.
 */
public class PurseRecordDetailActivity extends BaseActivity2 implements ResultView<PurseRecordDetailBean> {
    private PurseRecordDetailPresenter purseRecordDetailPresenter;
    private TextView tv_result_text;
    private TextView tv_detail_title;
    private TextView tv_detail_amount;
    private TextView tv_create_time;
    /**
     * Two generic key/value rows, each hidden until a branch in onCallBack makes it visible; the
     * withdrawal, transfer and payment branches all reuse the first one.
     */
    private View ll_other_info_layout;
    private View ll_other_info_layout2;
    private TextView tv_left_key, tv_right_value;
    private TextView tv_left_key2, tv_right_value2;

    /**
     * One order row shared by points redemption, order number and work order number; whichever of
     * those blocks runs last decides its title and value.
     */
    private TextView tv_order_key_title;
    private View ll_order_number;
    private TextView tv_order_number;
    private View ll_trans_failed_reason;
    private TextView tv_failed_reason;

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse_record_detail;
    }

    @Override
    protected void initView() {
        setTitleText("账单详情");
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
        ll_other_info_layout2 = findViewById(R.id.ll_other_info_layout2);

        tv_left_key = findViewById(R.id.tv_left_key);
        tv_left_key2 = findViewById(R.id.tv_left_key2);
        tv_right_value = findViewById(R.id.tv_right_value);
        tv_right_value2 = findViewById(R.id.tv_right_value2);
        // The presenter gets this activity as its view; initData depends on this field having been
        // set here first.
        purseRecordDetailPresenter = new PurseRecordDetailPresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The record id is read from the "id" extra and passed on unchanged, even when the extra
        // is absent.
        String logId = intent.getStringExtra("id");
        purseRecordDetailPresenter.getPurseRecordDetail(logId);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onCallBack(PurseRecordDetailBean data) {
        tv_detail_title.setText(data.getBalanceLog().getTitle());
        // The amount is a string, so the sign is added as text: "12.50" becomes "+12.50", while
        // "-3.00" keeps its own minus sign.
        if (!data.getBalanceLog().getAmount().startsWith("-")) {
            tv_detail_amount.setText("+" + data.getBalanceLog().getAmount());
        } else {
            tv_detail_amount.setText(data.getBalanceLog().getAmount());
        }
        tv_create_time.setText(data.getBalanceLog().getCreateDate());
        // Type 8 is a withdrawal. Cash-out status 0 shows "processing" in orange, and 2 shows
        // "failed" in red along with the reason row. Every other status is shown as success in
        // green.
        if (data.getBalanceLog().getType() == 8) {//提现详情
            if (data.getCashOutInfo().getStatus() == 0) {//还在处理中
                tv_result_text.setTextColor(Color.parseColor("#fe8a4b"));
                tv_result_text.setText("处理中...");
            } else if (data.getCashOutInfo().getStatus() == 2) {
                tv_result_text.setTextColor(Color.parseColor("#ff0000"));
                tv_result_text.setText("交易失败");
                ll_trans_failed_reason.setVisibility(View.VISIBLE);
                tv_failed_reason.setText(data.getCashOutInfo().reason);
            } else {
                tv_result_text.setTextColor(Color.parseColor("#009966"));
                tv_result_text.setText("交易成功");
            }
            tv_left_key.setText("转出账户");
            // The account label depends on the withdrawal channel type: 1 uses the Alipay account,
            // 2 or 4 the WeChat nickname, and 3 the bank name plus card digits. Any other type
            // leaves the label as an empty string.
            StringBuilder cashAccountSb = new StringBuilder();
            if (data.getCashOutInfo().getType() == 1) {//支付宝
                cashAccountSb.append("支付宝");
                cashAccountSb.append("(");
                cashAccountSb.append(data.getCashOutInfo().getAlipayAccount());
                cashAccountSb.append(")");
            } else if (data.getCashOutInfo().getType() == 2 || data.getCashOutInfo().getType() == 4) {//微信
                cashAccountSb.append("微信");
                cashAccountSb.append("(");
                cashAccountSb.append(data.getCashOutInfo().getNickName());
                cashAccountSb.append(")");
            } else if (data.getCashOutInfo().getType() == 3) {//银行卡
                // Cards longer than four characters show only the last four. For example,
                // "6222001234567890" has length 16, so substring(12) gives "7890". Shorter card
                // numbers are shown whole.
                if (data.getCashOutInfo().getCardNo().length() > 4) {
                    cashAccountSb.append(data.getCashOutInfo().getBankName());
                    cashAccountSb.append("(");
                    cashAccountSb.append(data.getCashOutInfo().getCardNo().substring(data.getCashOutInfo().getCardNo().length() - 4));
                    cashAccountSb.append(")");
                } else {
                    cashAccountSb.append(data.getCashOutInfo().getBankName());
                    cashAccountSb.append("(");
                    cashAccountSb.append(data.getCashOutInfo().getCardNo());
                    cashAccountSb.append(")");
                }
            }
            tv_right_value.setText(cashAccountSb.toString());
            ll_other_info_layout.setVisibility(View.VISIBLE);

            //提现详情
            View ll_withdraw_detail = findViewById(R.id.ll_withdraw_detail);
            ll_withdraw_detail.setVisibility(View.VISIBLE);
            TextView tv_withdraw_amount = findViewById(R.id.tv_withdraw_amount);
            TextView tv_real_amount = findViewById(R.id.tv_real_amount);
            TextView tv_cast_amount = findViewById(R.id.tv_cast_amount);
            // The three amounts are shown as given, each followed by the yuan suffix "元".
            tv_withdraw_amount.setText(data.getCashOutInfo().amount + "元");
            tv_real_amount.setText(data.getCashOutInfo().realAmount + "元");
            tv_cast_amount.setText(data.getCashOutInfo().serviceCharge + "元");
        } else if (data.getBalanceLog().getType() == 17) {
            tv_result_text.setTextColor(Color.parseColor("#ff0000"));
            tv_result_text.setText("提现失败");

            ll_trans_failed_reason.setVisibility(View.VISIBLE);
            tv_failed_reason.setText(data.getCashOutInfo().reason);

            tv_left_key.setText("转出账户");
            StringBuilder cashAccountSb = new StringBuilder();
            if (data.getCashOutInfo().getType() == 1) {//支付宝
                cashAccountSb.append("支付宝");
                cashAccountSb.append("(");
                cashAccountSb.append(data.getCashOutInfo().getAlipayAccount());
                cashAccountSb.append(")");
            } else if (data.getCashOutInfo().getType() == 2 || data.getCashOutInfo().getType() == 4) {//微信
                cashAccountSb.append("微信");
                cashAccountSb.append("(");
                cashAccountSb.append(data.getCashOutInfo().getNickName());
                cashAccountSb.append(")");
            } else if (data.getCashOutInfo().getType() == 3) {//银行卡
                cashAccountSb.append("银行卡");
                cashAccountSb.append("(");
                cashAccountSb.append(data.getCashOutInfo().getCardNo());
                cashAccountSb.append(")");
            }
            tv_right_value.setText(cashAccountSb.toString());
            ll_other_info_layout.setVisibility(View.VISIBLE);

            //提现详情
            View ll_withdraw_detail = findViewById(R.id.ll_withdraw_detail);
            ll_withdraw_detail.setVisibility(View.VISIBLE);
            TextView tv_withdraw_amount = findViewById(R.id.tv_withdraw_amount);
            TextView tv_real_amount = findViewById(R.id.tv_real_amount);
            TextView tv_cast_amount = findViewById(R.id.tv_cast_amount);
            tv_withdraw_amount.setText(data.getCashOutInfo().amount + "元");
            tv_real_amount.setText(data.getCashOutInfo().realAmount + "元");
            tv_cast_amount.setText(data.getCashOutInfo().serviceCharge + "元");
        } else {
            tv_result_text.setTextColor(Color.parseColor("#009966"));
            tv_result_text.setText("交易成功");
        }

        // Type 5 (points redeemed for cash) shows the record's des text in the order row under a
        // points title. A non-empty order or work order number checked below replaces it.
        if (data.getBalanceLog().getType() == 5) {//积分兑现
            ll_order_number.setVisibility(View.VISIBLE);
            tv_order_key_title.setText("抵现积分");
            tv_order_number.setText(data.getBalanceLog().getDes());
        }

        // Type 2 is a transfer. Status strings "1" to "4" map to awaiting receipt, received,
        // expired unclaimed and returned. Any other status leaves the value text as it was. The
        // code expects transfer and its status to be non-null here.
        if (data.getBalanceLog().getType() == 2) {
            ll_other_info_layout.setVisibility(View.VISIBLE);
            tv_left_key.setText("收款状态");
            if (data.transfer.status.equals("1")) {
                tv_right_value.setText("待对方收款");
            } else if (data.transfer.status.equals("2")) {
                tv_right_value.setText("对方已收款");
            } else if (data.transfer.status.equals("3")) {
                tv_right_value.setText("过期未领取");
            } else if (data.transfer.status.equals("4")) {
                tv_right_value.setText("对方已退还");
            }

            ll_other_info_layout2.setVisibility(View.VISIBLE);
            tv_left_key2.setText("支付方式");
            // Only PT_Balance and PT_Alipay are matched by name; any other payType, including an
            // unknown one, is shown as WeChat payment.
            if (data.transfer.payType.equals("PT_Balance")) {
                tv_right_value2.setText("余额支付");
            } else if (data.transfer.payType.equals("PT_Alipay")) {
                tv_right_value2.setText("支付宝支付");
            } else {
                tv_right_value2.setText("微信支付");
            }


        } else if (data.getBalanceLog().getType() == 15) {
            ll_other_info_layout.setVisibility(View.VISIBLE);
            tv_left_key.setText("收款状态");
            tv_right_value.setText("转账过期退还");
        } else if (data.getBalanceLog().getType() == 18) {
            ll_other_info_layout.setVisibility(View.VISIBLE);
            tv_left_key.setText("收款状态");
            tv_right_value.setText("转账退还");
        } else if (data.getBalanceLog().getType() == 1) {
            ll_other_info_layout.setVisibility(View.VISIBLE);
            tv_left_key.setText("支付方式");
            if (data.transfer.payType.equals("PT_Balance")) {
                tv_right_value.setText("余额支付");
            } else if (data.transfer.payType.equals("PT_Alipay")) {
                tv_right_value.setText("支付宝支付");
            } else {
                tv_right_value.setText("微信支付");
            }
        }

        // Both the order info and the work order info must be non-null even when their numbers are
        // empty, because they are dereferenced for every record type.
        if (!TextUtils.isEmpty(data.getOrderInfo().getOrderNo())) {//订单信息
            ll_order_number.setVisibility(View.VISIBLE);
            tv_order_key_title.setText("订单编号");
            tv_order_number.setText(data.getOrderInfo().getOrderNo());
        }

        // The work order check runs last, so when both numbers exist the row shows the work order
        // number.
        if (!TextUtils.isEmpty(data.getWorkOrderInfo().getWorkOrderNo())) {//工单
            ll_order_number.setVisibility(View.VISIBLE);
            tv_order_key_title.setText("工单编号");
            tv_order_number.setText(data.getWorkOrderInfo().getWorkOrderNo());
        }

    }

    @Override
    public void onFail(String msg) {
        // On failure only a toast with the message appears, and no views are changed.
        MyUtils.showToast(getMActivity(), msg);
    }
}
