/*
 * Drop-down menu pinned to the top of the window, with three rows: create group, add friend and
 * black list. Tapping a row closes the menu and reports a number for that row. Unlike the other
 * dialogs here, initDialog builds its own Dialog with the SimpleDialog style. It sizes the window
 * to wrap its content rather than using a BaseDialog helper.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quanotro.autopartscity.R;

public class SelectAddWayDialog extends BaseDialog implements View.OnClickListener{
    private DialogCallback callback;
    public SelectAddWayDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_selectaddway, null);
        view.findViewById(R.id.ll_creategroup).setOnClickListener(this);
        view.findViewById(R.id.ll_addfriend).setOnClickListener(this);
        view.findViewById(R.id.ll_black_list).setOnClickListener(this);
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        // No x or y offset is set, so the window sits flush in that corner.
        lp.gravity = Gravity.END|Gravity.RIGHT|Gravity.TOP;
        lp.width = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0f;//设置无背景
        dlgwin.setAttributes(lp);
        // Set after the attributes so the window uses the input-method slide animation.
        dlgwin.setWindowAnimations(android.R.style.Animation_InputMethod);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        int id = v.getId();
        // Codes: add friend 0, create group 1, black list 2. The callback is called without a null
        // check, so one must be passed to the constructor.
        if (id == R.id.ll_addfriend) {
            callback.onCallBack(0);
        }else if (id == R.id.ll_creategroup) {
            callback.onCallBack(1);
        }else if (id == R.id.ll_black_list) {
            callback.onCallBack(2);
        }

    }
}
