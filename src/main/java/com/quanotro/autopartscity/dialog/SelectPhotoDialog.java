/*
 * Bottom sheet offering capture, album or cancel, which reports the choice to the caller as an
 * integer code.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.activity.InteractionActivity;
import com.quanotro.autopartscity.ui.activity.MyInteractionActivity;

public class SelectPhotoDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;

    private TextView tv_capture;

    /**
     * tv_capture is assigned in initDialog and must already be set here. Its label is replaced
     * with a fixed text only when the host is InteractionActivity or MyInteractionActivity.
     */
    public SelectPhotoDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        if (context instanceof InteractionActivity || context instanceof MyInteractionActivity) {
            tv_capture.setText("拍摄");
        }
    }

    @Override
    public Dialog initDialog(Context mContext) {
        View view = View.inflate(mContext, R.layout.dialog_select_photo_way, null);
        tv_capture = view.findViewById(R.id.tv_capture);
        tv_capture.setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return initMatchDialog(view, mContext, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    /**
     * Every button closes the dialog first. Capture reports code 0, album reports 1 and cancel
     * reports nothing; a null callback skips reporting.
     */
    @Override
    public void onClick(View view) {
        dismissDialog();
        switch (view.getId()) {
            case R.id.tv_capture:
                if (callback != null) {
                    callback.onCallBack(0);
                }
                break;
            case R.id.tv_album:
                if (callback != null) {
                    callback.onCallBack(1);
                }
                break;
            case R.id.tv_cancel:
                break;
        }
    }
}
