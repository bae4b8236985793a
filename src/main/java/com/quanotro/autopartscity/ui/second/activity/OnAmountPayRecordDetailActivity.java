/*
 * Shows one on-account payment (settlement) record, fetched by the settleLogId passed as "id".
 * initData starts the request, and on success updateUI fills the totals, payer details, payment
 * method and a collapsible list of the settled items. The arrow header toggles that list. The edit
 * button opens EditPayRecordActivity with request code 11, and onActivityResult copies only the
 * returned remark into the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.NewCompanyPayRecordAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.PayRecordDetailBean;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class OnAmountPayRecordDetailActivity extends BaseActivity2 {
    private TextView tv_real_get;
    private TextView tv_pay_amount;
    private TextView tv_dis_money;
    private TextView tv_company_name;
    private TextView tv_operator;
    private TextView tv_contact_info;
    private TextView tv_pay_time;
    private TextView tv_pay_type;
    private TextView tv_pay_remark;
    /**
     * Holds the settled items; it is hidden until the header toggle opens it.
     */
    private RecyclerView rl_pay_record;
    private ImageView iv_arrow;
    private String settleLogId;
    /**
     * Stays null until getRecordDetail succeeds, and updateUI reads it directly, so updateUI may
     * only run after a successful fetch.
     */
    private PayRecordDetailBean payRecordDetailBean;

    @Override
    protected void initView() {
        setTitleText("结款详情");


        findViewById(R.id.tv_2_edit).setOnClickListener(this);

        rl_pay_record = findViewById(R.id.rl_pay_record);
        rl_pay_record.setLayoutManager(new LinearLayoutManager(getMActivity()));
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_real_get = findViewById(R.id.tv_real_get);
        tv_pay_amount = findViewById(R.id.tv_pay_amount);
        tv_dis_money = findViewById(R.id.tv_dis_money);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_operator = findViewById(R.id.tv_operator);
        tv_contact_info = findViewById(R.id.tv_contact_info);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay_remark = findViewById(R.id.tv_pay_remark);

        findViewById(R.id.ll_detail_visible_switch).setOnClickListener(this);
        findViewById(R.id.tv_2_edit).setOnClickListener(this);
    }

    /**
     * Runs only from the success callback of getRecordDetail.
     */
    private void updateUI() {
        tv_real_get.setText(payRecordDetailBean.amount);
        tv_pay_amount.setText(payRecordDetailBean.settledAmount);
        tv_dis_money.setText(payRecordDetailBean.discountAmount);

        // settlement list starts collapsed; toggled via ll_detail_visible_switch
        rl_pay_record.setVisibility(View.GONE);

        NewCompanyPayRecordAdapter adapter = new NewCompanyPayRecordAdapter(this, payRecordDetailBean.creditorSettleList);
        rl_pay_record.setAdapter(adapter);
        tv_operator.setText(payRecordDetailBean.payeeEmployeeName);
        tv_company_name.setText(payRecordDetailBean.companyName);
        tv_contact_info.setText(payRecordDetailBean.linkman + "　" + payRecordDetailBean.phone);
        tv_pay_time.setText(payRecordDetailBean.payTime);
        // Only payType "1" looks at payWay. Values 1 to 4 map to fixed labels, and any other
        // payWay shows the free-text otherWay. Every other payType, e.g. "2", shows the
        // online-payment label and ignores payWay.
        if (payRecordDetailBean.payType.equals("1")) {
            if (payRecordDetailBean.payWay.equals("1")) {
                tv_pay_type.setText("微信");
            } else if (payRecordDetailBean.payWay.equals("2")) {
                tv_pay_type.setText("支付宝");
            } else if (payRecordDetailBean.payWay.equals("3")) {
                tv_pay_type.setText("现金支付");
            } else if (payRecordDetailBean.payWay.equals("4")) {
                tv_pay_type.setText("银行卡支付");
            } else {
                tv_pay_type.setText(payRecordDetailBean.otherWay);
            }
        } else {
            tv_pay_type.setText("线上支付");
        }
        tv_pay_remark.setText(payRecordDetailBean.remark);
    }

    @Override
    protected void initData() {
        settleLogId = getIntent().getStringExtra("id");

        // The detail request needs settleLogId, so it is read from the intent first.
        getRecordDetail();
    }

    private void getRecordDetail() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("settleLogId", settleLogId);
        NetWorks.Companion.getPayRecordDetailInfo(map, new CommonObserver<CommonBean<PayRecordDetailBean>>() {
            @Override
            public void onSuccess(CommonBean<PayRecordDetailBean> entity) {
                dismissDialog();
                // The settled-item list, totals and labels are all rebuilt from this one response.
                payRecordDetailBean = entity.getObject();

                updateUI();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Starts false, which matches the collapsed list updateUI sets up, so the first tap expands
     * it.
     */
    private boolean isShowDetail;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_detail_visible_switch) {
            isShowDetail = !isShowDetail;
            // The arrow turns 180 degrees while the list is open and returns to 0 when it closes.
            iv_arrow.setRotation(isShowDetail ? 180 : 0);
            rl_pay_record.setVisibility(isShowDetail ? View.VISIBLE : View.GONE);
        } else if (id == R.id.tv_2_edit) {
            // The same settleLogId is forwarded so the edit screen works on this record, and
            // request code 11 routes its reply to onActivityResult.
            startActivityForResult(new Intent(getMActivity(), EditPayRecordActivity.class).putExtra("id", settleLogId)
                    , 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any return with data under request code 11 replaces the
        // remark, and other fields are not refetched.
        if (requestCode == 11 && data != null) {
            tv_pay_remark.setText(data.getStringExtra("remark"));
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_amount_pay_record_detail;
    }
}
