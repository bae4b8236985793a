/*
 * Base for the app's dialogs: the constructor stores the context and asks the subclass's
 * initDialog for the Dialog, so a subclass's view fields are ready by the time its own constructor
 * body runs. Show and dismiss are guarded against repeated calls, and a separate, lazily created
 * ProgressDialog serves as a loading indicator. The init* helpers wrap a content view in a Dialog
 * with the SimpleDialog style and apply gravity, size, dim and window animation. They differ only
 * in width, height and whether the background dim is turned off.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quanotro.autopartscity.R;

public abstract class BaseDialog {

    /**
     * Built once in the constructor; showDialog and dismissDialog reuse this instance.
     */
    public Dialog dialog;
    public Context context;
    private ProgressDialog loading = null;

    public boolean isShowing() {
        // Relies on initDialog having returned a non-null Dialog.
        return dialog.isShowing();
    }

    /**
     * initDialog runs here, before subclass field initializers and constructor bodies. Fields it
     * assigns survive only if they have no initializer, and values the subclass constructor sets,
     * such as callbacks, are still null while it runs.
     */
    public BaseDialog(Context context) {
        this.context = context;
        dialog = initDialog(context);
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * The message is set only when the ProgressDialog is created; e.g. showLoading("A") then
     * showLoading("B") keeps showing "A" until dismissLoading runs.
     */
    public void showLoading(CharSequence str) {
        if (loading == null) {
            loading = new ProgressDialog(context);
            loading.setCanceledOnTouchOutside(false);
            loading.setMessage(str);
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            // Dropping the reference makes the next showLoading build a new one that carries its
            // own message.
            loading = null;
        }
    }

    /**
     * Called once, from the constructor; must return the fully built Dialog, usually made with one
     * of the helpers below.
     */
    public abstract Dialog initDialog(Context context);

    /**
     * Wrap width and height. windowAnimations is the window animation style, for example
     * android.R.style.Animation_InputMethod.
     */
    public Dialog initWrapDialog(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // The window attributes are read, changed and written back with setAttributes so that
        // gravity and size take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

    public Dialog initWrapDialogAlpha(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // A dimAmount of 0 leaves the content behind the dialog undarkened.
        lp.dimAmount=0.f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

    /**
     * Same settings as initWrapDialogAlpha: wrapped size with no dim.
     */
    public Dialog initWrapDialog3(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.dimAmount=0.f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

    /**
     * The only helper with wrapped width and full height.
     */
    public Dialog initWrapDialog2(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

    /**
     * Full width, wrapped height, default dim.
     */
    public Dialog initMatchDialog(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

    /**
     * Fills the window in both directions.
     */
    public Dialog initMatchMatchDialog(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

    /**
     * Full width, wrapped height and no dim.
     */
    public Dialog initMatchDialogAlpha(View contentView, Context context, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.dimAmount=0.f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(windowAnimations);
        return dialog;
    }

}
