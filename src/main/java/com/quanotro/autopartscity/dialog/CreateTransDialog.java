/*
 * Confirmation dialog for a transfer to a shop, showing the recipient, the amount and the chosen
 * payment method. The pay-way row opens a SelectTransPayDialog seeded with the current choice, and
 * its reply replaces payWay and the label. Confirm dismisses the dialog and passes type 1 with
 * payWay to the callback.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;

public class CreateTransDialog extends BaseDialog implements View.OnClickListener {

    private String payWay="2";//0余额，1支付宝支付 2微信支付
    private DialogCallback callback;
    private TextView tv_2_username;
    private TextView tv_trans_amount;
    private TextView tv_pay_way_name;

    public CreateTransDialog(Context context, String shopName, String amount, DialogCallback callback) {
        // The text views can be filled here because initDialog bound them inside super(); payWay,
        // by contrast, only gets its default "2" after super() returns.
        super(context);
        this.callback = callback;
        tv_2_username.setText("向" + shopName + "转账");
        tv_trans_amount.setText(amount);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_trans_create, null);

        tv_2_username = view.findViewById(R.id.tv_2_username);
        tv_trans_amount = view.findViewById(R.id.tv_trans_amount);
        tv_pay_way_name = view.findViewById(R.id.tv_pay_way_name);

        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure_2_trans).setOnClickListener(this);
        view.findViewById(R.id.ll_pay_way).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pay_way) {

            SelectTransPayDialog selectTransPayDialog = new SelectTransPayDialog(context, payWay, new DialogCallback() {
                @Override
                public void onCallBack(int type, Object... args) {
                    // The returned type becomes the new code, e.g. 1 gives payWay "1" and the
                    // matching label; a type outside 0 to 2 still changes payWay but leaves the
                    // label as it was.
                    payWay=String.valueOf(type);
                    switch (type){
                        case 0:
                            tv_pay_way_name.setText("余额支付");
                            break;
                        case 1:
                            tv_pay_way_name.setText("支付宝支付");
                            break;
                        case 2:
                            tv_pay_way_name.setText("微信支付");
                            break;
                    }

                }
            });
            // A new pay dialog is built on every tap.
            selectTransPayDialog.showDialog();


        } else if (id == R.id.tv_sure_2_trans) {
            dismissDialog();
            // Reports type 1 with the payWay code as a string; there is no null check, so a
            // callback must be given.
            callback.onCallBack(1,payWay);

        }else if (id == R.id.iv_cancel) {
            dismissDialog();
        }

    }
}
