/*
 * Collects a customer's handwritten signature for a work order and sends it to the server.
 * initData reads the order id, carer id and a state code from the intent, and turns on a watermark
 * when the system parameters ask for one. Saving runs a chain: the drawing is written to a file
 * and uploaded, the returned URL is committed against the order, and then the state code decides
 * what follows. Type 2 starts the service, type 4 opens the settlement screen, and any other value
 * just closes the screen. A separate send action only asks the server to send a signature request
 * and shows its reply.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils.network.FileUploadWorks;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.weidgt.SignView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 签名
 */
public class SignatureActivity extends BaseActivity2 implements View.OnClickListener {


    /**
     * Drawing surface: two buttons clear it, save writes it to a file for upload, and it switches
     * to watermark mode when the system parameter asks for one.
     */
    private SignView sv_custom_sign;
    /**
     * URL returned by a successful upload, kept here and passed on to the commit request.
     */
    private String signatureUrl;
    private String carerId;
    /**
     * Read from the "state" extra, with 0 as the default. After a commit, 2 starts the service
     * order, 4 opens the settlement screen, and every other value just closes the screen.
     */
    private int type;
    private String workOrderId;


    @Override
    public void initData() {
        // The "id" extra is the work order id sent in every request from this screen; if the extra
        // is absent it stays null and is put into the request maps as null.
        workOrderId = getIntent().getStringExtra("id");
        carerId = getIntent().getStringExtra("carerId");
        type = getIntent().getIntExtra("state", 0);
        //判断是否需要水印
        getSystemParams(new HttpCallBack() {
            @Override
            public void onCallback(SystemParams params) {
                if ("1".equals(params.orderWatermark)) {
                    sv_custom_sign.showWater();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_signature;
    }

    @Override
    protected void initView() {
        setTitleText("用户签名");
        // The title bar's right icon works as a second clear control, so it shares the tv_clear
        // case in onClick.
        ImageView iv_right1 = findViewById(R.id.iv_right);
        iv_right1.setOnClickListener(this);
        iv_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.mipmap.sign_reset);
        sv_custom_sign = findViewById(R.id.sv_custom_sign);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
            case R.id.iv_right:
                sv_custom_sign.clear();
                break;
            case R.id.tv_save:
                // The current drawing is saved to a file and its absolute path is uploaded. The
                // wait dialog opened in updateImage stays up through the upload, the commit and,
                // for type 2, the start-service call.
                updateImage(AtyUtils.saveFile(sv_custom_sign).getAbsolutePath(), 0);
                break;
            case R.id.tv_skip:
                finish();
                break;
            case R.id.tv_send:
                // The dialog shown here is closed in either callback of sendSignature.
                showWaitDialog();
                sendSignature();
                break;
        }
    }

    private void updateImage(String filePath, int type) {
        //签名上传
        showWaitDialog();
        // The file goes up as multipart field "file". Success chains straight into commitSignature
        // without closing the dialog; failure closes it and toasts the error.
        FileUploadWorks.upOneImage(getMActivity(), filePath,
                "file", new CommonObserver<CommonBean<ImageObject>>() {
                    @Override
                    public void onSuccess(CommonBean<ImageObject> task) {
                        signatureUrl = task.getObject().url;
                        commitSignature(signatureUrl);
                    }

                    @Override
                    public void onFail(String error) {
                        dismissDialog();
                        MyUtils.showToast(getMActivity(), error);
                    }
                });
    }

    /**
     * 发起签名请求
     */
    private void sendSignature() {
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        NetWorks.Companion.sendSignature(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> object) {
                dismissDialog();
                // The server's info text is shown in a confirm dialog, and the screen stays open
                // so the user can still sign.
                new Sure2DeleteDialog(getMActivity(), object.getInfo(), new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... data) {

                    }
                }).showDialog(false);
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    //提交签名
    private void commitSignature(String signatureUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        map.put("signature", signatureUrl);
        NetWorks.Companion.commitSignature(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> object) {
                // For type 2 the dialog stays open, and startWorkWorkingOrder later closes it and
                // finishes the screen; every other type closes the dialog and finishes here.
                if (type == 2) {
                    //签名后开始服务
                    startWorkWorkingOrder();
                } else {
                    MyUtils.showToast(getMActivity(), object.getInfo());
                    dismissDialog();
                    if (type == 4) {
                        //签名后结算
                        startActivity(new Intent(getMActivity(), WorkOrderEndingPayActivity.class)
                                .putExtra("id", workOrderId).putExtra("carerId", carerId));
                    }
                    // Event 18 is also posted after start-service, so subscribers are told of the
                    // change on both paths before the screen closes.
                    EventBus.getDefault().post(new MessageEvent(18));
                    finish();
                }
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }


    /**
     * 开始服务
     */

    public void startWorkWorkingOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        // This is the last step of the save chain for type 2, so both of its callbacks close the
        // wait dialog that was opened at upload time.
        NetWorks.Companion.startWorkWorkingOrder(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> object) {
                dismissDialog();
                EventBus.getDefault().post(new MessageEvent(18));
                MyUtils.showToast(getMActivity(), object.getInfo());
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }
}
