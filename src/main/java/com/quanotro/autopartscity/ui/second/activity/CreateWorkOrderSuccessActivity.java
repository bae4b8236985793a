/*
 * Shows the result screen after a work order is created. It loads the car owner's QR code from the
 * server and offers two buttons: one to the order details and one back to the main screen.
 * initData requests the code for the "ownId" extra, decodes the base64 text into bitmap and
 * displays it; tapping the image enlarges it once bitmap exists. onClick either opens
 * WorkOrderDetailActivity for the "id" extra or walks AppManager's activity stack to reset the
 * main screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.MainActivity;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.ShowImageDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils.AppManager;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class CreateWorkOrderSuccessActivity extends BaseActivity2 {

    private ImageView iv_br_code;
    private String logoQRCode;
    /**
     * Stays null until the code has loaded, so tapping the image does nothing before then.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_work_order_success;
    }

    @Override
    protected void initView() {

        findViewById(R.id.tv_2_watch_order).setOnClickListener(this);

        findViewById(R.id.tv_back_2_main).setOnClickListener(this);

        setTitleText("开单成功");

        iv_br_code = findViewById(R.id.iv_br_code);

        iv_br_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap != null) {
                    new ShowImageDialog(getMActivity(), bitmap).showDialog();
                }
            }
        });
    }

    @Override
    protected void initData() {

        String ownId = getIntent().getStringExtra("ownId");

        showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("carOwnerId", ownId);

        NetWorks.Companion.getCarerBinaryCode(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> data) {
                dismissDialog();

                // The server returns the image as base64 text, which is decoded here before it is
                // displayed.
                logoQRCode = data.getObject().logoQRCode;

                bitmap = AtyUtils.base64ToImage(logoQRCode);

                JustGlide.justGlide(getMActivity(), bitmap, iv_br_code);

            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_2_watch_order) {
            startActivity(new Intent(getMActivity(), WorkOrderDetailActivity.class).putExtra("id", getIntent().getStringExtra("id")));
            // Closing this screen means Back from the details does not return here.
            finish();
        } else if (i == R.id.tv_back_2_main) {
            // Return to the main page's first tab and close everything except the template screen
            for (int i1 = 0; i1 < AppManager.activityStack.size(); i1++) {
                // MainActivity stays open and is switched to index 0. Every other activity except
                // ManagerSystemTemplateActivity is finished, including this one if it is on the
                // stack.
                if (AppManager.activityStack.get(i1) instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) AppManager.activityStack.get(i1);
                    mainActivity.setCurrent(0);
                } else if (!(AppManager.activityStack.get(i1) instanceof ManagerSystemTemplateActivity)) {
                    AppManager.activityStack.get(i1).finish();
                }
            }

        }
    }

    @Override
    protected void setListener() {

    }
}
