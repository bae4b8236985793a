/*
 * Dialog that shows the layout_wait view with a positive and a negative button. The negative
 * button finishes the Activity the dialog was built with and then dismisses the dialog. The
 * positive button only forwards to the MyOnclick set through setMyOnclick, leaving dismissal to
 * that listener.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanotro.autopartscity.R;

public class MYDialog extends Dialog {
    private Context context;

    /**
     * Every constructor stores context, which onCreate and the negative button use; only this one
     * sets the no-title feature.
     */
    public MYDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // Touching outside the window will not close the dialog, so the two buttons, or the back
        // key, are the ways out.
        setCanceledOnTouchOutside(false);
        // Window features have to be requested before any content view is set, which holds here
        // because content is only set later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MYDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MYDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with the context stored by the constructor, which is also the
        // Activity the negative button finishes.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wait, null);
        setContentView(view);
        // The stored context must be an Activity, since it is cast and finished before the dialog
        // is dismissed.
        view.findViewById(R.id.tv_negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                MYDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myOnclick has to be set through setMyOnclick before this button can be pressed;
                // the dialog stays open unless that listener closes it.
                myOnclick.onClick();
            }
        });
    }

    public interface MyOnclick {
        void onClick();
    }

    public MyOnclick myOnclick;

    public void setMyOnclick(MyOnclick myOnclick) {
        this.myOnclick = myOnclick;
    }
}
