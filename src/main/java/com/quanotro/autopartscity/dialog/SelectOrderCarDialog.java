/*
 * Shows a centred confirmation dialog with a title and a vertical list of CarInfoBean rows, and
 * reports a confirm tap to the caller. The views are looked up in initDialog and filled in by the
 * constructor, so they must already be assigned when the constructor body runs.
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
import com.quanotro.autopartscity.ui.second.adapter.SelectOrderCarAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;

import java.util.List;

public class SelectOrderCarDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback callback;

    private TextView tv_dialog_title;

    private RecyclerView rv_car_list;

    /**
     * tv_dialog_title and rv_car_list must be non-null here, so initDialog has to have run before
     * this body; a null callback is allowed.
     */
    public SelectOrderCarDialog(Context context, String title, List<CarInfoBean> carInfoBeans, DialogCallback callback) {
        super(context);
        this.callback = callback;
        tv_dialog_title.setText(title);
        SelectOrderCarAdapter adapter = new SelectOrderCarAdapter(carInfoBeans);
        rv_car_list.setAdapter(adapter);
    }

    @Override
    public Dialog initDialog(Context mContext) {
        View view = View.inflate(mContext, R.layout.dialog_order_car, null);
        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        rv_car_list = view.findViewById(R.id.rv_car_list);
        rv_car_list.setLayoutManager(new LinearLayoutManager(mContext));
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        return initMatchDialog(view, mContext, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * The dialog is dismissed before the tap is checked, so both buttons close it. Only the
     * confirm button reports, and it always sends code 1 with no extra data.
     */
    @Override
    public void onClick(View view) {
        dismissDialog();
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_sure:
                if (callback != null) {
                    callback.onCallBack(1);
                }
                break;
        }
    }
}
