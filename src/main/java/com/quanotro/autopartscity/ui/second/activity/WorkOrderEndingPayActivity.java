/*
 * Settles one work order. The order details load first; on success setUIData fills the screen and
 * fetches the stored-value card balance, and checkUserCard then sets the amount to collect from
 * the manual discount, the card deduction and the on-tab mode. checkUserCard keeps totalAmount,
 * needPayPrice and valueAmount up to date, and every submit path reads them: the on-tab confirm
 * screen, an offline payment dialog with a chosen payee, and an online QR payment that is polled
 * until the server reports it paid. The EventBus subscription made in setListener is released in
 * onDestroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.PayForCardOnlineDialog;
import com.quanotro.autopartscity.dialog.PayUnderLineDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkOrderEndingPayActivity extends BaseActivity2 implements TextWatcher {
    /**
     * Order details from the server; null until the first request succeeds, and setUIData reads
     * it.
     */
    private WorkOrder workOrderInfo;
    private TextView tv_car_no;
    private TextView tv_carer_name_mobile;
    private TextView tv_pre_price;
    private EditText et_discount_money;
    private TextView tv_value_card_cast;
    private TextView tv_surplus_money;
    private TextView tv_need_pay;
    private TextView et_over_remark;
    private View ll_underline_pay_layout;
    private TextView tv_sure_ending;
    private TextView tv_borrow_or_underline;

    private String workOrderId;
    /**
     * Price before the manual discount, set in setUIData as the order's amount plus its stored
     * discountAmount; every later amount is derived from it.
     */
    private float totalAmount;
    /**
     * Amount still to collect after the discount and any card deduction, sent as "amount" by every
     * submit path; checkUserCard clamps it at 0 only when the card covers part of the bill.
     */
    private float needPayPrice;
    //是否挂账
    private boolean isBorrow;
    //是否使用储值卡
    private boolean isUserValueCard = false;

    //总储值卡金额
    private VipCardBean vipCardBean;
    //储值卡抵扣金额
    private String valueAmount = "";

    //线下支付弹框
    private PayUnderLineDialog payUnderLineDialog;

    //转账收款默认的收款人
    private WorkerBean getMoneyWorker;
    private ImageView iv_use_value_card_switch;

    //收款验证
    private PayForCardOnlineDialog payForCardOnlineDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order_ending_pay;
    }

    @Override
    protected void initView() {
        setTitleText("工单结算");
        tv_car_no = findViewById(R.id.tv_car_no);
        tv_carer_name_mobile = findViewById(R.id.tv_carer_name_mobile);
        tv_pre_price = findViewById(R.id.tv_pre_price);
        et_discount_money = findViewById(R.id.et_discount_money);
        tv_value_card_cast = findViewById(R.id.tv_value_card_cast);
        tv_surplus_money = findViewById(R.id.tv_surplus_money);
        tv_need_pay = findViewById(R.id.tv_need_pay);
        et_over_remark = findViewById(R.id.et_over_remark);
        ll_underline_pay_layout = findViewById(R.id.ll_underline_pay_layout);
        tv_sure_ending = findViewById(R.id.tv_sure_ending);
        tv_borrow_or_underline = findViewById(R.id.tv_borrow_or_underline);

        tv_sure_ending.setOnClickListener(this);
        tv_borrow_or_underline.setOnClickListener(this);

        iv_use_value_card_switch = findViewById(R.id.iv_use_value_card_switch);
        iv_use_value_card_switch.setOnClickListener(this);
        findViewById(R.id.tv_pay_online).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
    }

    /**
     * Closes this screen when another screen posts an event of type 14.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent messageEvent) {
        if (messageEvent.type == 14) finish();
    }

    @Override
    protected void initData() {
        // Nothing is requested without an "id" extra, so the screen stays empty and the amounts
        // stay 0.
        workOrderId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(workOrderId)) {
            showWaitDialog();
            //获取工单详情
            HashMap<String, String> map = new HashMap<>();
            map.put("workOrderId", workOrderId);
            NetWorks.Companion.getWorkOrderInfo(map, new CommonObserver<CommonBean<WorkOrder>>() {
                @Override
                public void onSuccess(CommonBean<WorkOrder> data) {
                    dismissDialog();
                    workOrderInfo = data.getObject();
                    setUIData();
                }

                @Override
                public void onFail(String info) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), info);
                }
            });
        }
    }

    /**
     * UI初始化
     */
    private void setUIData() {
        // An order whose isOnTick is "1" opens in on-tab mode, so the buttons are relabelled
        // before any amount is known.
        isBorrow = "1".equals(workOrderInfo.isOnTick);
        if (isBorrow) setPayType();
        tv_car_no.setText(workOrderInfo.plateNoAll);
        tv_carer_name_mobile.setText(MyUtils.getDoubleColorText("车主：", workOrderInfo.carOwnerName + "　" + workOrderInfo.carOwnerMobile, "#333333"));

        // amount must parse as a float; an empty discountAmount is set to "0" first so that it
        // parses and is also what the discount field shows.
        float amount = Float.parseFloat(workOrderInfo.amount);
        if (TextUtils.isEmpty(workOrderInfo.discountAmount)) workOrderInfo.discountAmount = "0";
        float disCountAmount = Float.parseFloat(workOrderInfo.discountAmount);
        // With amount 90 and discountAmount 10, totalAmount is 100 and the "实收" line below shows
        // 90 until the card balance arrives.
        totalAmount = amount + disCountAmount;

        StringBuilder stringBuilder = new StringBuilder();
        // The "original price" line uses the server's own totalAmount field, not the totalAmount
        // computed above, and adds one line each for a forced write-off and a club card deduction
        // when their flags are "1".
        stringBuilder.append("原价：" + MyUtils.get2Point(workOrderInfo.totalAmount) + "元");
        if ("1".equals(workOrderInfo.hasForceDiscount)) {
            stringBuilder.append("\n");
            stringBuilder.append("强制核销：" + workOrderInfo.forceAmount + "元");
        }
        if ("1".equals(workOrderInfo.hasClubCardDiscount)) {
            stringBuilder.append("\n");
            stringBuilder.append("会员卡抵扣：" + workOrderInfo.clubCardAmount + "元");
        }
        tv_pre_price.setText(stringBuilder.toString());

        et_discount_money.setText(workOrderInfo.discountAmount);
        //获取储值卡余额
        getValueCardMoney();

        tv_need_pay.setText("实收：¥" + MyUtils.get2Point(totalAmount - disCountAmount));

        //监听输入框
        MyUtils.setMoneyLimit(et_discount_money, workOrderInfo.totalAmount, new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... objects) {
                checkUserCard();
            }
        });
    }

    /**
     * 获取储值卡余额
     */
    private void getValueCardMoney() {
        HashMap<String, String> map = new HashMap<>();
        // The balance is looked up by the car owner id passed in as "carerId".
        map.put("carOwnerId", getIntent().getStringExtra("carerId"));
        NetWorks.Companion.getMyValueCardMoney(map, new CommonObserver<CommonBean<VipCardBean>>() {
            @Override
            public void onSuccess(CommonBean<VipCardBean> data) {
                vipCardBean = data.getObject();
                if (TextUtils.isEmpty(vipCardBean.balance)) vipCardBean.balance = "0";
                // A zero or missing balance disables the card switch and leaves deduction off; a
                // positive balance enables the switch and turns deduction on by default.
                if (Float.parseFloat(vipCardBean.balance) == 0) {
                    iv_use_value_card_switch.setEnabled(false);
                } else {
                    iv_use_value_card_switch.setEnabled(true);
                    isUserValueCard = true;
                }
                tv_surplus_money.setText("剩余金额：¥" + vipCardBean.balance);
                // The first full calculation runs only here, once both the order and the balance
                // are known.
                checkUserCard();
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }

    /**
     * 检测储值卡可以抵扣金额
     */
    private void checkUserCard() {
        // Before the balance has loaded the card counts as empty, so a deduction would cover
        // nothing.
        float surplusMoney = 0;
        if (vipCardBean != null) {
            surplusMoney = Float.parseFloat(vipCardBean.balance);
        }
        float cutDownAmount = totalAmount;
        String disCountAmountStr = et_discount_money.getText().toString().trim();
        float discountAmount = 0;
        // An empty or non-numeric discount field counts as a zero discount.
        try {
            discountAmount = Float.parseFloat(disCountAmountStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // In on-tab mode the card is never used: valueAmount is "0" and the amount is simply
        // totalAmount minus the discount.
        if (isBorrow) {
            //挂账,不处理储值卡金额抵扣
            needPayPrice = totalAmount - discountAmount;
            valueAmount = "0";
            tv_need_pay.setText("实收：¥" + MyUtils.get2Point(needPayPrice));
        } else {
            if (isUserValueCard) {
                iv_use_value_card_switch.setImageResource(R.mipmap.switch_open);
                //计算抵扣的金额
                float needCutAmount = cutDownAmount - discountAmount;
                // Example: totalAmount 100, discount 10, balance 50: 50 is less than 90, so the
                // card pays 50, needPayPrice is 100 - 50 - 10 = 40, the balance shows 0 and the
                // other pay options appear.
                if (surplusMoney < needCutAmount) {
                    //不够抵扣，只抵扣剩下的金额
                    tv_value_card_cast.setText("储值卡抵扣：¥" + (valueAmount = MyUtils.get2Point(surplusMoney)));
                    needPayPrice = cutDownAmount - surplusMoney - discountAmount;
                    if (needPayPrice < 0) needPayPrice = 0;
                    tv_need_pay.setText("实收：¥" + MyUtils.get2Point(needPayPrice));
                    tv_sure_ending.setText("线下支付：（" + MyUtils.get2Point(needPayPrice) + "）");
                    tv_surplus_money.setText("剩余金额：¥0.00" );
                    findViewById(R.id.tv_other_pay_style).setVisibility(View.VISIBLE);
                } else {
                    //足够抵扣
                    needPayPrice = 0;
                    tv_value_card_cast.setText("储值卡抵扣：¥" + (valueAmount = MyUtils.get2Point(needCutAmount)));
                    tv_need_pay.setText("实收：¥0.00");
                    tv_surplus_money.setText("剩余金额：¥" + MyUtils.get2Point(surplusMoney - needCutAmount));
                    tv_sure_ending.setText("立即结算");
                    findViewById(R.id.tv_other_pay_style).setVisibility(View.GONE);
                }
            } else {
                //不使用储值卡抵扣
                needPayPrice = cutDownAmount - discountAmount;
                valueAmount = "0";
                tv_surplus_money.setText("剩余金额：¥" + MyUtils.get2Point(surplusMoney));

                iv_use_value_card_switch.setImageResource(R.mipmap.switch_close);
                tv_value_card_cast.setText("储值卡抵扣：¥0.00");
                if (needPayPrice == 0) {
                    tv_need_pay.setText("实收：¥0.00");
                    tv_sure_ending.setText("立即结算");
                    findViewById(R.id.tv_other_pay_style).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_other_pay_style).setVisibility(View.VISIBLE);
                    tv_need_pay.setText("实收：¥" + MyUtils.get2Point(needPayPrice));
                    tv_sure_ending.setText("线下支付：（" + MyUtils.get2Point(needPayPrice) + "）");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_online:
                //线上支付
                payOnLine();
                break;
            case R.id.tv_sure_ending:
                // The on-tab flow is finished on a separate screen, which gets the same fields
                // that commitPay would send plus the car owner id.
                if (isBorrow) {
                    String discountAmount = et_discount_money.getText().toString().trim();
                    if (TextUtils.isEmpty(discountAmount)) discountAmount = "0";
                    startActivity(new Intent(getMActivity(), OrderBorrowConfirmActivity.class)
                            .putExtra("workOrderId", workOrderId)
                            .putExtra("discountAmount", discountAmount)
                            .putExtra("amount", MyUtils.get2Point(needPayPrice))
                            .putExtra("settleRemark", et_over_remark.getText().toString().trim())
                            .putExtra("hasValuePay", isUserValueCard ? "1" : "0")
                            .putExtra("valueAmount", valueAmount)
                            .putExtra("carerId", getIntent().getStringExtra("carerId")));
                } else {
                    // When nothing is left to collect, settlement is submitted directly with
                    // pay-way code 1 and an empty remark, and no dialog is shown.
                    if (needPayPrice == 0) {
                        //直接结算
                        commitPay(1, "");
                    } else {
                        // The offline dialog is built once and then reused, so the default payee
                        // is requested only the first time.
                        if (payUnderLineDialog == null) {
                            payUnderLineDialog = new PayUnderLineDialog(getMActivity(), new DialogCallback() {
                                @Override
                                public void onCallBack(int type, Object... objects) {
                                    // Type -99 from the dialog opens the single-choice payee
                                    // picker, whose result comes back under request code 13; any
                                    // other type is the selected pay way, with the remark passed
                                    // in objects[0].
                                    if (type == -99) {
                                        startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class)
                                                .putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", ""))
                                                .putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", ""))
                                                .putExtra("title", "选择收款人")
                                                .putExtra("single", true), 13);
                                    } else {
                                        commitPay(type, (String) objects[0]);
                                    }

                                }
                            });
                            getDefaultWorker();
                        }
                        payUnderLineDialog.showDialog();
                    }
                }
                break;
            case R.id.tv_borrow_or_underline:
                // The amount is recomputed for the new mode before the labels are refreshed.
                isBorrow = !isBorrow;
                checkUserCard();
                setPayType();
                break;
            case R.id.iv_use_value_card_switch:
                //切换储值卡
                isUserValueCard = !isUserValueCard;
                checkUserCard();
                break;
        }
    }

    /**
     * 获取默认收款人
     */
    private void getDefaultWorker() {
        // The first worker on page 1 of an unfiltered search becomes the default payee and is
        // pushed into the dialog if the dialog exists.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        map.put("page", String.valueOf(1));
        map.put("searchContent", "");
        NetWorks.Companion.searchMyWorker(map, new CommonObserver<CommonBean<List<WorkerBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<WorkerBean>> data) {
                dismissDialog();
                if (data.getObject() != null && data.getObject().size() > 0) {
                    getMoneyWorker = data.getObject().get(0);
                    if (payUnderLineDialog != null) payUnderLineDialog.onResult(getMoneyWorker);
                }
            }

            @Override
            public void onFail(String info) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }

    /**
     * base64转图片
     */
    public static Bitmap setImage(String result) {
        // Turns the Base64 QR image from the server into a Bitmap; BitmapFactory returns null when
        // the bytes are not a decodable image.
        byte[] bytes = Base64.decode(result, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 线上付款
     */
    private void payOnLine() {
        // Sends the same settlement fields as commitPay, but with payType "2" and no payee or pay
        // way.
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        if (TextUtils.isEmpty(et_discount_money.getText().toString().trim())) {
            map.put("discountAmount", "0");
        } else {
            map.put("discountAmount", et_discount_money.getText().toString().trim());
        }
        map.put("amount", MyUtils.get2Point(needPayPrice));
        map.put("payType", "2");
        map.put("settleRemark", et_over_remark.getText().toString().trim());
        map.put("hasValuePay", isUserValueCard ? "1" : "0");
        map.put("valueAmount", valueAmount);
        NetWorks.Companion.payWorkingOrderOnline(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                // The QR code is shown and the first status check is scheduled 3 seconds later;
                // checkPay then keeps polling.
                payForCardOnlineDialog = new PayForCardOnlineDialog(getMActivity(), setImage(data.getObject().qrCode), null);
                payForCardOnlineDialog.showDialog();
                handler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }


    /**
     * Drives the payment polling loop: each message runs one status check, and the check schedules
     * the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is destroyed, queued messages run no further checks, which ends
            // the loop.
            if (isDes) return;
            // Any other queued message with the same code is dropped, so only one check is
            // scheduled at a time.
            removeMessages(msg.what);
            checkPay();
        }
    };

    /**
     * Set in onDestroy and read by the handler so that polling stops after the screen is gone.
     */
    private boolean isDes;

    @Override
    protected void onDestroy() {
        // The flag is set before teardown so that any status check already queued does nothing.
        isDes = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 收款验证
     */
    private void checkPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("targetId", workOrderId);
        map.put("busType", "POT_6");
        NetWorks.Companion.paystatus(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                // "PAY_1" is the only status treated as paid: the QR dialog closes, event 18 is
                // posted to other screens, and this screen finishes.
                if (data.getObject().payStatus.equals("PAY_1")) {
                    if (payForCardOnlineDialog != null && payForCardOnlineDialog.isShowing())
                        payForCardOnlineDialog.dismissDialog();
                    EventBus.getDefault().post(new MessageEvent(18));
                    MyUtils.showToast(getMActivity(), "支付成功");
                    finish();
                } else {
                    // Any other status, and any failed request, schedules another check 1 second
                    // later, so polling stops only on payment or when the screen is destroyed.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onFail(String info) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }


    /**
     * 提交结算
     */
    private void commitPay(final int payWay, String payRemark) {
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        if (TextUtils.isEmpty(et_discount_money.getText().toString().trim())) {
            map.put("discountAmount", "0");
        } else {
            map.put("discountAmount", et_discount_money.getText().toString().trim());
        }
        map.put("amount", MyUtils.get2Point(needPayPrice));
        map.put("settleRemark", et_over_remark.getText().toString().trim());
        map.put("hasValuePay", isUserValueCard ? "1" : "0");
        map.put("valueAmount", valueAmount);
        // The payee is either the default worker or the one picked in the worker search; without
        // one, no payee fields are sent.
        if (getMoneyWorker != null) {
            map.put("payeeEmployeeId", getMoneyWorker.employeeId);           //收款员工id
            map.put("payeeEmployeeName", getMoneyWorker.employeeName);       //收款员工姓名
        }
        // payWay -1 marks payType "2" with blank pay-way fields; any other value sends payType "1"
        // and the remark as otherPayWay.
        if (payWay == -1) {
            map.put("payType", "2");
            map.put("payWay", "");
            map.put("otherPayWay", "");
        } else {
            map.put("payType", "1");
            map.put("otherPayWay", payRemark);
            // Dialog indexes 0 to 4 become server codes 1, 2, 3, 5 and 4, so indexes 3 and 4 swap
            // their codes; an index outside 0 to 4 sends no payWay key.
            switch (payWay) {
                case 0:
                    map.put("payWay", "1");
                    break;
                case 1:
                    map.put("payWay", "2");
                    break;
                case 2:
                    map.put("payWay", "3");
                    break;
                case 3:
                    map.put("payWay", "5");
                    break;
                case 4:
                    map.put("payWay", "4");
                    break;
            }
        }
        NetWorks.Companion.payWorkingOrderUnderline(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> data) {
                // On success other screens are told with event 18, the server's message is shown,
                // and this screen closes.
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(getMActivity(), data.getInfo());
                finish();
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }

    /**
     * 刷新付款方式状态
     */
    private void setPayType() {
        // On-tab mode hides the offline payment block and offers switching back to offline
        // payment; otherwise the label comes from the current needPayPrice, so this must run after
        // checkUserCard.
        if (isBorrow) {
            tv_sure_ending.setText("挂账");
            tv_borrow_or_underline.setText("线下支付");
            ll_underline_pay_layout.setVisibility(View.GONE);
        } else {
            if (needPayPrice > 0) {
                tv_sure_ending.setText("线下支付：（" + MyUtils.get2Point(needPayPrice) + "）");
            } else {
                tv_sure_ending.setText("立即结算");
            }
            tv_borrow_or_underline.setText("挂账");
            ll_underline_pay_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recalculation waits until the card balance has loaded.
        if (vipCardBean == null) return;
        checkUserCard();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the payee picker (request 13) with data is handled; the first
        // selected worker replaces the default payee shown in the dialog.
        if (requestCode == 13 && data != null) {
            List<WorkerBean> datas = (List<WorkerBean>) data.getSerializableExtra("datas");
            if (datas.size() > 0) {
                getMoneyWorker = datas.get(0);
                payUnderLineDialog.onResult(getMoneyWorker);
            }
        }
    }
}
