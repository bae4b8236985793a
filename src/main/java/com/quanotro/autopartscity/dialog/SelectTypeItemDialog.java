/*
 * Shows a bottom sheet listing TypeItem rows through SelectTypeItemAdapter, with confirm and
 * cancel buttons. The views are stored by initDialog and filled in the constructor. The title is
 * set separately with setTitleText. Both buttons close the sheet, and only confirm calls back.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.TypeItem;
import com.quanotro.autopartscity.ui.second.adapter.SelectTypeItemAdapter;

import java.util.List;

public class SelectTypeItemDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView rl_list;
    private TextView tv_dialog_title;
    private SelectTypeItemAdapter adapter;
    private DialogCallback callback;

    /**
     * callback may be null. The title view keeps the layout's text until setTitleText is called.
     */
    public SelectTypeItemDialog(Context context, List<TypeItem> list, DialogCallback callback) {
        super(context);
        this.callback = callback;
        adapter = new SelectTypeItemAdapter(list);
        rl_list.setAdapter(adapter);
    }

    /**
     * Returns this, so the title can be set in the same expression that creates the dialog.
     */
    public SelectTypeItemDialog setTitleText(String title) {
        tv_dialog_title.setText(title);
        return this;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_account_info, null);
        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        rl_list = view.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the branch closes the sheet for both buttons.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        } else if (id == R.id.tv_sure) {
            if (callback != null) {
                // Only operator 1 is sent. The selected TypeItem is not passed in the call.
                callback.onCallBack(1);
            }
        }
    }
}
