/*
 * Small centered dialog with a circular progress bar whose value callers push through setProgress.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.quanotro.autopartscity.R;

public class BookDownloadingDialog extends BaseDialog {

    private CircleProgressBar custom_progress;

    public BookDownloadingDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_loading, null);

        custom_progress=view.findViewById(R.id.custom_progress);

        return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * Forwards straight to the bar; the bar is bound in initDialog during construction, so this
     * works right after the constructor returns.
     */
    public void setProgress(int progress) {
        custom_progress.setProgress(progress);
    }
}
