/*
 * Lets the user pick one of five offline payment styles and a payee, then reports the choice
 * through a DialogCallback. payStyle holds the current style as 0 to 4, and setSelectionImage
 * redraws the five markers from it after each pick. The payee starts as the employee stored in
 * preferences. Choosing a different payee is handed to the callback with code -99, and the chosen
 * worker comes back through onResult. Confirming checks the custom style text and the payee before
 * dismissing and passing the style and text on.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class PayUnderLineDialog extends BaseDialog implements View.OnClickListener{

    private ImageView iv_selection_cash;
    private ImageView iv_selection_vx;
    private ImageView iv_selection_zfb;
    private ImageView iv_selection_other;
    private EditText et_fill_pay_style;
    private ImageView iv_selection_bank_receive;
    private TextView tv_get_money_worker;
    /**
     * Current payee; confirm is refused while it is null or its employeeId is empty.
     */
    private WorkerBean getMoneyWorker;
    private List<WorkerBean> salerList = new ArrayList<>();
    private DialogCallback callback;
    /**
     * Values 0 to 4 stand for the vx, zfb, cash, other and bank-receive rows. The field starts at
     * 0 by Java default.
     */
    private int payStyle;

    public PayUnderLineDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // Builds the default payee from the saved employeeId and employeeName, each "" when
        // absent. With an empty id, confirm stays blocked until another payee is chosen.
        WorkerBean workerBean = new WorkerBean();
        workerBean.employeeId = SpUtils.getString(context, "employeeId", "");
        workerBean.employeeName = SpUtils.getString(context, "employeeName", "");
        onResult(workerBean);
    }

    @Override
    public Dialog  initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_select_pay_style_underline, null);

        iv_selection_vx = inflate.findViewById(R.id.iv_selection_vx);
        iv_selection_zfb = inflate.findViewById(R.id.iv_selection_zfb);
        iv_selection_cash = inflate.findViewById(R.id.iv_selection_cash);
        iv_selection_other = inflate.findViewById(R.id.iv_selection_other);
        et_fill_pay_style = inflate.findViewById(R.id.et_fill_pay_style);
        iv_selection_bank_receive = inflate.findViewById(R.id.iv_selection_bank_receive);
        tv_get_money_worker = inflate.findViewById(R.id.tv_get_money_worker);


        inflate.findViewById(R.id.ll_select_money_getter).setOnClickListener(this);
        inflate.findViewById(R.id.ll_trans_vx).setOnClickListener(this);
        inflate.findViewById(R.id.ll_trans_zfb).setOnClickListener(this);
        inflate.findViewById(R.id.ll_trans_cash).setOnClickListener(this);
        inflate.findViewById(R.id.ll_bank_receive).setOnClickListener(this);
        inflate.findViewById(R.id.ll_trans_other).setOnClickListener(this);
        inflate.findViewById(R.id.btn_sure).setOnClickListener(this);

        return initMatchDialog(inflate,context,Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * Only the marker whose index equals payStyle shows the selected image; every other marker
     * shows the unselected one.
     */
    private void setSelectionImage() {
        iv_selection_vx.setImageResource(payStyle == 0 ? R.mipmap.select : R.mipmap.noselect);
        iv_selection_zfb.setImageResource(payStyle == 1 ? R.mipmap.select : R.mipmap.noselect);
        iv_selection_cash.setImageResource(payStyle == 2 ? R.mipmap.select : R.mipmap.noselect);
        iv_selection_other.setImageResource(payStyle == 3 ? R.mipmap.select : R.mipmap.noselect);
        iv_selection_bank_receive.setImageResource(payStyle == 4 ? R.mipmap.select : R.mipmap.noselect);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_select_money_getter) {
            // -99 asks the callback owner to choose a payee and is not a final result. The dialog
            // stays open, and a chosen worker is expected back through onResult.
            callback.onCallBack(-99);

        } else if (id == R.id.ll_trans_vx) {
            payStyle = 0;
            setSelectionImage();
        } else if (id == R.id.ll_trans_zfb) {
            payStyle = 1;
            setSelectionImage();
        } else if (id == R.id.ll_trans_cash) {
            payStyle = 2;
            setSelectionImage();
        } else if (id == R.id.ll_trans_other) {
            payStyle = 3;
            setSelectionImage();
        } else if (id == R.id.ll_bank_receive) {
            payStyle = 4;
            setSelectionImage();
        } else if (id == R.id.btn_sure) {
            // The free-text style is required only for payStyle 3. For the other styles its text
            // is still passed on, possibly empty.
            if (payStyle == 3 && TextUtils.isEmpty(et_fill_pay_style.getText().toString().trim())) {
                MyUtils.showToast(context,"请输入结算方式", Gravity.CENTER);
                return;
            }

            if (getMoneyWorker == null || TextUtils.isEmpty(getMoneyWorker.employeeId)) {
                MyUtils.showToast(context,"请选择收款人", Gravity.CENTER);
                return;
            }

            // The dialog is dismissed only after both checks pass, so a failed check leaves it
            // open with a toast.
            dismissDialog();
            if (callback != null) {
                callback.onCallBack(payStyle, et_fill_pay_style.getText().toString().trim());
            }
        }
    }

    /**
     * Replaces the payee and its label. result must be non-null, because its employeeName is read
     * directly.
     */
    public void onResult(WorkerBean result) {
        getMoneyWorker = result;
        tv_get_money_worker.setText(result.employeeName);
    }

}
