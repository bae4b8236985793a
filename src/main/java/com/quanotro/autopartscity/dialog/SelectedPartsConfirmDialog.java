/*
 * Shows the parts picked so far as a bottom-sheet cart: a list, a count badge, a total price, and
 * clear-all and confirm actions. The list is the static SelectProjectPartsActivity.selectParts, so
 * this dialog and its host activity read and change the same data. Quantity changes from rows are
 * passed to the host activity's changeNumber. The dialog is registered with EventBus only while
 * shown, and MessageEvent types 99 and 101 make it redraw the list and totals. Confirm closes the
 * dialog and reports 1.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.ui.second.activity.SearchProjectPartsActivity;
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity;
import com.quanotro.autopartscity.ui.second.adapter.SalePartsSelectCartAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedPartsConfirmDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView rl_selected_projects;
    private SalePartsSelectCartAdapter adapter;
    private TextView tv_dialog_title;
    private TextView tv_dialog_parts_size;
    private TextView tv_total_price;
    private DialogCallback callback;
    /**
     * Only one of these is set, based on the type of context. The adapter callback forwards to
     * whichever one is non-null.
     */
    private SelectProjectPartsActivity selectProjectPartsActivity;
    private SearchProjectPartsActivity searchProjectPartsActivity;

    public SelectedPartsConfirmDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // The adapter gets the shared static selectParts list. showPrice counts this same list and
        // clear-all empties it, so any outside change shows here after notifyDataSetChanged.
        adapter = new SalePartsSelectCartAdapter(SelectProjectPartsActivity.selectParts);
        rl_selected_projects.setAdapter(adapter);
        tv_dialog_title.setText("已选配件");
        adapter.setEmptyView(View.inflate(context, R.layout.empty_view, null));
        // Any context that is not a SelectProjectPartsActivity is cast to
        // SearchProjectPartsActivity, so the dialog can only be opened from one of these two.
        if (context instanceof SelectProjectPartsActivity) {
            selectProjectPartsActivity = (SelectProjectPartsActivity) context;
        } else {
            searchProjectPartsActivity = (SearchProjectPartsActivity) context;
        }
        // Row actions arrive as an operator plus the ServiceParts in o[0], and the host activity's
        // changeNumber applies them. This dialog only redraws when a 99 or 101 event arrives.
        adapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int operator, Object... o) {
                ServiceParts serviceParts = (ServiceParts) o[0];
                if (selectProjectPartsActivity != null) {
                    selectProjectPartsActivity.changeNumber(operator, serviceParts);
                }
                if (searchProjectPartsActivity != null) {
                    searchProjectPartsActivity.changeNumber(operator, serviceParts);
                }
            }
        };
        // Unregistering here matches the register call in showDialog. Because the listener fires
        // on any dismiss, the dialog stops getting events once it is closed by any path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().unregister(SelectedPartsConfirmDialog.this);
            }
        });
        // Fills the badge and total before the first show, since events only start arriving after
        // showDialog registers.
        showPrice();
    }

    /**
     * Runs on the main thread because it updates views. Type 99 is also the event that clear-all
     * posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == 99 || event.type == 101) {
            adapter.notifyDataSetChanged();
            showPrice();
        }
    }

    /**
     * Example: with three parts selected, the badge is visible and shows 3, and the total reads ¥
     * followed by getTotalPrice(). With none selected, the badge is hidden and the total is the
     * fixed text ¥0.00.
     */
    private void showPrice() {
        if (SelectProjectPartsActivity.selectParts.size() == 0) {
            tv_dialog_parts_size.setVisibility(View.GONE);
            tv_total_price.setText("¥0.00");
        } else {
            tv_dialog_parts_size.setVisibility(View.VISIBLE);
            tv_dialog_parts_size.setText(String.valueOf(SelectProjectPartsActivity.selectParts.size()));
            tv_total_price.setText("¥" + SelectProjectPartsActivity.getTotalPrice());
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_project_cart_confirm, null);
        rl_selected_projects = view.findViewById(R.id.rl_selected_projects);
        rl_selected_projects.setLayoutManager(new LinearLayoutManager(context));
        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_parts_size = view.findViewById(R.id.tv_dialog_parts_size);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_all).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismissDialog();
        } else if (id == R.id.tv_clear_all) {
            // Clearing needs a confirmation step, and only operator 1 from Sure2DeleteDialog
            // empties the list.
            new Sure2DeleteDialog(context, "确定清空所选配件？", new DialogCallback() {
                @Override
                public void onCallBack(int operator, Object... o) {
                    if (operator == 1) {
                        SelectProjectPartsActivity.selectParts.clear();
                        // Posting 99 tells other subscribers the list was emptied. Since this
                        // dialog is registered while visible, its own onRefresh also resets the
                        // badge and total.
                        EventBus.getDefault().post(new MessageEvent(99));
                        adapter.notifyDataSetChanged();
                    }
                }
            }).showDialog();
        } else if (id == R.id.tv_confirm) {
            // The dialog closes before reporting 1, and the selected parts are not passed in the
            // call.
            dismissDialog();
            if (callback != null) {
                callback.onCallBack(1);
            }
        }
    }

}
