/*
 * Settles one or several credit records, either as an offline payment recorded through
 * PayUnderLineDialog or as an online payment shown as a QR code. initData reads either a list of
 * records (when the "onkey" extra is true) or a single record, and works out the unpaid total and
 * the comma-joined record ids. It passes that total as the limit to MyUtils.setMoneyLimit for the
 * amount and discount fields, whose callbacks recompute realPay. commitOrder sends realPay
 * together with the form fields. An offline payment posts MessageEvent(15) and finishes; an online
 * payment starts handler-driven polling through checkPay until the server reports payment, then
 * posts the same event.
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
import android.widget.EditText;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.PayForCardOnlineDialog;
import com.quanotro.autopartscity.dialog.PayUnderLineDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseImageSelectActivity;
import com.quanotro.autopartscity.ui.second.adapter.ImageSelectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnAccountRecordFinishActivity extends BaseImageSelectActivity {
    private View ll_borrow_order_layout;
    private View ll_borrow_company_layout;
    private TextView tv_order_no;
    private TextView tv_company_name;
    private TextView tv_company_mobile;
    private EditText et_pay_money;
    private TextView tv_no_pay_amount;
    private EditText et_pay_remark;
    private EditText et_dis_money;
    private TextView tv_really_pay_money;
    private EditText et_list_order_no;
    private PayUnderLineDialog payUnderLineDialog;
    private PayForCardOnlineDialog payForCardOnlineDialog;
    /**
     * Employee recorded as payee for an offline payment. Filled from the first result of
     * getDefaultWorker or from the worker picked in WorkerSearchActivity, and sent only when set.
     */
    private WorkerBean getMoneyWorker;
    /**
     * True when launched with "onkey" set, meaning a list of records is settled at once.
     */
    private boolean isOneKey;
    private List<RecordBean> recordBeanList;
    private RecordBean recordBean;
    /**
     * Sum of the unpaid amounts of the records being settled; starts at 0 and is accumulated only
     * in initData.
     */
    private double noPayAmount;
    /**
     * Amount after discount, recomputed by calcFinalMoney and sent as "amount"; stays 0 until the
     * amount field has text.
     */
    private double realPay;
    /**
     * Ids sent to the server: a single id, or ids joined by commas such as "a,b,c" in the list
     * case.
     */
    private String creditorLogIds;
    private String creditorCompanyId;
    /**
     * Id of the settlement log returned by the online payment; checkPay polls its status.
     */
    private String settleLogId;
    /**
     * Set in onDestroy so that delayed handler messages arriving afterwards stop the polling.
     */
    private boolean isDes;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_record_pay;
    }

    @Override
    protected void initView() {
        setTitleText("挂账结款");
        initImageGridView();
        // Setting MAX_IMAGE and the adapter limit together allows one proof image, which
        // commitOrder sends as payProof.
        imageSelectAdapter.setMaxCount(MAX_IMAGE = 1);

        ll_borrow_order_layout = findViewById(R.id.ll_borrow_order_layout);
        tv_order_no = findViewById(R.id.tv_order_no);
        ll_borrow_company_layout = findViewById(R.id.ll_borrow_company_layout);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_company_mobile = findViewById(R.id.tv_company_mobile);
        et_pay_money = findViewById(R.id.et_pay_money);
        tv_no_pay_amount = findViewById(R.id.tv_no_pay_amount);
        et_pay_remark = findViewById(R.id.et_pay_remark);
        et_dis_money = findViewById(R.id.et_dis_money);
        tv_really_pay_money = findViewById(R.id.tv_really_pay_money);
        et_list_order_no = findViewById(R.id.et_list_order_no);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.tv_pay_online).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isOneKey = getIntent().getBooleanExtra("onkey", false);
        if (isOneKey) {
            // Company name, phone and company id are taken from the first record only. With an
            // empty list, the get(0) calls throw IndexOutOfBoundsException.
            recordBeanList = (List<RecordBean>) getIntent().getSerializableExtra("select_datas");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < recordBeanList.size(); i++) {
                // The unpaid total is the sum of each record's amount; "100.50" and "49.50" give
                // 150.00. Each amount is parsed as a double before being added.
                noPayAmount += Double.parseDouble(recordBeanList.get(i).amount);
                // A comma goes only before the second and later ids, so two ids give "id1,id2"
                // with no trailing comma.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(recordBeanList.get(i).creditorLogId);
            }
            creditorLogIds = sb.toString();
            ll_borrow_company_layout.setVisibility(View.VISIBLE);
            tv_company_name.setText(recordBeanList.get(0).companyName);
            tv_company_mobile.setText(recordBeanList.get(0).phone);
            creditorCompanyId = recordBeanList.get(0).creditorCompanyId;
        } else {
            // In the single-record path the record comes from the "data" extra, and its amount
            // alone is the unpaid total.
            recordBean = (RecordBean) getIntent().getSerializableExtra("data");
            noPayAmount = Double.parseDouble(recordBean.amount);
            ll_borrow_order_layout.setVisibility(View.VISIBLE);
            tv_order_no.setText(recordBean.workOrderNo);
            creditorCompanyId = recordBean.creditorCompanyId;
            creditorLogIds = recordBean.creditorLogId;
        }
        // realPay is still 0 here, so the final-amount label starts as "¥" followed by zero
        // formatted by get2Point.
        tv_no_pay_amount.setText("未结款金额：" + MyUtils.get2Point(noPayAmount));
        tv_really_pay_money.setText("¥" + MyUtils.get2Point(realPay));
        // The same unpaid total is the limit for both the amount and the discount field.
        MyUtils.setMoneyLimit(et_pay_money, MyUtils.get2Point(noPayAmount), new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... params) {
                calcFinalMoney();
            }
        });

        MyUtils.setMoneyLimit(et_dis_money, MyUtils.get2Point(noPayAmount), new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... params) {
                calcFinalMoney();
            }
        });
    }

    /**
     * The final amount is the entered amount minus the discount, but the discount is subtracted
     * only when the amount is non-zero. For example, amount 100 and discount 20 give 80, while an
     * empty amount gives 0 whatever the discount. Both fields are read fresh on each call, so the
     * order of edits does not matter.
     */
    private void calcFinalMoney() {
        String pay = et_pay_money.getText().toString().trim();
        realPay = 0;
        if (!TextUtils.isEmpty(pay)) {
            realPay = Double.parseDouble(pay);
        }

        String discount = et_dis_money.getText().toString().trim();
        if (!TextUtils.isEmpty(discount) && realPay != 0) {
            realPay -= Double.parseDouble(discount);
        }
        tv_really_pay_money.setText("¥" + MyUtils.get2Point(realPay));
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed and the amount checked before either payment path; an empty
        // amount stops both.
        AtyUtils.closeSoftInput(getMActivity());
        if (TextUtils.isEmpty(et_pay_money.getText().toString().trim())) {
            MyUtils.showToast(getMActivity(), "请输入要结算的金额");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_pay_online:
                //在线支付
                commitOrder(-1, "");
                break;

            case R.id.tv_pay:
                //线下支付
                if (payUnderLineDialog == null) {
                    // The dialog is created once and reused. Its callback either asks for a payee
                    // (type -99) or commits with the chosen type and the extra text in params[0].
                    payUnderLineDialog = new PayUnderLineDialog(getMActivity(), new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... params) {
                            if (type == -99) {
                                //选择收款人
                                startActivityForResult(new Intent(getMActivity(), WorkerSearchActivity.class)
                                        .putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", ""))
                                        .putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", ""))
                                        .putExtra("title", "选择收款人")
                                        .putExtra("single", true), 13);
                            } else {
                                // Any type other than -99 is an offline pay-way index, which
                                // commitOrder maps to a payWay code.
                                commitOrder(type, (String) params[0]);
                            }
                        }
                    });
                }
                // The dialog is shown first. The default payee is fetched only while none is
                // chosen, and it reaches the dialog later through onResult.
                payUnderLineDialog.showDialog();
                if (getMoneyWorker == null) {
                    getDefaultWorker();
                }
                break;
        }
    }

    /**
     * Uses the first employee on page 1 of an empty search as the default payee. A null or empty
     * list leaves getMoneyWorker unset, and a failure only shows a toast.
     */
    private void getDefaultWorker() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        params.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        params.put("page", String.valueOf(1));
        params.put("searchContent", "");
        NetWorks.Companion.searchMyWorker(params, new CommonObserver<CommonBean<List<WorkerBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<WorkerBean>> bean) {
                dismissDialog();
                if (bean.getObject() != null) {
                    if (bean.getObject().size() > 0) {
                        getMoneyWorker = bean.getObject().get(0);
                        payUnderLineDialog.onResult(getMoneyWorker);
                    }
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
     * Builds one parameter map for both payment paths. Group and shop ids come from SpUtils, and
     * the amounts are sent as the raw trimmed field text, except "amount", which is realPay
     * formatted by get2Point.
     */
    private void commitOrder(int type, String otherPayWay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        params.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        params.put("creditorCompanyId", creditorCompanyId);
        params.put("creditorLogIds", creditorLogIds);
        params.put("settledAmount", et_pay_money.getText().toString().trim());
        params.put("remark", et_pay_remark.getText().toString().trim());
        params.put("discountAmount", et_dis_money.getText().toString().trim());
        params.put("amount", MyUtils.get2Point(realPay));
        params.put("serialNo", et_list_order_no.getText().toString().trim());
        if (getMoneyWorker != null) {
            params.put("payeeEmployeeId", getMoneyWorker.employeeId);           //收款员工id
            params.put("payeeEmployeeName", getMoneyWorker.employeeName);       //收款员工姓名
        }
        // Only the first uploaded image is used, matching the one-image limit; with no image,
        // payProof is an empty string.
        if (imageArr.size() > 0) {
            params.put("payProof", imageArr.get(0).url);
        } else {
            params.put("payProof", "");
        }

        // Type -1 sends payType "2" with empty pay-way fields. Offline types send payType "1" and
        // map 0, 1, 2, 3 and 4 to payWay "1", "2", "3", "5" and "4". A type outside 0 to 4 sends
        // no payWay at all.
        if (type == -1) {
            params.put("payType", "2");
            params.put("payWay", "");
            params.put("otherPayWay", "");
        } else {
            params.put("payType", "1");
            params.put("otherPayWay", otherPayWay);
            switch (type) {
                case 0:
                    params.put("payWay", "1");
                    break;

                case 1:
                    params.put("payWay", "2");
                    break;

                case 2:
                    params.put("payWay", "3");
                    break;

                case 3:
                    params.put("payWay", "5");
                    break;

                case 4:
                    params.put("payWay", "4");
                    break;

            }
        }
        //-1为在线支付
        if (type == -1) {
            // On success, the base64 QR code is decoded and shown. Polling starts 3 seconds later
            // only if the server returned a settle log with a non-empty id; otherwise the dialog
            // appears with no status check.
            NetWorks.Companion.payForBorrowOrderOnLine(params, new CommonObserver<CommonBean<OtherInfo>>() {
                @Override
                public void onSuccess(CommonBean<OtherInfo> bean) {
                    dismissDialog();
                    Bitmap bitmap = setImage(bean.getObject().qrCode);
                    if (bean.getObject().settleLog != null && !TextUtils.isEmpty(bean.getObject().settleLog.settleLogId)) {
                        settleLogId = bean.getObject().settleLog.settleLogId;
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                    payForCardOnlineDialog = new PayForCardOnlineDialog(getMActivity(), bitmap, null);
                    payForCardOnlineDialog.showDialog();

                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        } else {
            NetWorks.Companion.payForBorrowOrder(params, new CommonObserver<CommonBean<OtherInfo>>() {
                @Override
                public void onSuccess(CommonBean<OtherInfo> bean) {
                    dismissDialog();
                    // Type 15 makes OnAccountRecordDetailActivity reload and
                    // OnAmountCompanyDetailActivity close, before this screen finishes.
                    EventBus.getDefault().post(new MessageEvent(15));
                    MyUtils.showToast(getMActivity(), bean.getInfo());
                    finish();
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
     * Nothing is registered with EventBus here; this screen only posts events.
     */
    @Override
    protected void setListener() {

    }

    /**
     * Each message clears any other queued messages with the same what and runs one status check.
     * checkPay then schedules the next check itself, so duplicates queued by repeated online
     * payments are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Pending messages are not removed on destroy; this check makes them do nothing.
            if (isDes) {
                return;
            }
            removeMessages(msg.what);
            checkPay();
        }
    };

    @Override
    protected void onDestroy() {
        isDes = true;
        super.onDestroy();
    }

    /**
     * Asks for the payment status of settleLogId. "PAY_1" closes the QR dialog, posts
     * MessageEvent(15) and finishes. Any other status, or a failed request, retries after 1 second
     * with no retry limit.
     */
    private void checkPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("targetId", settleLogId);
        params.put("busType", "POT_10");
        NetWorks.Companion.paystatus(params, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                if (bean.getObject().payStatus.equals("PAY_1")) {
                    if (payForCardOnlineDialog != null && payForCardOnlineDialog.isShowing()) {
                        payForCardOnlineDialog.dismissDialog();
                    }
                    EventBus.getDefault().post(new MessageEvent(15));
                    MyUtils.showToast(getMActivity(), bean.getInfo());
                    finish();
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onFail(String msg) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    //将base64转换成bitmap图片
    public static Bitmap setImage(String base64string) {
        // Decodes with Base64.DEFAULT; bytes that do not form an image make decodeByteArray return
        // null.
        byte[] bytes = Base64.decode(base64string, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                if (data != null) {
                    List<WorkerBean> maps = (List<WorkerBean>) data.getSerializableExtra("datas");
                    if (maps.size() > 0) {
                        getMoneyWorker = maps.get(0);
                        payUnderLineDialog.onResult(getMoneyWorker);
                    }
                }
                break;
        }
    }
}
