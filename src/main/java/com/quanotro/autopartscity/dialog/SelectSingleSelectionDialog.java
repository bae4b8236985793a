/*
 * Shows a bottom sheet with a title and a list of WorkerBean rows drawn by
 * SelectSinglePersonAdapter, and reports a confirm tap through DialogCallback. initDialog inflates
 * the layout and stores the title and list views, and the constructor then fills them, so it
 * depends on those views being set by the time super(context) returns. Cancel and confirm both
 * close the sheet, but only confirm calls back.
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
import com.quanotro.autopartscity.ui.second.adapter.SelectSinglePersonAdapter;

import java.util.List;

public class SelectSingleSelectionDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView rl_list;
    private TextView tv_dialog_title;
    private SelectSinglePersonAdapter adapter;
    private DialogCallback callback;

    /**
     * callback may be null, which onClick allows for. The title is shown exactly as passed.
     */
    public SelectSingleSelectionDialog(Context context, List<WorkerBean> list, String title, DialogCallback callback) {
        super(context);
        this.callback = callback;
        tv_dialog_title.setText(title);
        adapter = new SelectSinglePersonAdapter(list);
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
        // Dismissing before the id check means a click on either listened button closes the sheet,
        // whatever happens next.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        } else if (id == R.id.tv_sure) {
            if (callback != null) {
                // The constant 1 is the only argument, and the chosen worker is not passed along
                // with it.
                callback.onCallBack(1);
            }
        }
    }
}
