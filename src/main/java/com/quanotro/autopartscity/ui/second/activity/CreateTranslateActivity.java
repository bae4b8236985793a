/*
 * Lets the user send a money transfer to another chat user and, once it is paid, either opens a
 * chat with that user or hands the transfer back to the caller. The amount field enables the send
 * button through checkMoney. Pressing send, or the done key on the custom keyboard, runs
 * checkHasPwd, which opens a dialog to choose the payment method; the balance method first asks
 * the server whether a payment password exists and then asks for it. trans creates the transfer on
 * the server, keeps the returned TransferPack and passes its id and amount to PayPresenter, whose
 * PayView callbacks complete the payment. After a successful balance or Alipay payment, a
 * MessageEvent of type 23 is posted on EventBus, and this activity's own subscriber receives it
 * and closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.keyboard.KingKeyboard;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.WxPayBean;
import com.quanotro.autopartscity.dialog.CreateTransDialog;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.FillPayPwdDialog;
import com.quanotro.autopartscity.dialog.FillTransDetailDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.PayPresenter;
import com.quanotro.autopartscity.mvp.view.PayView;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.TransferPack;
import com.quanotro.autopartscity.utils.tim.ChatActivity;
import com.quanotro.autopartscity.utils.wx.WXPayUtils;
import com.quanotro.autopartscity.utils.zfb.AliPayUtils;
import com.quanotro.autopartscity.utils.zfb.ZfbPayResultCallBack;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateTranslateActivity extends BaseActivity2 implements PayView {

    /**
     * Holds the "id" extra, the recipient's account id, which is used for the profile lookup, the
     * transfer request and the friend request.
     */
    private String id_2;
    private String name;
    /**
     * msg is the optional remark from the detail dialog and starts empty, so it can be sent as
     * "remark" without being null. fillPwd is set only by the password dialog. payWay records the
     * method passed to trans so that onPay can branch on it.
     */
    private String msg = "", fillPwd, payWay;
    /**
     * Set from the create-transfer response; saveSp, onPayWx and the MessageEvent handler all read
     * it, so they depend on trans having succeeded first.
     */
    private TransferPack transferPack;

    private TextView tv_user_nickname, tv_trans, tv_leave_msg, tv_t_detail;
    private ImageView iv_user_avatar;
    private EditText et_input_money;

    private KingKeyboard kingKeyboard;

    private PayPresenter payPresenter;

    /**
     * When true, a completed payment adds the recipient as a friend and opens a chat; when false,
     * the transfer is returned through setResult. Defaults to false if the extra is missing.
     */
    private boolean direct;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_translate;
    }

    @Override
    protected void initView() {
        et_input_money = findViewById(R.id.et_input_money);
        tv_trans = findViewById(R.id.tv_trans);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_leave_msg = findViewById(R.id.tv_leave_msg);
        tv_t_detail = findViewById(R.id.tv_t_detail);

        // Re-evaluates the send button each time the money limiter reports a change, so the button
        // follows the field's content.
        MyUtils.setMoneyLimit(et_input_money, "", new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... obj) {
                checkMoney();
            }
        });

        LinearLayout ll_root_parent = findViewById(R.id.ll_root_parent);
        kingKeyboard = new KingKeyboard(this, ll_root_parent);
        // Attaches the custom keyboard to the amount field; its done key below starts the same
        // flow as the send button.
        kingKeyboard.register(et_input_money, 770);
        kingKeyboard.setVibrationEffectEnabled(false);
        kingKeyboard.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
            @Override
            public void onKey(View view, int keyCode) {
                checkHasPwd();
            }
        });

        tv_trans.setOnClickListener(this);
        tv_t_detail.setOnClickListener(this);

        // Taps on these background views only hide the custom keyboard, as handled in onClick.
        findViewById(R.id.v_empty_white).setOnClickListener(this);
        findViewById(R.id.ll_rootview).setOnClickListener(this);
        findViewById(R.id.ll_bt_view).setOnClickListener(this);

    }

    /**
     * Enables the send button only for a positive amount. Empty text, or text such as "0" or
     * "0.00" that parses to 0, leaves it disabled with the inactive background.
     */
    private void checkMoney() {
        String money = et_input_money.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            float mm = Float.parseFloat(money);
            if (mm > 0) {
                tv_trans.setBackgroundResource(R.drawable.maincolor_8);
                tv_trans.setEnabled(true);
            } else {
                tv_trans.setBackgroundResource(R.drawable.a0c4ff_8);
                tv_trans.setEnabled(false);
            }
        } else {
            tv_trans.setBackgroundResource(R.drawable.a0c4ff_8);
            tv_trans.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        // The presenter is given this activity as its PayView, so its results arrive in onPay,
        // onPayWx and onFail below.
        payPresenter = new PayPresenter(this);
        // Paired with the unregister in onDestroy; while registered, any MessageEvent posted on
        // the default bus reaches onPay(MessageEvent) on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPay(MessageEvent event) {
        // Type 23 is the event this class posts after a successful payment; events of any other
        // type are ignored.
        if (event.type == 23) {
            if (direct) {
                // In direct mode the recipient is added as a friend first, and the chat is opened
                // only from the success callback.
                TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest(id_2), new TIMValueCallBack<TIMFriendResult>() {

                    @Override
                    public void onError(int i, String s) {
                        MyUtils.showToast(getMActivity(), "添加好友失败：" + s);
                    }

                    @Override
                    public void onSuccess(TIMFriendResult timFriendResult) {

                        // Opens the chat only when the result's identifier matches the recipient.
                        // The intent carries trans=1 along with the transfer id, amount and
                        // remark, so the chat screen receives the transfer details.
                        if (timFriendResult.getIdentifier().equals(id_2)) {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setType(1);
                            chatInfo.setId(id_2);
                            chatInfo.setChatName(name);
                            Intent i = new Intent(getMActivity(), ChatActivity.class);//既然添加好友成功就直接跳转到聊天页面
                            i.putExtra("chatInfo", chatInfo);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("trans", 1).putExtra("id", transferPack.transferId).putExtra("amount", transferPack.amount).putExtra("msg", msg);
                            startActivity(i);
                        }
                    }
                });
            } else {
                // Otherwise the caller receives result code 29 with the transfer id, amount and
                // remark.
                setResult(29, new Intent().putExtra("id", transferPack.transferId).putExtra("amount", transferPack.amount).putExtra("msg", msg));

            }
            // Closes this screen after either branch.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        direct = intent.getBooleanExtra("direct",false);
        List<String> os = new ArrayList<>();
        os.add(id_2);
        // Fetches the recipient's profile to fill in the avatar and nickname; errors are ignored
        // and the defaults stay. The nickname shown here is later passed to the confirm dialog and
        // stored by saveSp.
        V2TIMManager.getInstance().getUsersInfo(os, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Only the first entry is read, because the request lists a single id.
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                JustGlide.justGlide(getMActivity(), v2TIMUserFullInfo.getFaceUrl(), iv_user_avatar, R.mipmap.img_default_head);
                tv_user_nickname.setText(v2TIMUserFullInfo.getNickName());
            }
        });

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_trans) {
            checkHasPwd();
        } else if (i == R.id.tv_t_detail) {
            // The dialog opens with the current remark. On confirm (type 1) the remark is
            // replaced; an empty result clears the shown remark and switches the label back to its
            // add text instead of its edit text.
            new FillTransDetailDialog(getMActivity(), msg, new DialogCallback() {
                @Override
                public void onCallBack(int type, Object... obj) {
                    if (type == 1) {
                        AtyUtils.closeSoftInput(getMActivity());
                        msg = (String) obj[0];
                        if (TextUtils.isEmpty(msg)) {
                            tv_leave_msg.setText("");
                            tv_t_detail.setText("添加转账说明");
                        } else {
                            tv_leave_msg.setText(msg);
                            tv_t_detail.setText("修改");
                        }
                    }
                }
            }).showDialog();
        }else if(i == R.id.v_empty_white || i == R.id.ll_rootview || i == R.id.ll_bt_view){
            kingKeyboard.hide();
        }
    }

    /**
     * Validates the amount again, because the keyboard's done key can reach this method even while
     * the send button is disabled. An empty field, or a value at or below zero, shows a toast and
     * stops. Otherwise the confirm dialog shows the nickname and the raw amount text. Its choice
     * sends balance ("0") through the password check and any other type straight to trans.
     */
    private void checkHasPwd() {
        String money = et_input_money.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            MyUtils.showToast(getMActivity(), "请输入要转账的金额");
            return;
        }
        float amount = Float.parseFloat(money);
        if (amount <= 0) {
            MyUtils.showToast(getMActivity(), "请输入有效金额");
            return;
        }
        new CreateTransDialog(getMActivity(), tv_user_nickname.getText().toString().trim(), money, new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... obj) {
                String payType = (String) obj[0];
                if (payType.equals("0")) {
                    checkSetPayPwd();
                } else {
                    trans(payType);
                }
            }
        }).showDialog();
    }

    /**
     * Asks the server, with an empty parameter map, whether a payment password exists; a wait
     * dialog covers the request and is dismissed on both outcomes. If hadSet is "1" the password
     * dialog opens; otherwise the user is sent to SetPayPwdActivity and no transfer is created.
     */
    private void checkSetPayPwd() {
        HashMap<String, String> map = new HashMap<>();
        showWaitDialog();
        NetWorks.Companion.had_set_pay_pwd(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                dismissDialog();
                if (data.getObject().hadSet.equals("1")) {
                    openPayPasswordDialog();
                } else {
                    MyUtils.showToast(getMActivity(), "为了您的账户安全，请先设置支付密码", 17);
                    startActivity(new Intent(getMActivity(), SetPayPwdActivity.class).putExtra("type", 0));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Stores the entered password in fillPwd before calling trans, because the balance branch in
     * trans reads fillPwd when it pays.
     */
    private void openPayPasswordDialog() {
        new FillPayPwdDialog(getMActivity(), new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... obj) {
                if (type == 1) {
                    fillPwd = (String) obj[0];
                    trans("0");
                }
            }
        }).showDialog();

    }

    /**
     * Creates the transfer first and pays only in the success callback, so a failed creation shows
     * the server message and no payment starts. payWay is stored before the request because onPay
     * branches on it later. The amount sent is the field's current text, and sendMsgWay is always
     * "2".
     */
    private void trans(String payType) {
        this.payWay = payType;
        HashMap<String, String> map = new HashMap<>();
        map.put("toAccountId", id_2);
        map.put("amount", et_input_money.getText().toString().trim());
        map.put("remark", msg);
        map.put("sendMsgWay", "2");
        NetWorks.Companion.createTransfer(map, new CommonObserver<CommonBean<TransferPack>>() {
            @Override
            public void onSuccess(CommonBean<TransferPack> data) {

                transferPack = data.getObject();

                // "0" pays from the balance with the password, "1" uses Alipay and "2" uses
                // WeChat; any other value creates the transfer but starts no payment.
                if (payType.equals("0")) {
                    payPresenter.pay3(data.getObject().transferId, "POT_8", "PT_Balance", data.getObject().amount, fillPwd);
                } else if (payType.equals("1")) {
                    payPresenter.pay2(data.getObject().transferId, "POT_8", "PT_Alipay", data.getObject().amount);
                } else if (payType.equals("2")) {
                    payPresenter.payWx("POT_8", data.getObject().transferId, data.getObject().amount);
                }
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * For Alipay, the result string goes to AliPayUtils to launch the payment, and success counts
     * only when its callback fires. For any other payWay, the result is shown as a message and
     * treated as paid at once. In both success cases saveSp runs before the type 23 event, which
     * finishes this activity.
     */
    @Override
    public void onPay(String result) {
        MyUtils.log("支付返回的信息：：" + result);
        if (payWay.equals("1")) {
            AliPayUtils.pay(getMActivity(), result, new ZfbPayResultCallBack() {
                @Override
                public void onPay() {
                    saveSp();
                    EventBus.getDefault().post(new MessageEvent(23));
                    MyUtils.showToast(getMActivity(), "支付成功");
                }

                @Override
                public void onFail(String msg) {
                    MyUtils.showToast(getMActivity(), "支付失败");
                }
            });
        } else {
            MyUtils.showToast(getMActivity(), result);
            saveSp();
            EventBus.getDefault().post(new MessageEvent(23));
        }
    }

    /**
     * WeChat payments save the same preference values and pass the transfer id, amount and payment
     * data to WXPayUtils; no type 23 event is posted here.
     */
    @Override
    public void onPayWx(WxPayBean object) {
        saveSp();
        MyUtils.log("transferPack.transferId::::" + transferPack.transferId);
        MyUtils.log("transferPack.amount::::" + transferPack.amount);
        WXPayUtils.getInstance().pay(this, transferPack.transferId, transferPack.amount, object);
    }

    /**
     * Stores the displayed nickname under "wx_pay_id", the transfer amount and a fixed type "3";
     * it reads transferPack, so it can run only after trans has succeeded.
     */
    private void saveSp() {
        SpUtils.putData(getMActivity(), "wx_pay_id", tv_user_nickname.getText().toString().trim());
        SpUtils.putData(getMActivity(), "wx_pay_amount", transferPack.amount);
        SpUtils.putData(getMActivity(), "wx_pay_type", "3");
    }

    @Override
    public void onFail(String msg) {
        MyUtils.showToast(getMActivity(), msg);
    }
}
