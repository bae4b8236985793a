/*
 * Shows a centered confirmation dialog with a message and two buttons, and reports the tap to a
 * DialogCallback: 0 for the left cancel button, 1 for the right confirm button. initDialog fills
 * the view fields, and the chained text setters write to those views, so the setters work only
 * once the views exist.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;

public class Sure2DeleteDialog extends BaseDialog implements View.OnClickListener {
    private String title;
    private TextView tv_notice_text;
    private View v_middle_line;
    private TextView tv_cancel;
    private TextView tv_sure;
    private DialogCallback callback;

    public Sure2DeleteDialog(Context context, String title, DialogCallback callback) {
        super(context);
        this.title = title;
        this.callback = callback;
        // The view fields must already be assigned by initDialog when super(context) returns,
        // since the message is set right after.
        tv_notice_text.setText(title);
    }

    /**
     * Passing false hides the cancel button and its divider; nothing shows them again, so a later
     * call with true leaves them hidden.
     */
    public void showDialog(boolean showCancel) {
        super.showDialog();
        if (!showCancel) {
            v_middle_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_cancel_order, null);
        tv_notice_text = view.findViewById(R.id.tv_notice_text);
        v_middle_line = view.findViewById(R.id.v_middle_line);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, for either button.
        dismissDialog();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (callback != null) {
                    callback.onCallBack(0);
                }
                break;
            case R.id.tv_sure:
                if (callback != null) {
                    callback.onCallBack(1);
                }
                break;
        }
    }

    public Sure2DeleteDialog setContentGravity(int gravity) {
        tv_notice_text.setGravity(gravity);
        return this;
    }

    public Sure2DeleteDialog setRightText(String textStr) {
        tv_sure.setText(textStr);
        return this;
    }

    public Sure2DeleteDialog setLeftText(String textStr) {
        tv_cancel.setText(textStr);
        return this;
    }
}
