/*
 * Shows a centred voice-listening layout whose only wired control, iv_cancel, closes it.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.quanotro.autopartscity.R;

public class ListenerVoiceDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;

    public ListenerVoiceDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_voice_listener, null);

        inflate.findViewById(R.id.iv_cancel).setOnClickListener(this);
        return initMatchDialog(inflate, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the id is checked, so the switch below does not affect closing;
        // any view given this listener closes the dialog.
        dismissDialog();
        switch (v.getId()) {

            case R.id.iv_cancel:
                break;
        }
    }
}
