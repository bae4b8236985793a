/*
 * Shows one image, loaded from a URL or from a Bitmap, in a centered dialog with a confirm button.
 * Each constructor lets BaseDialog build the dialog and then loads the image into
 * iv_br_code_image, which initDialog has already looked up. Confirming dismisses the dialog and,
 * when a callback was given, reports 1.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.utils.GlideUtils;
import com.quanotro.autopartscity.utils2.JustGlide;

public class ScanBindCarerDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;
    /**
     * This field has no initializer, so a value assigned to it from initDialog during
     * super(context) is not reset when field initializers run after super returns.
     */
    private ImageView iv_br_code_image;

    /**
     * Only this constructor stores a callback; the other two leave it null, so confirming reports
     * nothing.
     */
    public ScanBindCarerDialog(Context context, String url, DialogCallback callback) {
        super(context);
        this.callback = callback;
        GlideUtils.loadImageView(context,url,iv_br_code_image);
    }

    public ScanBindCarerDialog(Context context, String url) {
        super(context);
        JustGlide.justGlide(context,url,iv_br_code_image);
    }

    public ScanBindCarerDialog(Context context, Bitmap bitmap) {
        super(context);
        JustGlide.justGlide(context,bitmap,iv_br_code_image);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_scan_bind, null);
        iv_br_code_image = view.findViewById(R.id.iv_br_code_image);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the id check, so any view wired to this listener closes the
        // dialog.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        }else if (id == R.id.tv_sure) {
            if(callback != null) callback.onCallBack(1);
        }
    }
}
