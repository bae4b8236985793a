/*
 * Shows one money transfer, fetched by the id passed in the intent, and lets the receiver accept
 * it or return it. initData requests the transfer, keeps it in transferPack and sets the status
 * line, icon, time row and action buttons from its status code. onClick reads that stored
 * transfer, so both buttons do nothing until the request has succeeded, and only status "1" opens
 * a confirm dialog. Confirming calls getMoney or backMoney. Each posts the same transferId, hands
 * the caller result code 31 with the id, the amount and a type extra, and closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class TranslateDetailActivity extends BaseActivity2 {

    private TextView tv_trans_amount;
    private TextView tv_trans_status;
    private TextView tv_sure_get;
    private ImageView iv_icon;
    private TextView tv_other_description;
    private TextView tv_back_time;
    /**
     * Holds the transfer from the last successful detail request; it stays null until then, which
     * onClick checks before reading the status.
     */
    private TransferPack transferPack;
    /**
     * Read from the "id" intent extra; every request on this screen sends it as "transferId", so
     * getMoney and backMoney act on the transfer that is shown.
     */
    private String transferId;
    private TextView tv_time;
    private TextView tv_back_money;
    private TextView tv_remark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate_detail;
    }

    @Override
    protected void initView() {

        tv_trans_amount = (TextView) findViewById(R.id.tv_trans_amount);
        tv_trans_status = (TextView) findViewById(R.id.tv_trans_status);
        tv_sure_get = (TextView) findViewById(R.id.tv_sure_get);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_other_description = (TextView) findViewById(R.id.tv_other_description);
        tv_back_time = (TextView) findViewById(R.id.tv_back_time);

        // Both action views go through onClick, which tells them apart by view id.
        tv_sure_get.setOnClickListener(this);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_back_money = (TextView) findViewById(R.id.tv_back_money);
        tv_back_money.setOnClickListener(this);

        tv_remark = (TextView) findViewById(R.id.tv_remark);

        findViewById(R.id.tv_back_money).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        transferId = getIntent().getStringExtra("id");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("transferId", transferId);
        NetWorks.Companion.transferDetail(hashMap, new CommonObserver<CommonBean<TransferPack>>() {
            @Override
            public void onSuccess(CommonBean<TransferPack> commonBean) {
                transferPack = commonBean.getObject();
                // The amount is shown as the server sends it, with a currency sign in front and no
                // formatting.
                tv_trans_amount.setText("¥ " + transferPack.amount);
                tv_remark.setText("转账备注：" + transferPack.remark);
                tv_time.setText("转账时间：" + transferPack.transferTime);

                // Status "1" is the only state with live actions: it shows the receive and return
                // views and the note about the one-day return. States 2 to 4 hide the receive view
                // and show a time row, the receipt time for 2 and the return time for 3 and 4. Any
                // other code leaves the views as the layout set them.
                if (transferPack.status.equals("1")) {//未收款
                    tv_trans_status.setText("待你收款");
                    tv_sure_get.setVisibility(View.VISIBLE);
                    tv_other_description.setVisibility(View.VISIBLE);
                    tv_back_money.setVisibility(View.VISIBLE);
                    iv_icon.setImageResource(R.mipmap.waiting_icon);
                    tv_other_description.setText("1天内未确认，将退还给对方。");
                } else if (transferPack.status.equals("2")) {//已收款
                    tv_trans_status.setText("已收款");
                    tv_sure_get.setVisibility(View.GONE);
                    tv_other_description.setVisibility(View.GONE);
                    iv_icon.setImageResource(R.mipmap.wx_pay_success);
                    tv_back_time.setVisibility(View.VISIBLE);
                    tv_back_time.setText("收款时间：" + transferPack.receiptTime);
                } else if (transferPack.status.equals("3")) {//已退还
                    tv_trans_status.setText("过期未领取，已退还");
                    tv_other_description.setVisibility(View.GONE);
                    tv_sure_get.setVisibility(View.GONE);
                    iv_icon.setImageResource(R.mipmap.istui_icon);
                    tv_back_time.setVisibility(View.VISIBLE);
                    tv_back_time.setText("退款时间：" + transferPack.returnTime);
                } else if (transferPack.status.equals("4")) {//已退还
                    tv_trans_status.setText("您已退还");
                    iv_icon.setImageResource(R.mipmap.istui_icon);
                    tv_other_description.setVisibility(View.GONE);
                    tv_sure_get.setVisibility(View.GONE);
                    tv_back_time.setVisibility(View.VISIBLE);
                    tv_back_time.setText("退款时间：" + transferPack.returnTime);
                }
            }

            @Override
            public void onFail(String info) {
                // On failure transferPack stays null, so later taps on either button are ignored.
                MyUtils.showToast(getMActivity(), info);
            }
        });

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive before initData's request has returned.
        if (transferPack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sure_get:
                // The status is checked again, so a visible button on a settled transfer opens
                // nothing.
                if (transferPack.status.equals("1")) {
                    new Sure2DeleteDialog(getMActivity(), "线上收款（支付宝、微信、银行）官方将收取每笔1%手续费，并非示例平台收取，如有疑问，联系客服", new DialogCallback() {
                        @Override
                        public void onCallBack(int position, Object... values) {
                            // Only callback position 1 starts the request; any other position does
                            // nothing here.
                            if (position == 1) {
                                getMoney();
                            }
                        }
                    }).setRightText("领取").setLeftText("取消").showDialog();
                }
                break;
            case R.id.tv_back_money:
                if (transferPack.status.equals("1")) {
                    // The dialog takes the other party's name from the "name" intent extra, not
                    // from the detail response.
                    new Sure2DeleteDialog(getMActivity(), "确认退还" + getIntent().getStringExtra("name") + "的转账", new DialogCallback() {
                        @Override
                        public void onCallBack(int position, Object... values) {
                            if (position == 1) {
                                backMoney();
                            }
                        }
                    }).setRightText("退还").setLeftText("取消").showDialog();
                }
                break;
        }
    }

    //退款
    private void backMoney() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("transferId", transferId);
        // The wait dialog is dismissed in both callbacks, so every finished request clears it.
        showWaitDialog();
        NetWorks.Companion.receiptReturn(hashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), commonBean.getInfo());
                // Result code 31 carries the id and amount back with type "msg_back", and getMoney
                // uses "msg_notify", so the opener can tell a return from a receipt.
                setResult(31, new Intent().putExtra("id", transferId).putExtra("amount", transferPack.amount).putExtra("type", "msg_back"));
                finish();
            }

            @Override
            public void onFail(String info) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }

    /**
     * Works like backMoney but calls the receipt endpoint and tags the result "msg_notify". The
     * amount comes from transferPack, which is set, because onClick checked it before showing the
     * dialog.
     */
    private void getMoney() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("transferId", transferId);
        showWaitDialog();
        NetWorks.Companion.receiptTransfer(hashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), commonBean.getInfo());
                setResult(31, new Intent().putExtra("id", transferId).putExtra("amount", transferPack.amount).putExtra("type", "msg_notify"));
                finish();
            }

            @Override
            public void onFail(String info) {
                // On failure the screen stays open on the same transfer, so the user can try
                // again.
                dismissDialog();
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }
}
