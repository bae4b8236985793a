/*
 * Collects an Alipay account, a real name and an uploaded photo of the user holding an ID card,
 * and submits them for review. Launched without an "item" extra, the form is blank and editable.
 * With an AccountItem, the form shows its data: it stays editable, with the failure reason shown,
 * when status is "2", and is read-only otherwise. Tapping the photo calls selectImage; the picked
 * file comes back in onActivityResult, upLoad sends it, and the returned ImageObject supplies the
 * URL that commitInfo submits. The cashier extra chooses the cashier endpoint plus stored groupId
 * and shopId; a successful submit posts MessageEvent 11 and finishes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils.GlideUtils;
import com.quanotro.autopartscity.utils.network.FileUploadWorks;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddZFBAccountActivity extends BaseActivity2 {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_zfb_account;
    }

    @Override
    protected void initData() {
    }

    private int way = 0;

    private TextView tv_account_commit;
    private EditText et_zfb_username, et_real_name;
    private ImageView iv_id_card_people;
    private TextView tv_id_people_front;

    /**
     * cashier is read from the Intent in initView and picks the endpoint in commitInfo.
     * accountItem is set only when an "item" extra was passed, and then its id is sent with the
     * submit.
     */
    private boolean cashier;
    private AccountItem accountItem;

    @Override
    protected void initView() {
        cashier = getIntent().getBooleanExtra("cashier", false);
        setTitleText("添加支付宝账号");
        et_zfb_username = findViewById(R.id.et_zfb_username);
        et_real_name = findViewById(R.id.et_real_name);
        TextView tv_failed_resaon = findViewById(R.id.tv_failed_resaon);
        TextView tv_notice_image = findViewById(R.id.tv_notice_image);
        // A red asterisk marks the photo as required.
        tv_notice_image.setText(Html.fromHtml("<font color='#ff0000'>*</font>" + "手持身份证正面照片"));
        iv_id_card_people = findViewById(R.id.iv_id_card_people);
        tv_id_people_front = findViewById(R.id.tv_id_people_front);
        View failed_reason_layout = findViewById(R.id.ll_failed_reason_layout);
        tv_account_commit = findViewById(R.id.tv_account_commit);
        Intent intent = getIntent();
        //重新编辑
        if (intent.hasExtra("item")) {
            accountItem = (AccountItem) intent.getSerializableExtra("item");
            // The ImageObject is seeded with the stored IDCard1 URL below, so resubmitting without
            // picking a new photo sends the existing one.
            imageObject = new ImageObject();
            if (accountItem == null) return;
            // Status "2" shows the reason and keeps submit visible. Any other status disables both
            // fields and the photo, retitles the screen and hides submit.
            if (accountItem.status.equals("2")) {
                failed_reason_layout.setVisibility(View.VISIBLE);
                tv_failed_resaon.setText(accountItem.reason);
                tv_account_commit.setVisibility(View.VISIBLE);
            } else {
                et_zfb_username.setEnabled(false);
                et_real_name.setEnabled(false);
                iv_id_card_people.setEnabled(false);
                setTitleText("支付宝账号");
                tv_account_commit.setVisibility(View.GONE);
            }
            // The hint over the photo is hidden because a stored image is loaded into it.
            tv_id_people_front.setVisibility(View.GONE);
            et_zfb_username.setText(accountItem.alipayAccount);
            et_real_name.setText(accountItem.realName);
            imageObject.url = accountItem.IDCard1;
            JustGlide.justGlide(getMActivity(), accountItem.IDCard1, iv_id_card_people);
        } else {
            tv_account_commit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        iv_id_card_people.setOnClickListener(this);
        tv_account_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_id_card_people) {
            way = 2;
            selectImage(true);
        } else if (id == R.id.tv_account_commit) {
            //提交审核
            if (TextUtils.isEmpty(et_zfb_username.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入支付宝账号");
                return;
            }
            if (TextUtils.isEmpty(et_real_name.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入实名认证姓名");
                return;
            }
            if (imageObject == null) {
                MyUtils.showToast(getMActivity(), "请上传手持身份证正面照片");
                return;
            }
            commitInfo();
        }
    }

    private void commitInfo() {
        HashMap<String, String> map = new HashMap<>();
        // alipayAccountId is included only when editing an existing account.
        if (accountItem != null) map.put("alipayAccountId", accountItem.alipayAccountId);
        map.put("alipayAccount", et_zfb_username.getText().toString().trim());
        map.put("realName", et_real_name.getText().toString().trim());
        map.put("IDCard1", imageObject.url);
        // The cashier request also carries groupId and shopId read from stored preferences rather
        // than from the Intent.
        if (cashier) {
            map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
            map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
            NetWorks.Companion.addZFBCashierAmount(map, new CommonObserver<CommonBean<Object>>() {
                @Override
                public void onSuccess(CommonBean<Object> info) {
                    MyUtils.showToast(getMActivity(), info.getInfo());
                    // Both branches handle success the same way: they show the server's info text,
                    // post event 11, then finish.
                    EventBus.getDefault().post(new MessageEvent(11));
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        } else {
            NetWorks.Companion.addZFBAmount(map, new CommonObserver<CommonBean<Object>>() {
                @Override
                public void onSuccess(CommonBean<Object> info) {
                    MyUtils.showToast(getMActivity(), info.getInfo());
                    EventBus.getDefault().post(new MessageEvent(11));
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Uses the cropped file when the picker made one, otherwise the original path; only
            // the first picked item is used.
            String url = list.get(0).getCutPath();
            String path = TextUtils.isEmpty(url) ? list.get(0).getPath() : url;
            upLoad(path);
        }
    }

    /**
     * Holds the last successful upload and is null in new-entry mode until one succeeds, which is
     * what the submit check tests. A failed upload leaves the previous value.
     */
    private ImageObject imageObject;

    private void upLoad(String path) {
        WaitDialog dialog = new WaitDialog(getMActivity());
        dialog.show();
        // Uploads under the form field name "file". On success the preview shows the local file
        // rather than the returned URL, and the hint is hidden.
        FileUploadWorks.upOneImage(getMActivity(), path, "file", new CommonObserver<CommonBean<ImageObject>>() {
            @Override
            public void onSuccess(CommonBean<ImageObject> info) {
                imageObject = info.getObject();
                GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_people);
                tv_id_people_front.setVisibility(View.GONE);
                dialog.dismiss();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts as granted only if every result is granted; an empty grantResults array also
        // counts as granted.
        boolean b = true;
        for (int i = 0; i < grantResults.length; i++) {
            b &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (b) {
            // When all are granted, only request code 102 reopens the picker. Any denial shows the
            // toast, whatever the request code.
            if (requestCode == 102) {
                selectImage(true);
            }
        } else {
            Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        }
    }
}
