/*
 * Shows a bottom-anchored pay-password entry built from a PayPasswordView. Once the
 * PasswordEditText reports that every digit is filled, the dialog closes and the entered string
 * goes to the callback with code 1. The forgot-password link opens SetPayPwdActivity with type 1
 * and leaves this dialog open.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.SetPayPwdActivity;
import com.quanotro.autopartscity.weidgt.PasswordEditText;
import com.quanotro.autopartscity.weidgt.PayPasswordView;

public class FillPayPwdDialog extends BaseDialog implements View.OnClickListener {
    private PasswordEditText passwordEdt;
    private TextView tv_forget_pwd;

    private DialogCallback callback;

    public FillPayPwdDialog(Context context, final DialogCallback callback) {
        super(context);
        this.callback = callback;
        // passwordEdt is only assigned in initDialog, so this line depends on initDialog having
        // already run inside super(context).
        passwordEdt.setPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String s) {
                // The dialog closes before the callback runs, so a callback that reopens or
                // replaces it does not race this dismissal.
                dismissDialog();
                if (callback != null) {
                    callback.onCallBack(1, s);
                }
            }
        });
    }

    @Override
    public Dialog initDialog(Context context) {
        // The content comes from a PayPasswordView constructed in code rather than an inflated
        // layout, and its children are looked up by id inside that view.
        PayPasswordView inflate = new PayPasswordView(context);
        passwordEdt = inflate.findViewById(R.id.passwordEdt);
        tv_forget_pwd = inflate.findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(this);
        return initMatchDialog(inflate, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                // The activity is started on top without dismissing the dialog, so the dialog is
                // still showing when the user returns.
                context.startActivity(new Intent(context, SetPayPwdActivity.class).putExtra("type", 1));
                break;
        }
    }
}
