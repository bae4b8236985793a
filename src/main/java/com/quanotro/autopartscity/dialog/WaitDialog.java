/*
 * Provides a wait dialog styled with DialogTheme, with no title bar and no dimming behind it; its
 * layout is set in onCreate.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanotro.autopartscity.R;

public class WaitDialog extends Dialog {
    public WaitDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        // Touching outside does not close it; the back key still can, since cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
        // 去除系统默认Dialog的一些元素
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0;//设置遮罩层透明度
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The two other constructors skip the title, outside-touch and dim settings made by the
     * single-argument one.
     */
    public WaitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WaitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set when the dialog is first created, normally on its first show.
        setContentView(R.layout.wait_dialog);
    }

}
