/*
 * Lets the user withdraw part of their account balance to an Alipay account, WeChat or a bank
 * card, and shows the fee and the net amount while they type. initViews reads the cashier flag and
 * the cached balance, then attaches a watcher that keeps the amount well formed and capped.
 * initData fetches the fee rate and the last destination used, and preselects that destination.
 * The shared field type picks the destination, and selectAmountId or openId holds the chosen
 * account. onClick checks all of these before postWithdraw sends the request, broadcasts an event
 * and closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.ui.second.mvp.presenter.MyZFBPresenter;
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView;
import com.quanotro.autopartscity.utils.GlideUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//提现
public class WithdrawActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Read once from the user bean in initViews and never refreshed here. The watcher parses it as
     * a float to cap the input.
     */
    private String balance = "0";
    /**
     * Fee percentage as the server sends it. It stays "0" until getWithdrawPercent succeeds, so
     * until then the fee shows as zero and the net amount equals the input.
     */
    private String ratioNumber = "0";
    private View ll_zfb, ll_wx_layout, ll_bank_card_info, ll_permissioned;
    private View tv_get_permission;
    private EditText et_money;
    private UMShareAPI mShareAPI;
    private ImageView iv_vx_avatar, iv_zhifubao, iv_weixin, iv_bank_card;
    private TextView tv_can_withdraw, tv_zfb_info, iv_vx_nickname, tv_withdraw_ratio, tv_bank_card_info, tv_withdraw_day, tv_truly_amount;
    private Button tv_withdraw;
    /**
     * Holds openid, screen_name and profile_image_url in that order, filled by umAuthListener.
     * postWithdraw reads indexes 1 and 2.
     */
    private String[] qqStr;
    /**
     * Set only in umAuthListener.onComplete. Submitting with WeChat as the destination is refused
     * while it is empty.
     */
    private String openId;
    /**
     * Id of the chosen Alipay account or bank card. selectPayImage clears it on every destination
     * switch, so a new account must be picked afterwards.
     */
    private String selectAmountId;
    /**
     * Defaults to false when the extra is absent. It is passed on to every network call and child
     * screen so they act on the same account scope.
     */
    private boolean cashier;

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void setListener() {

    }

    public void initViews() {
        cashier = getIntent().getBooleanExtra("cashier", false);
        setTitleText("提现");
        // The click goes to onClick, which opens the withdrawal record screen with the same
        // cashier flag.
        setRightText("提现记录").setOnClickListener(this);
        ll_zfb = findViewById(R.id.ll_zfb);
        ll_wx_layout = findViewById(R.id.ll_wx_layout);
        ll_bank_card_info = findViewById(R.id.ll_bank_card_info);
        tv_get_permission = findViewById(R.id.tv_get_permission);
        ll_permissioned = findViewById(R.id.ll_permissioned);
        tv_get_permission.setOnClickListener(this);
        iv_vx_avatar = (ImageView) findViewById(R.id.iv_vx_avatar);
        iv_vx_nickname = (TextView) findViewById(R.id.iv_vx_nickname);
        tv_withdraw_day = (TextView) findViewById(R.id.tv_withdraw_day);
        tv_can_withdraw = (TextView) findViewById(R.id.tv_can_withdraw);
        tv_zfb_info = (TextView) findViewById(R.id.tv_zfb_info);
        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_bank_card = (ImageView) findViewById(R.id.iv_bank_card);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_withdraw_ratio = (TextView) findViewById(R.id.tv_withdraw_ratio);
        tv_truly_amount = (TextView) findViewById(R.id.tv_truly_amount);
        tv_bank_card_info = (TextView) findViewById(R.id.tv_bank_card_info);
        findViewById(R.id.lay_zhifubao).setOnClickListener(this);
        findViewById(R.id.lay_weixin).setOnClickListener(this);
        findViewById(R.id.lay_bank_card).setOnClickListener(this);


        tv_withdraw = (Button) findViewById(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_bank_card_info.setOnClickListener(this);
        balance = AutoPartsApplication.Companion.getUserBean().getBalance();
        tv_can_withdraw.setText("当前余额：" + MyUtils.get2Point(balance));
        tv_truly_amount.setText("实际到账金额：0");
        // Calling setText inside onTextChanged re-enters this watcher with the corrected text.
        // Each early return relies on that nested call to run autoCalcMoney for the final value.
        et_money.addTextChangedListener(new TextWatcher() {

            // Maximum number of decimal places the amount may have.
            private int digits = 2;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                if (!TextUtils.isEmpty(string)) {
                    if (s.toString().contains(".")) {
                        // Example: "12.345" has length 6 and the dot at index 2, so 6-1-2 = 3 is
                        // greater than 2. The text is cut to subSequence(0, 5), which gives
                        // "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                            et_money.setText(s);
                            try {
                                et_money.setSelection(s.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // A lone "." becomes "0.", and the cursor goes after the dot at index 2.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        et_money.setText(s);
                        et_money.setSelection(2);
                        return;
                    }

                    // A leading zero not followed by a dot collapses to "0": "05" becomes "0",
                    // while "0.5" is kept because its second character is '.'.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                        return;
                    }
                    try {
                        // Example: with a balance of "100", typing "150" replaces the text with
                        // "100". Input the float parser rejects, such as "1.2.", has its last
                        // character dropped instead.
                        if (Float.parseFloat(string) > Float.parseFloat(balance)) {
                            et_money.setText(balance);//超过余额时设为余额
                            et_money.setSelection(balance.length());//设置光标
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        et_money.setText(string.substring(0, string.length() - 1));
                    }
                }
                // Also reached when the cap rewrote the text, since that branch does not return.
                // The calculation then runs a second time on the same value.
                autoCalcMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Computes fee = money × ratio / 100 and net = money − fee, both shown to two decimals.
     * Example: 100 at rate "0.6" gives a fee of 0.6 and a net of 99.4. Empty input shows "-" for
     * both values, and zero or a zero rate shows a fee of 0.
     */
    private void autoCalcMoney() {
        String s = et_money.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            float money = Float.parseFloat(s);
            if (money == 0) {
                tv_truly_amount.setText("实际到账金额：0");
                tv_withdraw_ratio.setText("提现手续费（费率" + ratioNumber + "%）：0");
            } else {
                float ratio = Float.parseFloat(ratioNumber);
                if (ratio == 0) {
                    tv_truly_amount.setText("实际到账金额：" + MyUtils.get2Point(money));
                    tv_withdraw_ratio.setText("提现手续费（费率" + ratioNumber + "%）：0");
                } else {
                    float fee = money * ratio / 100;
                    tv_truly_amount.setText("实际到账金额：" + MyUtils.get2Point(money - fee));
                    tv_withdraw_ratio.setText("提现手续费（费率" + ratioNumber + "%）：" + MyUtils.get2Point(fee));
                }
            }
        } else {
            tv_truly_amount.setText("实际到账金额：-");
            tv_withdraw_ratio.setText("提现手续费（费率" + ratioNumber + "%）：-");
        }
    }

    @Override
    public void initData() {
        // Used by the last-type callback below, by the authorize button and by authListener.
        mShareAPI = UMShareAPI.get(this);
        // The rate request and the last-type request run independently, and their callbacks may
        // arrive in either order.
        getWithdrawPercent();
        NetWorks.Companion.getMyLastCashOutType(new HashMap<>(), cashier, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                OtherInfo info = bean.getObject();
                // An empty type means there is no earlier withdrawal, so the default destination
                // (type 0) is kept.
                if (TextUtils.isEmpty(info.type)) {
                    return;
                }
                // Server codes map to local types as "1" to 0 (Alipay), "2" or "4" to 1 (WeChat)
                // and "3" to 2 (bank card). The Alipay branch does not call selectPayImage, so
                // icons and panels keep their current state.
                if (info.type.equals("1")) {
                    type = 0;
                    tv_zfb_info.setText(info.realName + "(" + info.alipayAccount + ")");
                    selectAmountId = info.busId;
                } else if (info.type.equals("2")||info.type.equals("4")) {
                    type = 1;
                    selectPayImage();
                    //去请求头像和nickName
                    mShareAPI.doOauthVerify(getMActivity(), SHARE_MEDIA.WEIXIN, authListener);
                } else if (info.type.equals("3")) {
                    type = 2;
                    selectPayImage();
                    // Assigned after selectPayImage because that method resets selectAmountId to
                    // null.
                    selectAmountId = info.busId;
                    tv_bank_card_info.setText(info.bankName + "(" + info.cardNo + ")");
                }
            }

            @Override
            public void onFail(String s) {
                MyUtils.showToast(getMActivity(), s);
            }
        });
    }

    private void getWithdrawPercent() {
        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getWithdrawRatio(params, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                ratioNumber = bean.getObject().ratioNumber;
                tv_withdraw_ratio.setText("提现手续费（费率" + ratioNumber + "%）：0");
                autoCalcMoney();
            }

            @Override
            public void onFail(String s) {
                MyUtils.showToast(getMActivity(), s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Account lists load lazily: the first tap fetches them, and later taps reuse the cached
        // list. A list that came back empty stays empty, so the next tap fetches again.
        if (id == R.id.ll_zfb) {
            if (zfbItems.size() == 0) {
                getCanUserAmount(0);
            } else {
                selectZFBDialog();
            }
        } else if (id == R.id.ll_bank_card_info) {
            if (bankCardItems.size() == 0) {
                getCanUserAmount(1);
            } else {
                selectBankCardDialog();
            }
        } else if (id == R.id.tv_get_permission) {
            mShareAPI.doOauthVerify(getMActivity(), SHARE_MEDIA.WEIXIN, authListener);
        } else if (id == R.id.lay_zhifubao) {
            // Tapping the destination that is already selected returns early, so the chosen
            // account is not cleared.
            if (type == 0) return;
            type = 0;
            selectPayImage();
        } else if (id == R.id.lay_weixin) {
            if (type == 1) return;
            type = 1;
            selectPayImage();
        } else if (id == R.id.lay_bank_card) {
            if (type == 2) return;
            type = 2;
            selectPayImage();
        } else if (id == R.id.tv_right) {
            startActivity(new Intent(getMActivity(), WithdrawRecordActivity.class)
                    .putExtra("cashier", cashier));
        } else if (id == R.id.tv_withdraw) {
            // Checks run in order: empty amount, zero amount, then a destination account or WeChat
            // authorization.
            String s = et_money.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                MyUtils.showToast(getMActivity(), "请输入要提现的金额");
                return;
            }
            if (Float.parseFloat(s) == 0) {
                MyUtils.showToast(getMActivity(), "提现金额不能为0");
                return;
            }
            if (type == 0) {
                if (TextUtils.isEmpty(selectAmountId)) {
                    MyUtils.showToast(getMActivity(), "请选择提现的支付宝账户");
                    return;
                }
            } else if (type == 2) {
                if (TextUtils.isEmpty(selectAmountId)) {
                    MyUtils.showToast(getMActivity(), "请选择提现的银行卡");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(openId)) {
                    MyUtils.showToast(getMActivity(), "请先获取微信授权");
                    return;
                }
            }
            postWithdraw();
        }
    }

    //0，支付宝账户；1，银行卡；
    private void getCanUserAmount(int type) {
        // The parameter shadows the type field. Here 0 loads Alipay accounts and any other value
        // loads bank cards.
        if (type == 0) {
            new MyZFBPresenter(new ResultView<List<AccountItem>>() {
                @Override
                public void onCallBack(List<AccountItem> amounts) {
                    // With no accounts, the user is sent to the account list screen to add one.
                    // zfbItems stays empty, so the next tap reloads the list.
                    if (amounts.size() == 0) {
                        MyUtils.showToast(getMActivity(), "请先添加可提现使用的支付宝账户");
                        startActivity(new Intent(getMActivity(), ZFBAccountListActivity.class).putExtra("cashier", cashier));
                    } else {
                        // The list is cached so that later taps open the picker without a network
                        // call.
                        zfbItems = amounts;
                        selectZFBDialog();
                    }
                }

                @Override
                public void onFail(String msg) {
                    MyUtils.showToast(getMActivity(), msg);
                }
            }).getMyZFBAmount2(cashier);
        } else {
            HashMap<String, String> params = new HashMap<>();
            NetWorks.Companion.getBankCardList2(params, cashier, new CommonObserver<CommonBean<List<AccountItem>>>() {
                @Override
                public void onSuccess(CommonBean<List<AccountItem>> listBaseRes) {
                    if (listBaseRes.getObject().size() == 0) {
                        MyUtils.showToast(getMActivity(), "请先添加可提现使用的银行账户");
                        startActivity(new Intent(getMActivity(), BankCardListActivity.class).putExtra("cashier", cashier));
                    } else {
                        bankCardItems = listBaseRes.getObject();
                        selectBankCardDialog();
                    }
                }

                @Override
                public void onFail(String s) {
                    MyUtils.showToast(getMActivity(), s);
                }
            });
        }
    }

    /**
     * Picker labels are built in the same order as bankCardItems, so the picked position indexes
     * straight back into the list.
     */
    private void selectBankCardDialog() {
        List<String> data = new ArrayList<>();
        AccountItem item;
        for (int i = 0; i < bankCardItems.size(); i++) {
            item = bankCardItems.get(i);
            data.add(item.bankName + "(" + item.cardNo + ")");
        }
        new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String data, int position) {
                AccountItem item = bankCardItems.get(position);
                // The selected card's bankCardId is stored, whereas a preselection from initData
                // stores busId.
                selectAmountId = item.bankCardId;
                // Numbers longer than four characters show only the last four: "1234567890123456"
                // is shown as "(3456)".
                if (item.cardNo.length() > 4) {
                    tv_bank_card_info.setText(item.bankName + "(" + item.cardNo.substring(item.cardNo.length() - 4) + ")");
                } else {
                    tv_bank_card_info.setText(item.bankName + "(" + item.cardNo + ")");
                }
            }
        }).addPicker(getMActivity(), -1, -1, Color.parseColor("#666666"), "确定", "取消", "选择银行卡", data);
    }

    /**
     * Cached account lists. Empty means not loaded yet, or the server returned none.
     */
    private List<AccountItem> zfbItems = new ArrayList<>();
    private List<AccountItem> bankCardItems = new ArrayList<>();

    /**
     * Labels follow zfbItems order so the picker position maps back to the same item. The picked
     * item's alipayAccountId becomes selectAmountId.
     */
    private void selectZFBDialog() {
        List<String> data = new ArrayList<>();
        AccountItem item;
        for (int i = 0; i < zfbItems.size(); i++) {
            item = zfbItems.get(i);
            data.add(item.realName + "(" + item.alipayAccount + ")");
        }
        new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String data, int position) {
                AccountItem item = zfbItems.get(position);
                selectAmountId = item.alipayAccountId;
                tv_zfb_info.setText(item.realName + "(" + item.alipayAccount + ")");
            }
        }).addPicker(getMActivity(), -1, -1, Color.parseColor("#666666"), "确定", "取消", "选择支付宝账户", data);

    }

    private void postWithdraw() {
        HashMap<String, String> params = new HashMap<>();
        // type + 1 turns 0, 1 and 2 into "1", "2" and "3", the same codes initData reads back as
        // the last destination.
        params.put("type", String.valueOf(type + 1));
        if (type == 0 || type == 2) {
            params.put("busId", selectAmountId);
        }
        if (type == 1) {
            // qqStr and openId are set in the same callback, and onClick has already required
            // openId. Without qqStr, no WeChat fields are sent.
            if (qqStr != null) {
                params.put("wxOpenId", openId);
                params.put("nickName", qqStr[1]);
                params.put("avatar", qqStr[2]);
            }
        }
        // The amount is sent as the trimmed text, not as a parsed number.
        params.put("amount", et_money.getText().toString().trim());
        NetWorks.Companion.withdraw(params, cashier, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                MyUtils.showToast(getMActivity(), bean.getInfo());
                // Posts MessageEvent(12) before finishing so that other screens can react to the
                // finished withdrawal.
                EventBus.getDefault().post(new MessageEvent(12));
                finish();
            }

            @Override
            public void onFail(String s) {
                MyUtils.showToast(getMActivity(), s);
            }
        });
    }

    /**
     * Destination index: 0 is Alipay, 1 is WeChat and 2 is bank card. It starts at Alipay.
     */
    private int type = 0;

    /**
     * First step of WeChat login. On success it asks for the profile through umAuthListener, and
     * only that second step fills openId.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(getMActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MyUtils.log("授权失败:" + t.getMessage());
            MyUtils.showToast(getMActivity(), "授权失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MyUtils.showToast(getMActivity(), "取消授权");
        }
    };

    /**
     * Second step: stores the profile, then hides the authorize button and shows the avatar and
     * nickname panel.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Index order here must match the reads of qqStr[1] and qqStr[2] in postWithdraw.
            qqStr = new String[]{data.get("openid"), data.get("screen_name"), data.get("profile_image_url")};
            tv_get_permission.setVisibility(View.GONE);
            ll_permissioned.setVisibility(View.VISIBLE);
            openId = data.get("openid");
            iv_vx_nickname.setText(data.get("screen_name"));
            GlideUtils.loadImageViewOnDefaultImg(getMActivity(), data.get("profile_image_url"), iv_vx_avatar, R.mipmap.img_default);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            MyUtils.showToast(getMActivity(), "获取信息失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MyUtils.showToast(getMActivity(), "获取信息失败");
        }
    };

    /**
     * Callers set type before calling. This clears both account labels and selectAmountId, marks
     * only the icon for type, and shows only that destination's panel.
     */
    private void selectPayImage() {
        tv_bank_card_info.setText("");
        tv_zfb_info.setText("");
        selectAmountId = null;
        iv_zhifubao.setImageResource(type == 0 ? R.mipmap.select : R.mipmap.noselect);
        iv_weixin.setImageResource(type == 1 ? R.mipmap.select : R.mipmap.noselect);
        iv_bank_card.setImageResource(type == 2 ? R.mipmap.select : R.mipmap.noselect);
        ll_zfb.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        ll_wx_layout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ll_bank_card_info.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        // Layout that provides every view id looked up in initViews.
        return R.layout.activity_withdraw;
    }
}
