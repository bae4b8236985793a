/*
 * Bottom sheet listing WorkerBean entries under a caller-given title, reusing the
 * account-selection layout. initDialog finds the title and list and wires cancel and confirm. The
 * constructor then sets the title and attaches the adapter, relying on those views being found
 * first. Confirm reports the constant 1, and cancel reports nothing.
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
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.ui.second.adapter.SelectFixerSalerAdapter;

import java.util.List;

public class SelectFixerSalerDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;
    private RecyclerView rl_list;
    private SelectFixerSalerAdapter adapter;
    private TextView tv_dialog_title;


    public SelectFixerSalerDialog(Context context, List<WorkerBean> list, String title, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // tv_dialog_title and rl_list have no initializers, so values set in initDialog during
        // super(context) survive into this body.
        tv_dialog_title.setText(title);
        adapter = new SelectFixerSalerAdapter(list);
        rl_list.setAdapter(adapter);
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
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        }else if (id == R.id.tv_sure) {
            // Only the constant 1 is passed; the chosen worker is not included in this call.
            if(callback != null) callback.onCallBack(1);
        }
    }
}
