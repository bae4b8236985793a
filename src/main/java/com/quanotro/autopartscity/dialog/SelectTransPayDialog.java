/*
 * Shows a centred payment picker with three options and a cancel icon. A type string decides which
 * option's check image is visible. On each show it requests user info and writes the account
 * balance into the balance row. A tap closes the dialog and reports 0, 1 or 2 for the chosen
 * option; cancel reports nothing.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.UserInfoBean;
import com.quanotro.autopartscity.mvp.presenter.UserInfoPresenter;
import com.quanotro.autopartscity.mvp.view.UserInfoView;

public class SelectTransPayDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_pay_3;
    private ImageView iv_pay_1;
    private ImageView iv_pay_2;
    private TextView tv_balance;
    private DialogCallback callback;

    public SelectTransPayDialog(Context context, String type, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // type must be non-null, because equals is called on it. Any value other than "0", "1" or
        // "2" hides all three images. The codes follow the ones onClick sends: "0" goes with
        // iv_pay_3, "1" with iv_pay_1 and "2" with iv_pay_2.
        iv_pay_3.setVisibility(type.equals("0") ? View.VISIBLE : View.GONE);
        iv_pay_1.setVisibility(type.equals("1") ? View.VISIBLE : View.GONE);
        iv_pay_2.setVisibility(type.equals("2") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // A new UserInfoPresenter is built on every show, so the balance is requested again each
        // time, and only after super.showDialog().
        new UserInfoPresenter(new UserInfoView() {
            @Override
            public void onGetUserInfo(UserInfoBean userInfoBean) {
                // TextUtils.isEmpty is also true for null, so a missing or empty balance is shown
                // as 0.
                if (TextUtils.isEmpty(userInfoBean.getBalance())) {
                    tv_balance.setText("余额支付（剩余" + "0" + "）");
                } else {
                    tv_balance.setText("余额支付（剩余" + userInfoBean.getBalance() + "）");
                }
            }

            @Override
            public void onFail(String info) {

            }
        }).getUserInfo();
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_pay, null);
        iv_pay_3 = view.findViewById(R.id.iv_pay_3);
        iv_pay_1 = view.findViewById(R.id.iv_pay_1);
        iv_pay_2 = view.findViewById(R.id.iv_pay_2);
        tv_balance = view.findViewById(R.id.tv_balance);
        view.findViewById(R.id.ll_pay_3).setOnClickListener(this);
        view.findViewById(R.id.ll_pay_1).setOnClickListener(this);
        view.findViewById(R.id.ll_pay_2).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so every tap on a listened view closes the dialog. callback is
        // then used without a null check, so a pay option needs a non-null callback.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.iv_cancel) {
        } else if (id == R.id.ll_pay_3) {
            // ll_pay_3 reports 0, the same code that makes iv_pay_3 visible in the constructor.
            callback.onCallBack(0);
        } else if (id == R.id.ll_pay_1) {
            callback.onCallBack(1);
        }else if (id == R.id.ll_pay_2) {
            callback.onCallBack(2);
        }
    }
}
