/*
 * Shows the details of one card purchase order fetched by id. The intent's type picks the
 * endpoint, the title and which card object updateUI reads: 2 for stored-value cards, 3 for member
 * cards. Both success callbacks store the result in vipCardResult and call updateUI, which fills
 * the nine TextViews bound in initView. updateUI uses orderInfo for the shared fields and
 * valueCard or clubCardUser for the card name and detail.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.VIPCardResult;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class BuyStoredValueCardRecordActivity extends BaseActivity2 {

    /**
     * Intent extra "type", defaulting to 2; only 2 and 3 start a request.
     */
    private int type;
    private TextView tv_carer_name, tv_card_name, tv_card_detail, tv_use_store, tv_made_employee, tv_real_make, tv_saler_name, tv_made_date, tv_card_remark;
    private VIPCardResult vipCardResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_stored_value_card_record;
    }

    @Override
    protected void initView() {
        tv_carer_name = findViewById(R.id.tv_carer_name);
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_card_detail = findViewById(R.id.tv_card_detail);
        tv_use_store = findViewById(R.id.tv_use_store);
        tv_made_employee = findViewById(R.id.tv_made_employee);
        tv_real_make = findViewById(R.id.tv_real_make);
        tv_saler_name = findViewById(R.id.tv_saler_name);
        tv_made_date = findViewById(R.id.tv_made_date);
        tv_card_remark = findViewById(R.id.tv_card_remark);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 2);
        String id = getIntent().getStringExtra("id");
        // Shown before the type check; each request's success and failure callbacks dismiss it.
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        // The intent's "id" is sent as the busId parameter for either endpoint.
        params.put("busId", id);
        if (type == 2) {
            setTitleText("储值卡购买记录");
            NetWorks.Companion.getValueCardBuyRecordDetail(params, new CommonObserver<CommonBean<VIPCardResult>>() {
                @Override
                public void onSuccess(CommonBean<VIPCardResult> t) {
                    dismissDialog();
                    vipCardResult = t.getObject();
                    updateUI();
                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        } else if (type == 3) {
            setTitleText("会员卡购买记录");
            NetWorks.Companion.getMemberCardBuyRecordDetail(params, new CommonObserver<CommonBean<VIPCardResult>>() {
                @Override
                public void onSuccess(CommonBean<VIPCardResult> t) {
                    dismissDialog();
                    vipCardResult = t.getObject();
                    updateUI();
                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        }
    }

    /**
     * Runs only from the type 2 or type 3 success callbacks, so the else branch below handles type
     * 3.
     */
    private void updateUI() {
        // Without orderInfo no field is filled, including the card name and detail.
        if (vipCardResult.orderInfo == null) return;
        tv_carer_name.setText(vipCardResult.orderInfo.name);
        tv_use_store.setText(vipCardResult.orderInfo.shopName);
        tv_made_employee.setText(vipCardResult.orderInfo.employeeName);
        // Amount is shown as received, prefixed with the currency sign.
        tv_real_make.setText("¥" + vipCardResult.orderInfo.amount);
        tv_saler_name.setText(vipCardResult.orderInfo.salesEmployeeName);
        tv_made_date.setText(vipCardResult.orderInfo.doTime);
        tv_card_remark.setText(vipCardResult.orderInfo.remark);
        if (type == 2) {
            tv_card_name.setText(vipCardResult.valueCard.cardName);
            // Built from the recharge and bonus amounts, e.g. rechargeAmount "1000" and giveAmount
            // "200" give "冲1000送200".
            tv_card_detail.setText("冲" + vipCardResult.valueCard.rechargeAmount + "送" + vipCardResult.valueCard.giveAmount);
        } else {
            tv_card_name.setText(vipCardResult.clubCardUser.cardName);
            // cardType codes "1", "2" and "3" map to fixed labels; any other code leaves the
            // detail text empty.
            if (vipCardResult.clubCardUser.cardType.equals("1")) tv_card_detail.setText("次卡");
            else if (vipCardResult.clubCardUser.cardType.equals("2")) tv_card_detail.setText("年卡");
            else if (vipCardResult.clubCardUser.cardType.equals("3")) tv_card_detail.setText("套餐卡");
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
