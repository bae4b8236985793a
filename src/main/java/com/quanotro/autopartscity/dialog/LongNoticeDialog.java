/*
 * Shows a block of notice text in a centred dialog with a confirm button. The callback fires with
 * code 1 from the dismiss listener rather than from the button, so it runs however the dialog is
 * closed.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;

public class LongNoticeDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_notice_text;

    private DialogCallback callback;

    public LongNoticeDialog(Context context, String text, final DialogCallback callback) {
        super(context);
        this.callback = callback;
        tv_notice_text.setText(text);
        // Because this hooks dismissal of the underlying dialog, closing through the confirm
        // button, the back key or any other dismiss call all reach the callback the same way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) callback.onCallBack(1);
            }
        });
    }

    @Override
    public Dialog initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_long_permission_notice, null);

        tv_notice_text = inflate.findViewById(R.id.tv_notice_text);

        inflate.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(inflate, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first, and the dismiss listener then delivers the
        // callback, so the switch cases add nothing further.
        dismissDialog();
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;

            case R.id.tv_sure:
                break;
        }
    }
}
