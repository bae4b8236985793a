/*
 * Loads a membership-card order by the id passed in the intent and lets staff pick a salesperson,
 * a discount, a remark and an online or offline payment before submitting it. initData fills
 * vipCardResultInfo, updateUI renders it as a stored-value card or a count card, and onClick
 * routes taps to worker pickers, the offline payment dialog or commitOrder. An online payment
 * shows a Base64-decoded QR image, and a Handler then polls checkPay until the status is PAY_1. An
 * offline payment goes straight to paySuccess, and onActivityResult writes the picked workers back
 * into the order data and getMoneyWorker.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.MainActivity;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardService;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.PayForCardOnlineDialog;
import com.quanotro.autopartscity.dialog.PayUnderLineDialog;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.VIPCardResult;
import com.quanotro.autopartscity.utils.AppManager;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户点击办卡
 */
public class BuildCardConfirmActivity extends BaseActivity2 {

    private View rl_value_layout;   //充值卡布局
    private View v_set_layout;      //次项卡布局
    private TextView tv_card_price; //会员卡余额，充值的钱
    private TextView tv_give_money; //会员卡赠送的钱
    private EditText et_off_price;  //抹零的钱
    private TextView tv_company_name;   //服务企业
    private TextView tv_sale_employee;  //销售人员
    private TextView et_mark;   //备注
    private ImageView iv_selection_online;  //线上付款选项
    private ImageView iv_selection_underline;   //线下付款选项
    private Button btn_card_pay_next;   //支付按钮

    /**
     * Stays null until initData succeeds, so onClick refuses every tap while it is null.
     */
    private VIPCardResult vipCardResultInfo;    //从服务器获取的办卡订单数据

    private PayUnderLineDialog payUnderLineDialog;
    private PayForCardOnlineDialog payForCardOnlineDialog;
    /**
     * The payee sent with the order: defaulted to the salesperson when the offline dialog first
     * opens, replaced by a request-code 13 pick, and omitted from the request while null.
     */
    private WorkerBean getMoneyWorker;
    /**
     * Defaults to false, so offline is the starting mode; updateUI and setImageSelect read it to
     * label the pay button.
     */
    private boolean isPayOnline;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_card_confirm;
    }

    @Override
    protected void initView() {
        setTitleText("办卡");
        rl_value_layout = findViewById(R.id.rl_value_layout);
        v_set_layout = findViewById(R.id.v_set_layout);
        tv_card_price = findViewById(R.id.tv_card_price);
        tv_give_money = findViewById(R.id.tv_give_money);
        et_off_price = findViewById(R.id.et_off_price);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_sale_employee = findViewById(R.id.tv_sale_employee);
        et_mark = findViewById(R.id.et_mark);
        iv_selection_online = findViewById(R.id.iv_selection_online);
        iv_selection_underline = findViewById(R.id.iv_selection_underline);
        btn_card_pay_next = findViewById(R.id.btn_card_pay_next);

        // The activity is the listener for all four views, and onClick tells them apart by view
        // id.
        findViewById(R.id.ll_pay_online).setOnClickListener(this);
        findViewById(R.id.ll_pay_underline).setOnClickListener(this);
        btn_card_pay_next.setOnClickListener(this);
        findViewById(R.id.ll_select_saler).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        showWaitDialog();
        // Stores the order id in cardOrderId while building the request; commitOrder and checkPay
        // reuse it.
        map.put("cardOrderId", cardOrderId = getIntent().getStringExtra("id"));
        NetWorks.Companion.getCardOrderInfo(map, new CommonObserver<CommonBean<VIPCardResult>>() {
            @Override
            public void onSuccess(CommonBean<VIPCardResult> result) {
                dismissDialog();
                vipCardResultInfo = result.getObject();
                updateUI();
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                // On failure vipCardResultInfo stays null, so every later tap only shows the error
                // toast.
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    /**
     * A valueCard with a non-empty id wins over a clubCard; with neither, both layouts keep their
     * XML visibility, while the order fields below are always written. Example: rechargeAmount 500
     * and giveAmount 50 show "冲500元" and "50元".
     */
    private void updateUI() {
        if (vipCardResultInfo.valueCard != null && !TextUtils.isEmpty(vipCardResultInfo.valueCard.valueCardId)) {
            rl_value_layout.setVisibility(View.VISIBLE);
            v_set_layout.setVisibility(View.GONE);
            tv_card_price.setText("冲" + vipCardResultInfo.valueCard.rechargeAmount + "元");
            tv_give_money.setText(vipCardResultInfo.valueCard.giveAmount + "元");
        } else if (vipCardResultInfo.clubCard != null && !TextUtils.isEmpty(vipCardResultInfo.clubCard.clubCardId)) {
            rl_value_layout.setVisibility(View.GONE);
            v_set_layout.setVisibility(View.VISIBLE);
            // Gift services get numbered lines and main services do not, via the isIndex flag of
            // transString.
            vipCardResultInfo.clubCard.giveServiceString = transString(vipCardResultInfo.clubCard.giveService, true);
            vipCardResultInfo.clubCard.mainServiceString = transString(vipCardResultInfo.clubCard.mainService, false);
            ImageView img_pic = findViewById(R.id.iv_card_image);
            JustGlide.justGlide(getMActivity(), vipCardResultInfo.clubCard.cardCover, img_pic, R.mipmap.img_default);
            TextView tv_price = findViewById(R.id.tv_price);
            tv_price.setText("¥" + vipCardResultInfo.clubCard.price);
            TextView tv_card_name = findViewById(R.id.tv_card_name);
            tv_card_name.setText(vipCardResultInfo.clubCard.cardName);   //会员卡名称
            TextView tv_card_description = findViewById(R.id.tv_card_description);
            tv_card_description.setText(vipCardResultInfo.clubCard.mainServiceString +
                    "　有效期" + vipCardResultInfo.clubCard.effectiveDays + "天"); //会员卡描述
            TextView tv_service_list = findViewById(R.id.tv_service_list);
            tv_service_list.setText(vipCardResultInfo.clubCard.giveServiceString);

            View ll_card_bg = findViewById(R.id.ll_card_bg);
            ImageView mark = findViewById(R.id.iv_mark);
            mark.setVisibility(View.GONE);
            TextView tv_give_text = findViewById(R.id.tv_give_text);
            ll_card_bg.setBackgroundResource(R.drawable.card_bg_yellow);
        }
        TextView tv_carer_name = findViewById(R.id.tv_carer_name);
        // Owner name and mobile are joined with a full-width space.
        tv_carer_name.setText(vipCardResultInfo.orderInfo.ownerName + "　" + vipCardResultInfo.orderInfo.ownerMobile);
        TextView tv_do_time = findViewById(R.id.tv_do_time);
        tv_do_time.setText(vipCardResultInfo.orderInfo.doTime);
        TextView tv_sale_price = findViewById(R.id.tv_sale_price);
        tv_sale_price.setText("¥" + vipCardResultInfo.orderInfo.salesAmount);
        //底部
        if (isPayOnline) {
            btn_card_pay_next.setText("线上支付(" + vipCardResultInfo.orderInfo.salesAmount + ")元");
        } else {
            btn_card_pay_next.setText("线下支付(" + vipCardResultInfo.orderInfo.salesAmount + ")元");
        }
        tv_company_name.setText(vipCardResultInfo.orderInfo.shopName);
        TextView tv_carder_employee = findViewById(R.id.tv_carder_employee);
        tv_carder_employee.setText(vipCardResultInfo.orderInfo.employeeName);
        tv_sale_employee.setText(vipCardResultInfo.orderInfo.salesEmployeeName);

        // Ties the discount field to salesAmount through MyUtils.setMoneyLimit; the callback given
        // here does nothing.
        MyUtils.setMoneyLimit(et_off_price, vipCardResultInfo.orderInfo.salesAmount, new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... values) {

            }
        });

    }

    /**
     * Joins one line per service as name, count and "次", with a newline only between entries.
     * Example: [Wash×3, Wax×1] with isIndex true gives "1.Wash3次\n2.Wax1次", with false
     * "Wash3次\nWax1次"; an empty list gives "".
     */
    private String transString(List<VipCardService> datas, boolean isIndex) {
        StringBuilder mainService = new StringBuilder();
        for (int n = 0; n < datas.size(); n++) {
            if (mainService.length() > 0) {
                mainService.append("\n");
            }
            if (isIndex) {
                mainService.append(n + 1);
                mainService.append(".");
            }
            mainService.append(datas.get(n).projectName);    //名称
            mainService.append(datas.get(n).times);         //次数
            mainService.append("次");
        }
        return mainService.toString();
    }

    @Override
    public void onClick(View v) {
        // Every action needs the loaded order, including the pickers, which read groupId and
        // shopId from it.
        if (vipCardResultInfo == null) {
            MyUtils.showToast(getMActivity(), "信息有误，请重新下单。");
            return;
        }
        if (v.getId() == R.id.ll_pay_online) { //线上支付
            isPayOnline = true;
            setImageSelect();
        } else if (v.getId() == R.id.ll_pay_underline) {  //线下支付
            isPayOnline = false;
            setImageSelect();
        } else if (v.getId() == R.id.ll_select_saler) { //销售人员
            // Request code 11 marks the salesperson pick in onActivityResult.
            startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class)
                    .putExtra("groupId", vipCardResultInfo.orderInfo.groupId)
                    .putExtra("shopId", vipCardResultInfo.orderInfo.shopId).putExtra("title", "选择销售人员").putExtra("single", true), 11);
        } else if (v.getId() == R.id.btn_card_pay_next) { //支付订单
            if (isPayOnline) {
                // -1 is the value commitOrder treats as online payment; the other-pay text is
                // unused then.
                commitOrder(-1, "");
            } else {
                // The dialog is built once and reused, so its callback and the chosen payee
                // persist across openings.
                if (payUnderLineDialog == null) {
                    payUnderLineDialog = new PayUnderLineDialog(getMActivity(), new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... values) {
                            // -99 asks for a payee picker under request code 13; any other type is
                            // an offline method index, with values[0] as the other-pay text.
                            if (type == -99) {
                                startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class)
                                        .putExtra("groupId", vipCardResultInfo.orderInfo.groupId).putExtra("shopId", vipCardResultInfo.orderInfo.shopId).putExtra("title", "选择收款人").putExtra("single", true), 13);
                            } else {
                                commitOrder(type, (String) values[0]);
                            }
                        }
                    });
                }
                // Only the first opening copies the salesperson into the payee; a later
                // salesperson change does not update it.
                if (getMoneyWorker == null) {
                    getMoneyWorker = new WorkerBean();
                    getMoneyWorker.employeeId = vipCardResultInfo.orderInfo.salesEmployeeId;
                    getMoneyWorker.employeeName = vipCardResultInfo.orderInfo.salesEmployeeName;
                }
                payUnderLineDialog.onResult(getMoneyWorker);
                payUnderLineDialog.showDialog();

            }
        }
    }

    /**
     * Each message runs one checkPay, which schedules the next message itself; removeMessages
     * drops any duplicate already queued, and once isDes is set the loop ends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDes) {
                return;
            }
            removeMessages(msg.what);
            checkPay();
        }
    };

    /**
     * payWay -1 submits an online order; 0 to 4 are offline method indexes. The amount is
     * salesAmount minus the discount, for example "199" minus "9.5" gives get2Point(189.5).
     */
    private void commitOrder(int payWay, String otherPayWay) {
        HashMap<String, String> map = new HashMap<>();
        showWaitDialog();
        map.put("cardOrderId", cardOrderId);   //购买单的ID
        String discountT = et_off_price.getText().toString().trim();
        // An empty discount field is sent and computed as zero.
        if (TextUtils.isEmpty(discountT)) {
            discountT = "0";
        }
        map.put("discountAmount", discountT);    //折让金额
        float discount = Float.parseFloat(discountT), sale = Float.parseFloat(vipCardResultInfo.orderInfo.salesAmount);
        map.put("amount", MyUtils.get2Point(sale - discount));  //实收金额
        map.put("salesEmployeeId", vipCardResultInfo.orderInfo.salesEmployeeId);   //销售员工Id
        // The name comes from the label, which onActivityResult updates together with
        // salesEmployeeId.
        map.put("salesEmployeeName", tv_sale_employee.getText().toString().trim());   //销售员工姓名
        if (getMoneyWorker != null) {
            map.put("payeeEmployeeId", getMoneyWorker.employeeId);           //收款员工id
            map.put("payeeEmployeeName", getMoneyWorker.employeeName);       //收款员工姓名
        }
        map.put("remark", et_mark.getText().toString().trim());   //备注
        if (payWay == -1) {  //线上支付
            map.put("payType", "2");
            map.put("payWay", "");
            map.put("otherPayWay", "");
        } else {  //线下
            map.put("payType", "1");
            map.put("otherPayWay", otherPayWay);
            // Index to code mapping is 0→1, 1→2, 2→3, 3→5, 4→4; any other index leaves payWay out
            // of the request.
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
        NetWorks.Companion.payVipCard(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> result) {
                dismissDialog();
                if (payWay == -1) {  //线上支付
                    payForCardOnlineDialog = new PayForCardOnlineDialog(getMActivity(),
                            setImage(result.getObject().qrCode), null);
                    payForCardOnlineDialog.showDialog();

                    // Polling starts three seconds after the QR code appears; checkPay repeats
                    // every second after that.
                    handler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    paySuccess(result);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    /**
     * Set once in initData and used as the order key by commitOrder and checkPay.
     */
    private String cardOrderId;
    /**
     * Set by onDestroy and read by the handler to stop polling.
     */
    private boolean isDes;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a queued poll message returns without calling checkPay.
        isDes = true;
        super.onDestroy();
    }

    /**
     * The busType depends on the intent extra cardType: 0 or absent sends POT_5, anything else
     * POT_4. Any status other than PAY_1, and any network failure, schedules another check one
     * second later, so polling lasts until paid or destroyed.
     */
    private void checkPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("targetId", cardOrderId);
        if (getIntent().getIntExtra("cardType", 0) == 0) {
            map.put("busType", "POT_5");
        } else {
            map.put("busType", "POT_4");
        }
        NetWorks.Companion.paystatus(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> result) {
                if (result.getObject().payStatus.equals("PAY_1")) {
                    paySuccess(result);
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    //代表已经支付成功
    private void paySuccess(CommonBean<OtherInfo> result) {
        // Only the online path creates this dialog, so it is null after an offline payment.
        if (payForCardOnlineDialog != null) {
            if (payForCardOnlineDialog.isShowing()) {
                payForCardOnlineDialog.dismissDialog();
            }
        }
        // Posts MessageEvent 24 on the default EventBus for any subscriber that refreshes card
        // data.
        EventBus.getDefault().post(new MessageEvent(24));

        new Sure2DeleteDialog(getMActivity(), "办卡成功！", new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... values) {
                // When the dialog reports type 0, every stacked activity except MainActivity and
                // ManagerSystemTemplateActivity is finished; this activity finishes in every case.
                if (type == 0) {
                    for (int n = 0; n < AppManager.activityStack.size(); n++) {
                        if (!(AppManager.activityStack.get(n) instanceof MainActivity) && !(AppManager.activityStack.get(n) instanceof ManagerSystemTemplateActivity)) {
                            AppManager.activityStack.get(n).finish();
                        }
                    }
                }
                finish();
            }
        }).setRightText("继续办卡").setLeftText("返回首页").showDialog();
    }

    /**
     * Decodes with Base64.DEFAULT; BitmapFactory.decodeByteArray returns null when the bytes are
     * not a supported image.
     */
    public static Bitmap setImage(String bitmap) {
        //将Base64字符串解码为byte数组，再转换为图片
        byte[] buffer = Base64.decode(bitmap, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A salesperson pick updates both the label and orderInfo.salesEmployeeId; an empty list
        // changes nothing.
        if (requestCode == 11 && data != null) {
            List<WorkerBean> datas = (List<WorkerBean>) data.getSerializableExtra("datas");
            if (datas.size() > 0) {
                WorkerBean workerInfo = datas.get(0);
                tv_sale_employee.setText(workerInfo.employeeName);
                vipCardResultInfo.orderInfo.salesEmployeeId = workerInfo.employeeId;
            }
        }
        // A payee pick replaces getMoneyWorker and pushes it into the already open offline dialog.
        if (requestCode == 13 && data != null) {
            List<WorkerBean> datas = (List<WorkerBean>) data.getSerializableExtra("datas");
            if (datas.size() > 0) {
                WorkerBean workerInfo = datas.get(0);
                getMoneyWorker = workerInfo;
                payUnderLineDialog.onResult(getMoneyWorker);
            }
        }
    }

    /**
     * The button shows salesAmount before any discount, since the discount field is only read in
     * commitOrder.
     */
    private void setImageSelect() {
        iv_selection_online.setImageResource(isPayOnline ? R.mipmap.select : R.mipmap.noselect);
        iv_selection_underline.setImageResource(!isPayOnline ? R.mipmap.select : R.mipmap.noselect);
        if (isPayOnline) {
            btn_card_pay_next.setText("线上支付(" + vipCardResultInfo.orderInfo.salesAmount + ")元");
        } else {
            btn_card_pay_next.setText("线下支付(" + vipCardResultInfo.orderInfo.salesAmount + ")元");
        }
    }
}
