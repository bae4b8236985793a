/*
 * Requests Android runtime permissions one at a time through XXPermissions and shows an
 * explanation dialog while each system prompt is open. startPermission copies the list and folds
 * the two external storage permissions into one STORAGE entry. applyPermission handles the head
 * entry, and onNext drops it and loops until the list is empty. The shared isPermission flag then
 * picks CallBack.onGrant or onDenied, while isShowDialog and a delayed runnable decide whether the
 * dialog appears.
 */
package com.quanotro.autopartscity.utils;

import android.content.Context;
import android.os.Handler;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private Context mContext;
    private final PermissionShowDialog permissionShowDialog;
    /**
     * Starts true and is set false on any refusal; only the constructor sets it true, so a refusal
     * stays recorded for later runs on the same instance.
     */
    private boolean isPermission;

    /**
     * Bound to the Looper of the thread that builds this object, so construction must happen on a
     * thread with one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Shows the dialog only if no request callback has cleared isShowDialog in the meantime.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isShowDialog) {
                permissionShowDialog.show();
            }
        }
    };

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public PermissionUtils(Context context) {
        this.mContext = context;
        isPermission = true;
        permissionShowDialog = new PermissionShowDialog(mContext);
    }

    /**
     * @param permissionS  权限
     */
    public void startPermission(List<String> permissionS) {
            // callBack must be set before this call. The list is worked through on a copy, so
            // Kotlin's listOf and Arrays.asList lists can be passed.
            permissionS = new ArrayList<>(permissionS);
            if (XXPermissions.isGranted(mContext, permissionS)) {
                callBack.onGrant();
            } else {
                // Storage permissions are requested together under one "STORAGE" entry
                if (permissionS.contains("android.permission.READ_EXTERNAL_STORAGE") || permissionS.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Appended at the end, so storage is asked last: [CAMERA,
                    // WRITE_EXTERNAL_STORAGE, CALL_PHONE] becomes [CAMERA, CALL_PHONE, STORAGE].
                    permissionS.add("STORAGE");
                }
                permissionS.remove("android.permission.READ_EXTERNAL_STORAGE");
                permissionS.remove("android.permission.WRITE_EXTERNAL_STORAGE");
                applyPermission(permissionS);
            }
    }

    /**
     * Handles only the head entry; a null or empty list does nothing, so no callback fires.
     */
    private void applyPermission(List<String> permissionS) {
        if (permissionS != null && permissionS.size() > 0) {
            List<String> permissionList = new ArrayList<>();
            boolean isShow = false;
            String s = permissionS.get(0);//当前处理的权限
            // Matching is by substring, so any entry containing STORAGE takes this branch and is
            // checked as the read and write pair.
            if (s.contains("STORAGE")) {
                permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                isShow = XXPermissions.isGranted(mContext, permissionList);
            } else {
                permissionList.add(s);
                isShow = XXPermissions.isGranted(mContext, permissionList);
            }
            if (isShow) {//已有的权限
                onNext(permissionS);
            } else {
               // The head entry picks the dialog text; an entry matching none of these substrings
               // is neither requested nor counted as refused, only skipped.
               if (s.contains("CALL_PHONE")) {//打电话
                    permissionShowDialog.setType("CALL_PHONE");
                } else if (s.contains("STORAGE")) {//存储权限
                    permissionShowDialog.setType("STORAGE");
                } else if (s.contains("RECORD_AUDIO")) {//麦克风权限
                    permissionShowDialog.setType("RECORD_AUDIO");
                } else if (s.contains("CAMERA")) {//相机
                    permissionShowDialog.setType("CAMERA");
                } else if (s.contains("LOCATION")) {//定位
                    permissionShowDialog.setType("LOCATION");
                }else {
                    onNext(permissionS);
                    return;
                }
                isShowDialog = true;
                XXPermissions.with(mContext)
                        .permission(permissionList)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Both callbacks cancel the delayed dialog and clear isShowDialog,
                                // so a fast answer leaves it unshown.
                                handler.removeCallbacks(runnable);
                                isShowDialog = false;
                                if (!all) {
                                    isPermission = false;
                                    // onDenied follows for the refused part and moves on.
                                    return;
                                }
                                onNext(permissionS);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                handler.removeCallbacks(runnable);
                                isShowDialog = false;
                                // A refusal marks the whole run as denied, but the remaining
                                // entries are still processed.
                                isPermission = false;
                                onNext(permissionS);
                            }
                        });

                // Show the explanation dialog only if the request is still pending after a short delay
                handler.postDelayed(runnable, 280);
            }
        }
    }

    private boolean isShowDialog = true;

    private void setPermission(String type) {
    }

    private void onNext(List<String> permissionS) {
        // Dismissed on every step, including entries that were already granted or skipped, so no
        // dialog outlives its request.
        permissionShowDialog.dismiss();
        permissionS.remove(0);
        if (permissionS.size() > 0) {
            applyPermission(permissionS);
        } else {
            if (isPermission) {
                callBack.onGrant();
            } else {
                callBack.onDenied();
            }
        }
    }

    public void requestPermission(String... permissions) {
    }

    public interface CallBack {
        void onGrant();

        void onDenied();
    }

    public void showSettingDialog(Context context, List<String> permissions) {
    }
}
