/*
 * Asks for a count in a centred dialog. Confirming with a blank or whitespace-only field shows a
 * toast and keeps the dialog open. Otherwise the trimmed text is passed to the callback with code
 * 1 and the dialog closes, while cancel just closes it.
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

public class FillNumberDialog extends BaseDialog implements View.OnClickListener {
    private EditText tv_notice_text;

    private DialogCallback callback;

    public FillNumberDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_input_number, null);
        tv_notice_text = inflate.findViewById(R.id.tv_notice_text);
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
                // Trimming first means input made only of spaces is rejected the same way as an
                // empty field.
                if (TextUtils.isEmpty(tv_notice_text.getText().toString().trim())) {
                    MyUtils.showToast(context, "请输入盘后数量", Gravity.CENTER);
                    return;
                }
                // The value is handed over as the trimmed string, not a parsed number, and the
                // callback runs before the dialog is dismissed.
                if (callback != null)
                    callback.onCallBack(1, tv_notice_text.getText().toString().trim());
                dismissDialog();
                break;
        }
    }
}
