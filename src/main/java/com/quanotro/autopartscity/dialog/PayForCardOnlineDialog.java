/*
 * Shows a payment code image in a centered dialog that closes on a click; the image is either
 * loaded from a string through GlideUtils or set directly from a Bitmap.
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

public class PayForCardOnlineDialog extends BaseDialog implements View.OnClickListener{

    private ImageView iv_br_code_image;
    private DialogCallback callback;
    public PayForCardOnlineDialog(Context context, String barCodeImage, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // Relies on initDialog having already bound iv_br_code_image; the callback is only kept
        // for onClick.
        GlideUtils.loadImageView(context, barCodeImage, iv_br_code_image);
    }

    public PayForCardOnlineDialog(Context context, Bitmap bitmap, DialogCallback callback) {
        super(context);
        this.callback = callback;
        iv_br_code_image.setImageBitmap(bitmap);
    }

    @Override
    public Dialog  initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_card_pay_brcode, null);
        iv_br_code_image = inflate.findViewById(R.id.iv_br_code_image);

        inflate.findViewById(R.id.iv_cancel).setOnClickListener(this);
        return initMatchDialog(inflate,context,Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Every click dismisses first; the callback receives 1 only when the clicked view's id is
        // tv_sure.
        dismissDialog();
        int id = view.getId();
        if (id == R.id.tv_sure) {
            if (callback != null) {
                callback.onCallBack(1);
            }
        }
    }
}
