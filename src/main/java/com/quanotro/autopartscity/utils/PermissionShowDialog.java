/*
 * Shows a banner at the top of the screen, with no frame and no dimming, explaining why the app
 * needs a given permission. The caller picks the permission with setType and then calls show. show
 * fills in the icon, title and text for that type once the layout has been inflated.
 */
package com.quanotro.autopartscity.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;

public class PermissionShowDialog  extends Dialog {

    private ImageView mIvIc;
    private TextView mTitle;
    private TextView mContent;
    /**
     * Expected to be STORAGE, LOCATION, CAMERA, CALL_PHONE or RECORD_AUDIO. It must be non-null
     * before show, because a switch on a null String throws NullPointerException.
     */
    private String type;

    public PermissionShowDialog(Context context) {
        super(context);
    }

    public PermissionShowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PermissionShowDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_details_show);

        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width and content height, pinned to the top; dimAmount 0 leaves the screen
            // behind the dialog undimmed.
            params.gravity = Gravity.TOP;
            params.dimAmount = 0f;
            window.setAttributes(params);
        }

        // Views are looked up after setContentView, and the setters used by show rely on these
        // fields.
        initView();
    }

    private void initView() {
        mIvIc = findViewById(R.id.ivIc);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before the values below
        // are set.
        super.show();

        // Any other type leaves the layout's default icon and text.
        switch (type) {
            case "STORAGE":
                showIc(R.mipmap.f_storage);
                setTitleValue("存储使用权限说明");
                setContentValue("该权限将用于应用保存运行状态等信息，需要获取读写手机存储权限（设备上的照片、媒体内容和文件、APP内数据的缓存），需要获取您的存储权限。");
                break;
            case "LOCATION":
                showIc(R.mipmap.f_location);
                setTitleValue("位置定位信息使用权限说明");
                setContentValue("该权限将用于选择服务地址，便于推荐您所在地的汽配商家和维修厂商，需要获取您的位置定位权限。");
                break;
            case "CAMERA":
                showIc(R.mipmap.f_camera);
                setTitleValue("相机使用权限说明");
                setContentValue("该权限将用于更换头像拍照、认证拍照、发布动态拍照等场景，需要获取您的相机权限。");
                break;
            case "CALL_PHONE":
                showIc(R.mipmap.f_phone);
                setTitleValue("电话使用权限说明");
                setContentValue("该权限将用于一键拨打商家服务电话，更便捷的联系到商家，需要获取您的电话权限。");
                break;
            case "RECORD_AUDIO":
                showIc(R.mipmap.f_recording);
                setTitleValue("麦克风使用权限说明");
                setContentValue("该权限将用于'语音插件'功能，方便用户更便捷的查询配件需要获取麦克风权限。");
                break;
        }
    }

    private void showIc(int ic) {
        // The null checks skip the update when the layout has no view with that id.
        if (mIvIc != null) mIvIc.setImageResource(ic);
    }

    private void setTitleValue(String title) {
        if (mTitle != null) mTitle.setText(title);
    }

    private void setContentValue(String content) {
        if (mContent != null) mContent.setText(content);
    }
}
