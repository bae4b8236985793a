/*
 * Shows a centered confirmation dialog with three buttons, and calls a DialogCallback only when
 * one of the two confirming buttons is tapped.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.quanotro.autopartscity.R;

public class Sure2RubbishDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;

    public Sure2RubbishDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sure_2_rubbish, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure_back).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first.
        dismissDialog();
        switch (v.getId()) {
            // Cancel only closes the dialog; the callback is not called.
            case R.id.tv_cancel:
                break;
            // Both confirming buttons report the same value 1, so the caller cannot tell them
            // apart.
            case R.id.tv_sure_back:
            case R.id.tv_sure:
                if (callback != null) {
                    callback.onCallBack(1);
                }
                break;
        }
    }
}
