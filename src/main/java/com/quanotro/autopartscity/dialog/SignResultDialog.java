/*
 * Shows a centred sign-in result with the points earned. A signType of 1 swaps in the day_sign
 * background, and any other value keeps the layout's own background. Tapping tv_sure closes the
 * dialog.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;

public class SignResultDialog extends BaseDialog implements View.OnClickListener {

    private View ll_sign_bg;
    private TextView tv_add_score;

    public SignResultDialog(Context context, int signType, String score) {
        super(context);
        if (signType == 1) {
            ll_sign_bg.setBackgroundResource(R.mipmap.day_sign);
        }
        // The score string is shown as given, wrapped as "+" score "积分". For example, "5" becomes
        // +5积分.
        tv_add_score.setText("+" + score + "积分");
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sign_day, null);
        ll_sign_bg = view.findViewById(R.id.ll_sign_bg);
        tv_add_score = view.findViewById(R.id.tv_add_score);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // tv_sure is the only listened view, so this dismissal is its whole effect.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        } else if (id == R.id.tv_sure) {
        }
    }
}
