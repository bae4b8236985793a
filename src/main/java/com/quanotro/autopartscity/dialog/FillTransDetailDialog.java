/*
 * Edits a transfer note in a centred dialog prefilled with the given text and with the cursor at
 * its end. Confirming with a blank note shows a toast and keeps the dialog open. Otherwise the
 * trimmed note goes to the callback with code 1 before the dialog closes, and cancel closes it
 * without a callback.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.utils2.MyUtils;

public class FillTransDetailDialog extends BaseDialog implements View.OnClickListener {
    private EditText et_input_detail;

    private DialogCallback callback;

    public FillTransDetailDialog(Context context, String detail, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // et_input_detail is set up in initDialog, so initDialog must already have run within
        // super(context) for this to work.
        et_input_detail.setText(detail);
        // A null detail makes detail.length() throw; the exception is caught and printed so
        // construction still finishes, leaving the cursor wherever setText put it.
        try {
            et_input_detail.setSelection(detail.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    @Override
    public Dialog initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_input_trans_detail, null);
        et_input_detail = inflate.findViewById(R.id.et_input_detail);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(inflate, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;

            case R.id.tv_sure:
                // Whitespace-only notes count as empty because the text is trimmed before the
                // check.
                if (TextUtils.isEmpty(et_input_detail.getText().toString().trim())) {
                    MyUtils.showToast(context, "请输入转账说明", Gravity.CENTER);
                    return;
                }
                // The callback gets the trimmed note, so leading and trailing spaces the user
                // typed are not passed on.
                if (callback != null) callback.onCallBack(1, et_input_detail.getText().toString().trim());
                dismissDialog();
                break;
        }
    }
}
