/*
 * Popup list of SystemTemplate entries. Tapping a row passes its position and the item to the
 * callback, then closes the popup. The constructor attaches the adapter to the RecyclerView found
 * by initDialog and installs the adapter's itemClick listener. showDialog(x, y) places the window
 * before showing it.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.adapter.SelectCompanyNameAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemTemplate;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class SelectCompanyNameDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;
    private RecyclerView rl_items;
    private SelectCompanyNameAdapter adapter;


    public SelectCompanyNameDialog(Context context, List<SystemTemplate> items, DialogCallback callback) {
        super(context);
        this.callback = callback;
        adapter = new SelectCompanyNameAdapter(context,items);
        rl_items.setAdapter(adapter);

        // Row taps go through itemClick, not onClick. The callback is called without a null check,
        // so a non-null one is needed. It reports before dismissing, and items must still hold the
        // tapped position.
        adapter.itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onCallBack(position,items.get(position));
                dismissDialog();
            }
        };
    }

    /**
     * Uses the dialog built during construction. The status bar height is subtracted from y so a
     * screen coordinate becomes a window offset; for example, y 300 with a 60-pixel status bar
     * gives lp.y 240.
     */
    public void showDialog(int x, int y) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = x;
        lp.y = y - AtyUtils.getStatusHeight(context);
        MyUtils.log("x==" + lp.x);
        MyUtils.log("y==" + lp.y);
        super.showDialog();
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sleect_company_name, null);
        rl_items = view.findViewById(R.id.rv_list);
        rl_items.setLayoutManager(new LinearLayoutManager(context));
        return initMatchDialogAlpha(view, context, Gravity.TOP, android.R.style.Animation_InputMethod);
    }

    /**
     * initDialog registers no view with this listener, so selection reaches the caller only
     * through itemClick.
     */
    @Override
    public void onClick(View v) {
        dismissDialog();
        int id = v.getId();
        if (id == R.id.tv_cancel) {
        }else if (id == R.id.tv_sure) {
            if(callback != null) callback.onCallBack(1);
        }
    }
}
