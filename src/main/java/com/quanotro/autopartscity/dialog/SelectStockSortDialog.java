/*
 * Shows four sort options in a dialog anchored at the top-start, and reports the tapped option as
 * a number from 1 to 4 through DialogCallback. The chosen option is kept in selection.
 * setTextColor colours that option in main_color and the others in color_333333, so a reused
 * instance reopens with the last choice highlighted. showDialog(height) moves the window down to a
 * given height before showing it.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.utils2.AtyUtils;

public class SelectStockSortDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_sort_selection1;
    private TextView tv_sort_selection2;
    private TextView tv_sort_selection3;
    private TextView tv_sort_selection4;

    private DialogCallback callback;
    /**
     * The current option, from 1 to 4. Java runs this initializer only after super(context)
     * returns, so setTextColor is called after it in the constructor, and option 1 is highlighted
     * at first.
     */
    private int selection = 1;

    public SelectStockSortDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        setTextColor();
    }

    public void showDialog(int height) {
        // The y offset is the given height minus the status bar height. For example, a height of
        // 300 with a 60 status bar gives 240. It is set before super.showDialog() so the window
        // opens at that offset.
        dialog.getWindow().getAttributes().y = height - AtyUtils.getStatusHeight(context);
        super.showDialog();
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sleect_stock_selection, null);
        tv_sort_selection1 = view.findViewById(R.id.tv_sort_selection1);
        tv_sort_selection2 = view.findViewById(R.id.tv_sort_selection2);
        tv_sort_selection3 = view.findViewById(R.id.tv_sort_selection3);
        tv_sort_selection4 = view.findViewById(R.id.tv_sort_selection4);
        tv_sort_selection1.setOnClickListener(this);
        tv_sort_selection2.setOnClickListener(this);
        tv_sort_selection3.setOnClickListener(this);
        tv_sort_selection4.setOnClickListener(this);

        return initWrapDialog3(view, context, Gravity.START | Gravity.TOP, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sort_selection1) {
            selection = 1;
        } else if (id == R.id.tv_sort_selection2) {
            selection = 2;
        } else if (id == R.id.tv_sort_selection3) {
            selection = 3;
        } else if (id == R.id.tv_sort_selection4) {
            selection = 4;
        }
        // callback is called without a null check, so the constructor needs a non-null one. An id
        // outside the four cases leaves selection as it was and still reports it.
        callback.onCallBack(selection);
        // Repainting after the callback keeps the highlight on the new choice for the next time
        // this instance is shown.
        setTextColor();
        dismissDialog();
    }

    /**
     * Example: with selection 3, only tv_sort_selection3 gets main_color and the other three get
     * color_333333.
     */
    private void setTextColor() {
        tv_sort_selection1.setTextColor(ContextCompat.getColor(context, selection == 1 ? R.color.main_color : R.color.color_333333));
        tv_sort_selection2.setTextColor(ContextCompat.getColor(context, selection == 2 ? R.color.main_color : R.color.color_333333));
        tv_sort_selection3.setTextColor(ContextCompat.getColor(context, selection == 3 ? R.color.main_color : R.color.color_333333));
        tv_sort_selection4.setTextColor(ContextCompat.getColor(context, selection == 4 ? R.color.main_color : R.color.color_333333));
    }
}
