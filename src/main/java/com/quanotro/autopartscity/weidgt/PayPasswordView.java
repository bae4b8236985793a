package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanotro.autopartscity.R;

/**
 * Pay-password panel: the password boxes (passwordEdt) and a "forgot password" link (tv_forget_pwd).
 */
public class PayPasswordView extends LinearLayout {

    public PayPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_pay_password, this, true);
    }
}
