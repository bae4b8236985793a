/*
 * Offers a choice of service projects shown in a five-column grid inside a centred dialog. A pick
 * in the adapter closes the dialog and forwards only the adapter's code to the caller's callback.
 * showDialog(false) hides the cancel button and its divider, and cancel, confirm and the close
 * icon all simply close the dialog.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.ui.second.adapter.OneKeyMenuAdapter;

import java.util.List;

public class OnKeyCreateOrderDialog extends BaseDialog implements View.OnClickListener {
    private RecyclerView rv_select_project;
    private OneKeyMenuAdapter oneKeyMenuAdapter;

    private DialogCallback callback;

    private View v_middle_line;
    private View tv_cancel;

    public OnKeyCreateOrderDialog(Context context, List<ServiceProject> result, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // rv_select_project already has its five-column grid manager from initDialog, which runs
        // inside super(context) before this line.
        rv_select_project.setAdapter(oneKeyMenuAdapter = new OneKeyMenuAdapter(result));
        // Replaces the adapter's callback so that a pick closes this dialog and then calls the
        // constructor's callback argument with only the code; any extra objects the adapter sends
        // are dropped.
        oneKeyMenuAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int what, Object... obj) {
                dismissDialog();
                callback.onCallBack(what);
            }
        };
    }

    /**
     * Hiding happens only for false; passing true leaves the two views however they currently are
     * and does not make them visible again after an earlier false.
     */
    public void showDialog(boolean b) {
        super.showDialog();
        if (!b) {
            v_middle_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_select_one_key_create_order, null);

        rv_select_project = inflate.findViewById(R.id.rv_select_project);
        // Five projects fill each row, so for example 12 projects take three rows of 5, 5 and 2.
        rv_select_project.setLayoutManager(new GridLayoutManager(context, 5));

        v_middle_line = inflate.findViewById(R.id.v_middle_line);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        inflate.findViewById(R.id.tv_sure).setOnClickListener(this);

        inflate.findViewById(R.id.iv_cancel).setOnClickListener(this);
        return initMatchDialog(inflate, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        // All three wired views close the dialog here without calling the callback, so the caller
        // is told only when a project is picked.
        dismissDialog();
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;

            case R.id.tv_sure:
                break;
        }
    }
}
