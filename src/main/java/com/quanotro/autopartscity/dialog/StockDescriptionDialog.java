/*
 * Shows the dialog_stock_description layout in a centred dialog. It binds no views and sets no
 * click listener, so it has nothing to fill or report.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.quanotro.autopartscity.R;

/**
 * @类描述 进销存说明
 */
public class StockDescriptionDialog extends BaseDialog implements View.OnClickListener {

    public StockDescriptionDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_stock_description, null);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * Left empty, because this class registers no view with this listener.
     */
    @Override
    public void onClick(View v) {
    }
}
