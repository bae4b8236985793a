/*
 * Undimmed pop-up menu anchored to the top end corner with two entries; a tap on either closes it
 * and reports which one through the callback.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quanotro.autopartscity.R;

public class CheckMenuDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;


    public CheckMenuDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_check_menu, null);

        view.findViewById(R.id.ll_filter).setOnClickListener(this);
        view.findViewById(R.id.ll_group_reset).setOnClickListener(this);

        // Same steps as the base helpers, but with top|end gravity, wrapped size and dimAmount 0.
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.dimAmount=0.f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the menu first; type 0 means filter and 1 means group reset. The
        // callback is called without a null check, so one must be supplied.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.ll_filter) {
            callback.onCallBack(0);
        } else if (id == R.id.ll_group_reset) {
            callback.onCallBack(1);
        }

    }

}
