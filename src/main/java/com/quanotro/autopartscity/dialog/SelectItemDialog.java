/*
 * Popup list of ShopInfoBean entries. Tapping a row passes its position and the item to the
 * callback, then closes the popup. The constructor attaches the adapter to the RecyclerView found
 * by initDialog and installs the adapter's itemClick listener. showDialog(x, y) sets the window
 * offset from the top-left before showing.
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
import com.quanotro.autopartscity.adapter.SelectDialogItemAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ShopInfoBean;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.List;

public class SelectItemDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;
    private RecyclerView rl_items;
    private SelectDialogItemAdapter adapter;


    public SelectItemDialog(Context context, List<ShopInfoBean> items, DialogCallback callback) {
        super(context);
        this.callback = callback;
        adapter = new SelectDialogItemAdapter(context,items);
        rl_items.setAdapter(adapter);

        // The callback is called without a null check, so a non-null one is needed. items must
        // still contain the tapped position when the row is clicked.
        adapter.itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onCallBack(position,items.get(position));
                dismissDialog();
            }
        };
    }

    /**
     * Example: a tap at y 500 with a 60-pixel status bar gives lp.y 440. x is used unchanged,
     * which places the popup's corner at the given point.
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
        View view = View.inflate(context, R.layout.dialog_select_item, null);
        rl_items = view.findViewById(R.id.rl_items);
        rl_items.setLayoutManager(new LinearLayoutManager(context));
        // START and TOP gravity makes the lp.x and lp.y set in showDialog count from the window's
        // top-left corner.
        return initWrapDialog3(view, context, Gravity.START | Gravity.TOP, android.R.style.Animation_InputMethod);
    }

    /**
     * No view is registered with this listener in initDialog, so shop choices arrive only through
     * itemClick.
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
