/*
 * Lets a screen pick images, by camera or by a multi-picker, upload each one, and keep the results
 * for a photo grid. Tapping the grid's add item requests storage and camera permissions, then
 * opens picking with the remaining slot count. Picks arrive through a direct camera callback or
 * through onActivityResult, and every path list goes into upLoad. Uploads run one at a time, each
 * started from the previous one's callback, under a single wait dialog. imageList holds local
 * paths for the adapter and imageArr holds server-returned objects, and each successful upload
 * appends to both in the same step.
 */
package com.quanotro.autopartscity.ui.second;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectPhotoDialog;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.ui.second.adapter.ImageSelectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.utils.PermissionUtils;
import com.quanotro.autopartscity.utils.network.FileUploadWorks;
import com.quanotro.autopartscity.utils2.GlideEngine;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上传图片
 *
 */
public abstract class BaseImageSelectActivity extends BaseActivity2 {
    /**
     * Built in initImageGridView over imageList; it must exist before any upload finishes, because
     * uploadImage notifies it.
     */
    public ImageSelectAdapter imageSelectAdapter;
    /**
     * Local file paths given to the adapter; a path is appended only after its upload succeeds.
     */
    public List<String> imageList = new ArrayList<>(); // 显示的图片
    /**
     * Server-returned upload results, kept in step with imageList so index i in one matches index
     * i in the other.
     */
    public List<ImageObject> imageArr = new ArrayList<>();

    /**
     * Per screen. Free slots are MAX_IMAGE minus
     * imageList.size(); with 4 shown, 9 - 4 = 5 more can be picked.
     */
    public int MAX_IMAGE = 9;   // 最多张数
    /**
     * When true, selectPicByWay first shows SelectPhotoDialog, where choice 0 opens the camera and
     * any other choice opens multi-picking; when false, multi-picking opens directly.
     */
    public boolean isDoubleWay = false;

    // 初始化imageView
    public void initImageGridView() {
        GridView gv_select_imgs = findViewById(R.id.gv_select_imgs);
        imageSelectAdapter = new ImageSelectAdapter(getMActivity(), imageList, false);
        imageSelectAdapter.setCallBack(new DialogCallback() {
            @Override
            public void onCallBack(int index, Object... objects) {
                // Index -1 is a removal, with the position in objects[0]; only imageArr is trimmed
                // here.
                if (index == -1) {
                    int position = (int) objects[0];
                    imageArr.remove(position);
                } else {
                    // Any other index starts a permission request, and picking opens only from
                    // onGrant.
                    PermissionUtils permissionUtils = new PermissionUtils(getMActivity());
                    permissionUtils.setCallBack(new PermissionUtils.CallBack() {
                        @Override
                        public void onGrant() {
                            selectPicByWay(MAX_IMAGE - imageList.size());
                        }

                        @Override
                        public void onDenied() {
                            Toast.makeText(getMActivity(), "权限未授权", Toast.LENGTH_LONG).show();
                        }
                    });
                    List<String> list = new ArrayList<>(Arrays.asList(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA));
                    permissionUtils.startPermission(list);
                }
            }
        });
        gv_select_imgs.setAdapter(imageSelectAdapter);
        imageSelectAdapter.setMaxCount(MAX_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermission = grantResults.length > 0;
        // If grantResults is empty, the flag is false and the request counts as not granted.
        for (int grantResult : grantResults) {
            // Every result must be granted; a single denial turns the flag false for the rest of
            // the loop.
            hasPermission = hasPermission && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (hasPermission) { // 同意权限
            // Only code 102 leads on to picking, with the same remaining-slot count as the grid
            // path.
            if (requestCode == 101) {// 拍照
            } else if (requestCode == 102) {// 选择图片
                selectPicByWay(MAX_IMAGE - imageList.size());
            }
        } else {// 拒绝授权做的处理，弹出弹框提示用户授权
            Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        }
    }

    // 选择图片
    public void selectPicByWay(int max) {
        if (isDoubleWay) {
            new SelectPhotoDialog(getMActivity(), new DialogCallback() {
                @Override
                public void onCallBack(int index, Object... objects) {
                    if (index == 0) {
                        PictureSelector.create(getMActivity())
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(List<LocalMedia> result) {
                                        // Only the first captured item is used; its real path is
                                        // preferred, and the plain path is the fallback when the
                                        // real path is empty.
                                        LocalMedia media = result.get(0);
                                        String path = media.getRealPath();
                                        if (TextUtils.isEmpty(path)) {
                                            path = media.getPath();
                                        }
                                        List<String> list = new ArrayList<>();
                                        list.add(path);
                                        upLoad(list);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else {
                        selectMorePic(max, true);
                    }
                }
            }).showDialog();
        } else {
            selectMorePic(max, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A PictureSelector multi-pick result (selectMorePic). Every item is resolved to a path
            // in pick order.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {// 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> pathList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    String path = localMedia.getRealPath();
                    if (TextUtils.isEmpty(path)) {
                        path = localMedia.getPath();
                    }
                    pathList.add(path);
                }
                upLoad(pathList);
            }
        }

        // Checked apart from the RESULT_OK test: any result for request 33 that carries an Intent
        // uploads the single path from its "path" extra.
        if (requestCode == 33 && data != null) {
            List<String> pathList = new ArrayList<>();
            String path = data.getStringExtra("path");
            pathList.add(path);
            upLoad(pathList);
        }
    }

    // 上传图片
    private void upLoad(List<String> pathList) {
        // Starts the chain at index 0, which also opens the wait dialog; pathList needs at least
        // one entry.
        uploadImage(pathList, 0);
    }

    // 上传单张图片
    private void uploadImage(final List<String> pathList, final int index) {
        // Only the first step creates and shows the dialog; later steps reach the same dialog
        // through the field.
        if (index == 0) {
            waitDialog = new WaitDialog(getMActivity());
            waitDialog.show();
        }

        FileUploadWorks.upOneImage(getMActivity(), pathList.get(index), "file",
                new CommonObserver<CommonBean<ImageObject>>() {
                    @Override
                    public void onSuccess(CommonBean<ImageObject> commonBean) {
                        // Both lists grow in the same callback, so their positions stay aligned
                        // with each other.
                        imageArr.add(commonBean.getObject());
                        imageList.add(pathList.get(index));
                        imageSelectAdapter.notifyDataSetChanged();
                        // Example: with 3 paths, the callbacks for index 0 and 1 start the next
                        // upload, and the callback for index 2 dismisses the dialog.
                        if (index == pathList.size() - 1) {    // 如果已经是最后一张图片了
                            waitDialog.dismiss();
                        } else {
                            uploadImage(pathList, index + 1);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed image is skipped but the chain goes on; if the second of 3
                        // fails, the lists gain 2 entries and a toast shows the failure message.
                        if (index == pathList.size() - 1) {    // 如果已经是最后一张图片了
                            waitDialog.dismiss();
                        } else {
                            uploadImage(pathList, index + 1);
                        }
                        MyUtils.showToast(getMActivity(), msg);
                    }
                });
    }

    /**
     * Shared across one upload chain: created at index 0 and dismissed by the last index's
     * callback.
     */
    private WaitDialog waitDialog;
}
