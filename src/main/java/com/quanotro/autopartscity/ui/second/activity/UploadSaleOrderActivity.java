/*
 * Lets the user submit a sales list with at least one picture, plus an optional shop name, amount
 * and message, and shows a tip text loaded from the server. initView wires up the image grid and
 * the inputs, and initData fetches the tip. The commit click checks that there are pictures and
 * that no wait dialog is showing before it calls commitSaleBill. A successful upload posts a
 * MessageEvent with code 13 on the event bus and closes the screen. A failed one only hides the
 * dialog, so the user can send again.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseImageSelectActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UploadSaleOrderActivity extends BaseImageSelectActivity {
    private EditText et_leave_message;
    /**
     * The root view inflated in getContentView, which initView hands to KeyboardUtil.
     */
    private View contentView;
    private TextView tv_notice;
    /**
     * Created on first use by startDialog and then reused; while it is showing, onClick ignores
     * further commit taps.
     */
    private WaitDialog loadDialog;
    private TextView tv_one_text;
    private EditText et_store_name;
    private EditText et_amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_sale_order;
    }

    @Override
    public View getContentView() {
        contentView = View.inflate(getMActivity(), R.layout.activity_upload_sale_order, null);
        return contentView;
    }

    @Override
    protected void initView() {
        new KeyboardUtil(getMActivity(), contentView);

        setTitleText("上传销售清单");
        et_leave_message = (EditText) findViewById(R.id.et_leave_message);
        tv_notice = (TextView) findViewById(R.id.tv_notice);

        // Set before initImageGridView, so it is already true when the grid is set up.
        isDoubleWay = true;
        initImageGridView();

        findViewById(R.id.tv_commit_sale_order).setOnClickListener(this);

        tv_one_text = (TextView) findViewById(R.id.tv_one_text);
        // Html.fromHtml draws the leading asterisk in red to mark the pictures as required.
        tv_one_text.setText(Html.fromHtml("<font color='#ff0000'>*</font>销售清单"));
        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_amount = (EditText) findViewById(R.id.et_amount);
        MyUtils.setMoneyLimit(et_amount, "", null);
    }

    @Override
    protected void initData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Asks for the tip text by a fixed code; on failure the notice keeps its layout text and a
        // toast shows the error.
        hashMap.put("code", "SHQDTS");
        NetWorks.Companion.getTipsInfo(hashMap, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> commonBean) {
                tv_notice.setText("温馨提示：" + commonBean.getObject().tips);
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(), info);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit_sale_order) {
            String messageLeave = et_leave_message.getText().toString().trim();
            //检查图片
            if (imageArr.size() == 0) {
                MyUtils.showToast(getMActivity(), "请上传销售清单图片");
                return;
            }
            // Blocks a second submit while the request from an earlier tap is still running.
            if (loadDialog != null && loadDialog.isShowing()) {
                return;
            }
            startDialog();
            commitSaleBill(messageLeave);
        }
    }

    //提交销售清单
    private void commitSaleBill(String message) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("message", message);
        hashMap.put("companyName", et_store_name.getText().toString().trim());
        hashMap.put("amount", et_amount.getText().toString().trim());
        Gson gson = new Gson();
        // The picture list is sent as one JSON array string under "pictures", serialized with
        // Gson.
        hashMap.put("pictures", gson.toJson(imageArr));
        NetWorks.Companion.uploadSaleBill(hashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                MyUtils.showToastLONG(getMActivity(), commonBean.getInfo(), 17);
                // Posted before the screen finishes, so subscribers elsewhere can react to the new
                // upload.
                EventBus.getDefault().post(new MessageEvent(13));
                stopDialog();
                finish();
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(), info);
                stopDialog();
            }
        });
    }

    public void startDialog() {
        // The dialog is created once and reused, so stopDialog dismisses the one that is shown.
        if (loadDialog == null) {
            loadDialog = new WaitDialog(this);
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void stopDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
