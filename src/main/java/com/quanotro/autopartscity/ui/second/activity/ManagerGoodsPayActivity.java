/*
 * Lets the user pay an amount toward a target by Alipay, WeChat or account balance, chosen from
 * three tappable rows. The amount and target come from the launching Intent: "id" and "amount"
 * extras when "type" is 1, otherwise a serialized ContractInfo under "data". The pay button routes
 * the current payWay to PayPresenter, whose results come back through onPay, onPayWx or onFail. A
 * balance payment first asks the server whether a pay password exists, then collects it in a
 * dialog. After a successful payment the screen posts a bus event or opens
 * LinkManagerSystemActivity, then finishes; it also closes when MessageEvent 21, 22 or 29 arrives.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.WxPayBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.FillPayPwdDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.PayPresenter;
import com.quanotro.autopartscity.mvp.view.PayView;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils.wx.WXPayUtils;
import com.quanotro.autopartscity.utils.zfb.AliPayUtils;
import com.quanotro.autopartscity.utils.zfb.ZfbPayResultCallBack;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerGoodsPayActivity extends BaseActivity2 implements PayView {


    /**
     * Selected channel: 0 Alipay, 1 WeChat, 2 balance. It starts at 0, so the pay button uses
     * Alipay if no row was tapped.
     */
    private int payWay;

    /**
     * Filled in initData and sent unchanged with every payment request, including the WeChat
     * hand-off.
     */
    private String targetId, amount;

    private ImageView iv_pay_1, iv_pay_2, iv_pay_3;

    private PayPresenter payPresenter;

    /**
     * Read from the "type" extra with default 0. A value of 1 selects the id/amount extras and
     * order type "POT_9"; any other value uses the ContractInfo path and "POT_3".
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_goods_pay;
    }

    @Override
    protected void initView() {

        setTitleText("支付");
        payPresenter = new PayPresenter(this);
        findViewById(R.id.ll_pay_1).setOnClickListener(this);
        iv_pay_1 = findViewById(R.id.iv_pay_1);
        findViewById(R.id.ll_pay_2).setOnClickListener(this);
        iv_pay_2 = findViewById(R.id.iv_pay_2);
        findViewById(R.id.ll_pay_3).setOnClickListener(this);
        iv_pay_3 = findViewById(R.id.iv_pay_3);
        // initData branches on type, so this read must happen before initData runs.
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.tv_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay and WeChat requests go out at once, but balance payment first goes
                // through the password check.
                switch (payWay) {
                    case 0:
                        payPresenter.pay2(targetId, type == 1 ? "POT_9" : "POT_3", "PT_Alipay", amount);
                        break;
                    case 1:
                        payPresenter.payWx(type == 1 ? "POT_9" : "POT_3", targetId, amount);
                        break;
                    case 2:
                        checkSetPayPwd();
                        break;
                }
            }
        });

        // Registration lasts until onDestroy unregisters it; without that, the bus would keep
        // delivering events to a destroyed screen.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void des(MessageEvent event) {
        // Event 22 is also what onPay posts after a type 1 payment, so the screen closes through
        // either path.
        if (event.type == 21 || event.type == 22 || event.type == 29) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends an empty map to had_set_pay_pwd. A "1" opens the password dialog; anything else shows
     * a toast and opens SetPayPwdActivity with type 0. This screen stays open, so the user can tap
     * pay again after setting a password.
     */
    private void checkSetPayPwd() {
        HashMap<String, String> map = new HashMap<>();
        showWaitDialog();
        NetWorks.Companion.had_set_pay_pwd(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                dismissDialog();
                // Only the exact string "1" counts as set; any other value sends the user to set a
                // password.
                if (bean.getObject().hadSet.equals("1")) {
                    openPayPasswordDialog();
                } else {
                    MyUtils.showToast(getMActivity(), "为了您的账户安全，请先设置支付密码", Gravity.CENTER);
                    startActivity(new Intent(getMActivity(), SetPayPwdActivity.class).putExtra("type", 0));
                }
            }

            @Override
            public void onFail(String s) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), s);
            }
        });

    }

    /**
     * Callback code 1 carries the typed password as args[0], which goes to pay3 with channel
     * "PT_Balance". Other codes send nothing.
     */
    private void openPayPasswordDialog() {
        new FillPayPwdDialog(getMActivity(), new DialogCallback() {
            @Override
            public void onCallBack(int code, Object... args) {
                if (code == 1) {
                    String pwd = (String) args[0];
                    payPresenter.pay3(targetId, type == 1 ? "POT_9" : "POT_3", "PT_Balance", amount, pwd);
                }

            }
        }).showDialog();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        if (type == 1) {
            targetId = getIntent().getStringExtra("id");
            amount = getIntent().getStringExtra("amount");
        } else {
            // The non-type-1 path requires a ContractInfo under "data"; its amount and
            // systemContractId become amount and targetId.
            ContractInfo contractInfo = (ContractInfo) getIntent().getSerializableExtra("data");
            amount = contractInfo.amount;
            targetId = contractInfo.systemContractId;
        }

    }


    /**
     * Any other clicked id leaves payWay unchanged, but the images are still redrawn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_1:
                payWay = 0;
                break;
            case R.id.ll_pay_2:
                payWay = 1;
                break;
            case R.id.ll_pay_3:
                payWay = 2;
                break;
        }
        setSelectImage();
    }


    /**
     * Exactly one of the three images shows as selected, matching payWay.
     */
    private void setSelectImage() {
        iv_pay_1.setImageResource(payWay == 0 ? R.mipmap.select : R.mipmap.noselect);
        iv_pay_2.setImageResource(payWay == 1 ? R.mipmap.select : R.mipmap.noselect);
        iv_pay_3.setImageResource(payWay == 2 ? R.mipmap.select : R.mipmap.noselect);
    }


    /**
     * With payWay 0, s is handed to AliPayUtils, and success is handled in its callback; an Alipay
     * failure does nothing and leaves the screen open. For any other payWay reaching here, the
     * response itself is treated as a completed payment.
     */
    @Override
    public void onPay(String s) {
        MyUtils.log("支付返回的信息：：" + s);
        if (payWay == 0) {
            AliPayUtils.pay(getMActivity(), s, new ZfbPayResultCallBack() {
                @Override
                public void onPay() {
                    if (type == 1)
                        EventBus.getDefault().post(new MessageEvent(22));
                    else
                        startActivity(new Intent(getMActivity(), LinkManagerSystemActivity.class).putExtra("type", 21));
                    MyUtils.showToast(getMActivity(), "支付成功");
                    finish();
                }

                @Override
                public void onFail(String s) {

                }
            });
        } else {
            if (type == 1)
                EventBus.getDefault().post(new MessageEvent(22));
            else
                startActivity(new Intent(getMActivity(), LinkManagerSystemActivity.class).putExtra("type", 21));
            MyUtils.showToast(getMActivity(), "支付成功");
            finish();
        }


    }

    @Override
    public void onPayWx(WxPayBean wxPayBean) {
        // The target id, amount and a type code ("2" for type 1, "1" otherwise) go to preferences
        // under the wx_pay_* keys before the WeChat SDK call. This screen itself finishes only
        // through the bus events.
        SpUtils.putData(getMActivity(), "wx_pay_id", targetId);
        SpUtils.putData(getMActivity(), "wx_pay_amount", amount);
        SpUtils.putData(getMActivity(), "wx_pay_type", type == 1 ? "2" : "1");
        WXPayUtils.getInstance().pay(this, targetId, amount, wxPayBean);
    }

    /**
     * Only shows a toast; payWay and the entered data stay, so the user can retry.
     */
    @Override
    public void onFail(String s) {
        MyUtils.showToast(getMActivity(), s);
    }
}
