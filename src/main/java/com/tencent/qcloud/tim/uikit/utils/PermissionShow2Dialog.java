/*
 * Displays a permission explanation panel across the top of the screen, with a transparent
 * background and no dimming behind it. setType stores one of CALL_PHONE, STORAGE, RECORD_AUDIO,
 * CAMERA or LOCATION, and show then fills the icon, title and explanation text for that type.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class PermissionShow2Dialog extends Dialog {
    private TextView mTitle;
    private TextView mContent;
    /**
     * Needs a value before show is called: a null string in the switch throws
     * NullPointerException, and an unmatched string leaves the views unchanged.
     */
    private String type;
    private ImageView mIvIc;

    public PermissionShow2Dialog(Context context) {
        super(context);
    }

    public PermissionShow2Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Hands the cancel flag and listener to Dialog; callable only from subclasses and this
     * package.
     */
    protected PermissionShow2Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate during the first show, so the views are bound from that point.
        setContentView(R.layout.dialog_permission_details_show);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretched to full width, as tall as its content, and anchored at the top.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP;
            lp.dimAmount = 0f; // 背景灰度：0标识不变暗
            window.setAttributes(lp);
        }
        initView();
    }

    @Override
    public void show() {
        // The super call comes first so onCreate and initView have run before the views receive
        // text.
        super.show();
        switch (type) {
            case "CALL_PHONE":
                showIc(R.drawable.f_phone);
                setTitleValue("电话使用权限说明");
                setContentValue("该权限将用于一键拨打商家服务电话，更便捷的联系到商家，需要获取您的电话权限。");
                break;
            case "STORAGE":
                showIc(R.drawable.f_storage);
                setTitleValue("存储使用权限说明");
                setContentValue("该权限将用于应用保存运行状态等信息，需要获取读写手机存储权限（设备上的照片、媒体内容和文件、APP内数据的缓存），需要获取您的存储权限。");
                break;
            case "RECORD_AUDIO":
                showIc(R.drawable.f_recording);
                setTitleValue("麦克风使用权限说明");
                setContentValue("该权限将用于'语音插件'功能，方便用户更便捷的查询配件需要获取麦克风权限。");
                break;
            case "CAMERA":
                showIc(R.drawable.f_camera);
                setTitleValue("相机使用权限说明");
                setContentValue("该权限将用于更换头像拍照、认证拍照、发布动态拍照等场景，需要获取您的相机权限。");
                break;
            case "LOCATION":
                showIc(R.drawable.f_location);
                setTitleValue("位置定位信息使用权限说明");
                setContentValue("该权限将用于选择服务地址，便于推荐您所在地的汽配商家和维修厂商，需要获取您的位置定位权限。");
                break;
        }
    }

    /**
     * Looks up the icon, title and content views; any id absent from the layout yields null.
     */
    private void initView() {
        mIvIc = findViewById(R.id.ivIc);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
    }

    /**
     * Each setter below skips its work while its view is null, before binding or when the layout
     * lacks it.
     */
    private void showIc(int resources) {
        if (mIvIc != null) {
            mIvIc.setImageResource(resources);
        }
    }

    private void setTitleValue(String value) {
        if (mTitle != null) {
            mTitle.setText(value);
        }
    }

    private void setContentValue(String value) {
        if (mContent != null) {
            mContent.setText(value);
        }
    }
}
