/*
 * Shows one image, loaded either from a URL string or from a Bitmap through JustGlide, in a
 * centred dialog that closes when the image is tapped.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.utils2.JustGlide;

public class ShowImageDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_image;

    /**
     * The two constructors differ only in the image source given to JustGlide.justGlide together
     * with iv_image.
     */
    public ShowImageDialog(Context context, String imageUrl) {
        super(context);
        JustGlide.justGlide(context, imageUrl, iv_image);
    }

    public ShowImageDialog(Context context, Bitmap bitmap) {
        super(context);
        JustGlide.justGlide(context, bitmap, iv_image);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_show_image, null);
        iv_image = view.findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // iv_image is the only view given this listener, so tapping the image closes the dialog.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        } else if (id == R.id.tv_sure) {
        }
    }
}
