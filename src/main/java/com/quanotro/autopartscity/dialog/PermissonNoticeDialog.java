/*
 * Shows a notice text and reports its closing through a DialogCallback with code 1. The callback
 * is tied to the dialog's dismissal rather than to the button, so it fires however the dialog is
 * dismissed.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;

public class PermissonNoticeDialog extends BaseDialog implements View.OnClickListener{

    private DialogCallback callback;
    private TextView tv_notice_text;

    public PermissonNoticeDialog(Context context, String s, DialogCallback callback) {
        super(context);
        this.callback = callback;
        tv_notice_text.setText(s);
        // Uses the dialog built by initDialog. Because the listener is registered here, the
        // dismiss that tv_sure triggers also reaches the callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCallBack(1);
                }
            }
        });
    }

    @Override
    public Dialog  initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_permission_notice, null);

        tv_notice_text = inflate.findViewById(R.id.tv_notice_text);
        inflate.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(inflate,context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Only tv_sure is registered. Dismissing runs the listener set in the constructor, which
        // calls the callback.
        dismissDialog();
    }

}
