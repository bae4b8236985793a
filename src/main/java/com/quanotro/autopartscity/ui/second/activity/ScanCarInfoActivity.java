/*
 * Runs a live camera scan that reads a licence plate (scanType 0) or a VIN (scanType 1) and routes
 * the recognised value to the next step. While isAlive holds, a what-1 Handler message asks
 * FaceUtil for one frame. The frame callback crops the frame, saves it and sends it to VIN
 * recognition or to the plate OCR upload. Every failed or rejected result schedules the next frame
 * after timeDuration, and a separate 60-second timer stops the loop and offers to close or retry.
 * A gallery image feeds the same recognition path, and the just, one_key and ask extras decide
 * where a hit goes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VinDistinguishBean;
import com.quanotro.autopartscity.bean.VinQueryBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.face.FaceUtil;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.VinDistinguishPresenter;
import com.quanotro.autopartscity.mvp.presenter.VinQueryPresenter;
import com.quanotro.autopartscity.mvp.view.VinDistinguishView;
import com.quanotro.autopartscity.mvp.view.VinQueryView;
import com.quanotro.autopartscity.ui.activity.VINActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.ScanSearchResult;
import com.quanotro.autopartscity.utils.PermissionUtils;
import com.quanotro.autopartscity.utils.network.FileUploadWorks;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.GlideEngine;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanCarInfoActivity extends BaseActivity2 implements VinDistinguishView {
    private FaceUtil faceUtil;
    /**
     * Set from the "ask" extra in initData; when 1, a recognised VIN is first queried through
     * VinQueryPresenter before any screen is opened or result returned.
     */
    private int ask;
    /**
     * Delay in milliseconds before the next frame capture, used both at start and after every
     * failed or rejected recognition.
     */
    private int timeDuration = 2000;
    /**
     * Drives the capture loop: each what-1 message asks FaceUtil for one frame, but only while
     * isAlive is true, so queued messages do nothing after the timeout dialog or onDestroy.
     * Removing any other pending what-1 messages first collapses overlapping re-arm requests into
     * a single capture. The timeout Runnable posted by overCount is not a what-1 message and is
     * not affected by this removal.
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countHandler.removeMessages(1);
            if (msg.what == 1 && isAlive) {
                faceUtil.getFace();
            }
        }
    };
    /**
     * Cleared by the 60-second timeout and by onDestroy to stop the capture loop; set again only
     * when the user picks retry in the timeout dialog.
     */
    private boolean isAlive = true;
    private VinDistinguishPresenter vinDistinguishPresenter;
    private RelativeLayout rl_scanner_rect;
    private ImageView iv_chepai;
    private TextView tv_chepai;
    private ImageView iv_chejia;
    private TextView tv_chejia;
    /**
     * 0 scans a plate, 1 a VIN; starts at 0 unless the "just" extra is set, in which case the
     * "index" extra supplies it, defaulting to 1.
     */
    private int scanType;
    private TextView tv_no_text;
    private ImageView mQrLineView;
    private ImageView iv_select_image;
    private ImageView iv_flash;
    private TextView tv_togo_light;
    private boolean isFlashLightOn;
    private CameraManager mCameraManager;
    /**
     * From the "one_key" extra; when 1, a recognised plate or VIN is looked up as a car owner
     * instead of opening the search screen, and the value is also forwarded to the manual-entry
     * screen.
     */
    private int one_key;
    /**
     * From the "just" extra: the mode menu and manual-entry link are hidden and a recognised value
     * is handed back to the caller with result code 11.
     */
    private boolean just;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_car_info;
    }

    @Override
    protected void initView() {
        faceUtil = new FaceUtil();
        // FaceUtil owns the camera preview on this TextureView; its lifecycle methods are
        // forwarded from onResume, onPause, onDestroy and onRequestPermissionsResult.
        faceUtil.onCreate(getMActivity(), (TextureView) findViewById(R.id.texture_preview));
        findViewById(R.id.ll_chepai).setOnClickListener(this);
        findViewById(R.id.ll_chejia).setOnClickListener(this);
        findViewById(R.id.iv_select_image).setOnClickListener(this);
        mQrLineView = findViewById(R.id.iv_a_line);
        View ll_bottom_menu = findViewById(R.id.ll_bottom_menu);
        TextView tv_scan_title = findViewById(R.id.tv_scan_title);
        View tv_2_fill_search = findViewById(R.id.tv_2_fill_search);
        TextView tv_center_title = findViewById(R.id.tv_center_title);
        rl_scanner_rect = findViewById(R.id.rl_scanner_rect);
        iv_chepai = findViewById(R.id.iv_chepai);
        tv_chepai = findViewById(R.id.tv_chepai);
        iv_chejia = findViewById(R.id.iv_chejia);
        tv_chejia = findViewById(R.id.tv_chejia);
        tv_no_text = findViewById(R.id.tv_no_text);
        iv_select_image = findViewById(R.id.iv_select_image);
        iv_flash = findViewById(R.id.iv_flash);
        tv_togo_light = findViewById(R.id.tv_togo_light);
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag only drives the icon and label, while the torch itself is toggled by
                // the camera helper on every tap, so the two stay in step only as long as each tap
                // flips both.
                isFlashLightOn = !isFlashLightOn;
                faceUtil.getHelper().setFlash();
                iv_flash.setImageResource(isFlashLightOn ? R.mipmap.ico_105_off : R.mipmap.ico_105);
                tv_togo_light.setText(isFlashLightOn ? "关闭" : "打开");
            }
        });
        findViewById(R.id.tv_2_fill_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getMActivity(), FillSearchCarInfoActivity.class)
                        .putExtra("scanType", scanType)
                        .putExtra("one_key", one_key));
            }
        });
        // In return-a-value mode the scan type comes from the caller and cannot be switched,
        // because the bottom menu is hidden.
        just = getIntent().getBooleanExtra("just", false);
        if (just) {
            int index = getIntent().getIntExtra("index", 1);
            ll_bottom_menu.setVisibility(View.INVISIBLE);
            tv_2_fill_search.setVisibility(View.INVISIBLE);
            this.scanType = index;
            setMarkImage();
        }
    }

    @Override
    public void back(View v) {
        // Clears the static project selection shared with AddProjectServiceActivity before leaving
        // this screen.
        AddProjectServiceActivity.selectProjects.clear();
        super.back(v);
    }


    /**
     * Keeps the full width and a band one fifth of the height, starting two fifths down, so the
     * band sits in the vertical middle. Example: a 1080x1920 frame gives a 1080x384 bitmap taken
     * from y 768 to 1152.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 原始图片尺寸
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 裁剪对象的大小
        int cuteWidth = width;
        int cuteHeight = height / 5;
        // 计算裁剪的x和y位置，使其居中
        int cropX = 0;
        int cropY = height * 2 / 5;

        return Bitmap.createBitmap(bitmap, cropX, cropY, cuteWidth, cuteHeight);
    }

    @Override
    public void setStateBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.black).statusBarDarkFont(false, 1f)
                .init();
    }

    @Override
    protected void setListener() {
        // Registered here and unregistered in onDestroy, so onFinish receives MessageEvent posts
        // only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent messageEvent) {
        // Only event type 9 closes this screen; other types are ignored.
        if (messageEvent.type == 9) {
            finish();
        }
    }

    @Override
    protected void initData() {
        one_key = getIntent().getIntExtra("one_key", 0);
        ask = getIntent().getIntExtra("ask", 0);
        // Created before the frame callback and before the first capture message, both of which
        // lead to distinguishVin on this presenter.
        vinDistinguishPresenter = new VinDistinguishPresenter(this);
        faceUtil.callback = new DialogCallback() {
            @Override
            public void onCallBack(int tag, Object... obj) {
                // Tag -1 means no usable frame, so another is requested at once without waiting
                // timeDuration; any other tag carries the Bitmap in obj[0].
                if (tag == -1) {
                    faceUtil.getFace();
                } else {
                    File file = (AtyUtils.saveFile(cropBitmap((Bitmap) obj[0], rl_scanner_rect.getWidth(), rl_scanner_rect.getHeight())));
                    String path = file.getAbsolutePath();
                    // VIN frames go to the presenter, whose outcome arrives in distinguishVin or
                    // onFail; plate frames go to the OCR upload.
                    if (scanType == 1) {
                        vinDistinguishPresenter.distinguishVin(path);
                    } else {
                        plateOCR(path);
                    }
                }
            }
        };
        // Starts the first capture after timeDuration, then arms the 60-second timeout and the
        // scan-line animation.
        countHandler.sendEmptyMessageDelayed(1, timeDuration);
        overCount();
        setLineAnim();
    }

    /**
     * Slides the scan line from the top of its parent to 90% of the parent's height in 1500 ms and
     * restarts endlessly; setMarkImage rebuilds it after changing the frame height.
     */
    public void setLineAnim() {
        mQrLineView.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, .9f);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        //  动画重复模式
        translateAnimation.setRepeatMode(Animation.RESTART);
        //  动画加速器
        translateAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(translateAnimation);
    }

    /**
     * Posts a one-shot check 60 s ahead on the same Handler. If capture is still running it stops
     * the loop and asks the user: close finishes the activity, while retry (tag 1) restarts
     * capture and schedules a fresh 60-second timeout. The early return stops a stale timeout from
     * opening a second dialog while the loop is already stopped or the activity is destroyed.
     */
    private void overCount() {
        countHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAlive) return;
                isAlive = false;
                Sure2DeleteDialog sure2DeleteDialog = new Sure2DeleteDialog(getMActivity(), "识别失败。", new DialogCallback() {
                    @Override
                    public void onCallBack(int tag, Object... obj) {
                        if (tag == 0) {
                            finish();
                        } else if (tag == 1) {
                            isAlive = true;
                            countHandler.sendEmptyMessageDelayed(1, timeDuration);
                            overCount();
                        }
                    }
                });
                sure2DeleteDialog.setRightText("重新识别").setLeftText("关闭").showDialog();
            }
        }, 60000);
    }

    /**
     * Applies scanType to the UI: a 120 dp tall frame for plates or 60 dp for VINs, the
     * highlighted tab and icon colour, and the matching hint text.
     */
    private void setMarkImage() {
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) rl_scanner_rect.getLayoutParams();
        int height = MyUtils.dip2px(getMActivity(), scanType == 0 ? 120 : 60);
        frameParams.height = height;
        rl_scanner_rect.setLayoutParams(frameParams);
        setLineAnim();
        iv_chepai.setImageResource(scanType == 0 ? R.mipmap.scan_left_select : R.mipmap.scan_left_normal);
        tv_chepai.setTextColor(Color.parseColor(scanType == 0 ? "#ffb42e" : "#ffffff"));
        iv_chejia.setImageResource(scanType == 1 ? R.mipmap.scan_right_select : R.mipmap.scan_right_normal);
        tv_chejia.setTextColor(Color.parseColor(scanType == 1 ? "#ffb42e" : "#ffffff"));
        tv_no_text.setText(scanType == 0 ? "请将要扫描的车牌号对准采集框" : "请将要扫描的VIN码对准采集框");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_chepai) {
            // Tapping the tab that is already active is ignored, avoiding a needless relayout and
            // animation restart.
            if (scanType == 0) return;
            scanType = 0;
            setMarkImage();
        } else if (id == R.id.ll_chejia) {
            if (scanType == 1) return;
            scanType = 1;
            setMarkImage();
        } else if (id == R.id.iv_select_image) {
            // Picks one image from the gallery or camera with free cropping.
            PermissionUtils permissionUtils = new PermissionUtils(getMActivity());
            permissionUtils.setCallBack(new PermissionUtils.CallBack() {
                @Override
                public void onGrant() {
                    PictureSelector.create(getMActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .isCamera(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isEnableCrop(true)
                            .freeStyleCropEnabled(true)
                            .rotateEnabled(false)
                            .isDragFrame(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }

                @Override
                public void onDenied() {
                    Toast.makeText(getMActivity(), "权限未授权", Toast.LENGTH_LONG).show();
                }
            });
            // The picker opens only from onGrant, once both storage permissions are granted.
            permissionUtils.startPermission(new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        }
    }

    @Override
    protected void onResume() {
        faceUtil.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        faceUtil.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // isAlive is cleared so that capture messages still queued on countHandler and the pending
        // timeout do nothing afterwards; the shared MediaPlayer is released here.
        faceUtil.onDestroy();
        EventBus.getDefault().unregister(this);
        isAlive = false;
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; a picked image follows the same routing by scanType as a
        // camera frame.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (scanType == 1) {
                // Because cropping is enabled, the cropped file path is used, and index 0 is the
                // only entry since maxSelectNum is 1.
                vinDistinguishPresenter.distinguishVin(result.get(0).getCutPath());
            } else {
                plateOCR(result.get(0).getCutPath());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        faceUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves this true, so that case counts as all granted.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (!isAllGranted) {
            // 有权限未授予时, 提示手动开启权限
            Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        } else {
            // 权限全部授予后打开图库选择图片
            if (requestCode == 102) {
                PictureSelector.create(getMActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isEnableCrop(true)
                        .freeStyleCropEnabled(true)
                        .rotateEnabled(false)
                        .isDragFrame(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    }

    @Override
    public void onFail(String message) {
        // VIN recognition failed, so the next frame capture is scheduled.
        countHandler.sendEmptyMessageDelayed(1, timeDuration);
    }

    /**
     * Uploads the image as the multipart field "file". On success it plays the notice sound and
     * vibrates for 300 ms. It then returns the number with result code 11 in just mode, starts an
     * owner lookup when one_key is 1, or otherwise opens the plate search. On failure it schedules
     * the next capture.
     */
    private void plateOCR(String path) {
        FileUploadWorks.plateOCR(getMActivity(), path, "file", new CommonObserver<CommonBean<ImageObject>>() {
            @Override
            public void onSuccess(CommonBean<ImageObject> bean) {
                playSound(getMActivity(), R.raw.notice);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(300);
                if (just) {
                    setResult(11, new Intent().putExtra("content", bean.getObject().number));
                }else {
                    if (one_key == 1) {
                        searchCarerBy(0, bean.getObject().number);
                        // Returns without finishing, so the activity stays open until
                        // searchCarerBy opens the next screen, and capture resumes if the lookup
                        // fails.
                        return;
                    }else {
                        startActivity(new Intent(getMActivity(), SearchCarInfoActivity.class)
                                .putExtra("type", 0).putExtra("content", bean.getObject().number));
                    }
                }finish();
            }

            @Override
            public void onFail(String statusCode) {
                countHandler.sendEmptyMessageDelayed(1, timeDuration);
            }
        });
    }


    @Override
    public void distinguishVin(VinDistinguishBean vinDistinguishBean) {
        // Any code that is not exactly 17 characters long counts as a misread and triggers another
        // capture after timeDuration.
        if (vinDistinguishBean.getVinCode().length() != 17) {
            countHandler.sendEmptyMessageDelayed(1, timeDuration);
            return;
        }
        playSound(getMActivity(), R.raw.notice);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
        // With ask set to 1 the VIN is queried first. A match opens VINActivity with the VIN
        // copied into the result, no match returns the VIN with result code 11, and an error shows
        // the message. Each of these branches closes this screen.
        if (ask == 1) {
            showWaitDialog();
            VinQueryPresenter vinQueryPresenter = new VinQueryPresenter(new VinQueryView() {
                @Override
                public void onQueryVin(VinQueryBean vinQueryBean) {
                    dismissDialog();
                    vinQueryBean.setVinNo(vinDistinguishBean.getVinCode());
                    startActivity(new Intent(getMActivity(), VINActivity.class)
                            .putExtra("vinInfo", vinQueryBean));
                    finish();
                }

                @Override
                public void onNoVin() {
                    dismissDialog();
                    setResult(11, new Intent().putExtra("content", vinDistinguishBean.getVinCode()));
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                    finish();
                }
            });
            vinQueryPresenter.queryVin(vinDistinguishBean.getVinCode());
        } else {
            // Same three-way routing as plate results, with type 1 marking a VIN.
            if (just) {
                setResult(11, new Intent().putExtra("content", vinDistinguishBean.getVinCode()));
            }else {
                if (one_key == 1) {
                    searchCarerBy(1, vinDistinguishBean.getVinCode());
                    return;
                }
                startActivity(new Intent(getMActivity(), SearchCarInfoActivity.class)
                        .putExtra("type", 1).putExtra("content", vinDistinguishBean.getVinCode()));
            }
            finish();
        }
    }

    /**
     * Looks up a car owner by the scanned value. The same content is sent under both the plateNo
     * and vin keys, together with groupId and shopId from preferences (empty when unset). type
     * picks the endpoint: 0 for plate, any other value for VIN. A failure shows the message and
     * schedules another capture, and a success hands the result to updateInfo.
     */
    private void searchCarerBy(int type, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("plateNo", content);
        map.put("vin", content);
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        showWaitDialog();
        if (type == 0) {
            NetWorks.Companion.searchOwnerPlateNo(map, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> bean) {
                    dismissDialog();
                    ScanSearchResult result = bean.getObject();
                    updateInfo(type, content, result);
                }

                @Override
                public void onFail(String statusCode) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), statusCode);
                    countHandler.sendEmptyMessageDelayed(1, timeDuration);
                }
            });
        } else {
            NetWorks.Companion.searchOwnerVin(map, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> bean) {
                    dismissDialog();
                    ScanSearchResult result = bean.getObject();
                    updateInfo(type, content, result);
                }

                @Override
                public void onFail(String statusCode) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), statusCode);
                    countHandler.sendEmptyMessageDelayed(1, timeDuration);
                }
            });
        }
    }

    private void updateInfo(int type, String content, ScanSearchResult result) {
        // An owner counts as found only with a non-empty carOwnerId; a work order then opens for
        // that owner's car, carrying the ids, contact details and shop context.
        if (result.carOwner != null && !TextUtils.isEmpty(result.carOwner.carOwnerId)) {
            // An owner without a car cannot open a work order; capturing resumes as after a failure.
            if (result.car == null) {
                countHandler.sendEmptyMessageDelayed(1, timeDuration);
                return;
            }
            startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class)
                    .putExtra("carId", result.car.carId)
                    .putExtra("carOwnerId", result.carOwner.carOwnerId).putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", "")).putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", "")).putExtra("name", result.carOwner.name).putExtra("mobile", result.carOwner.mobile).putExtra("plateNoAll", result.car.plateNoAll));
            finish();
        }else {
            // No owner was found, so the new-owner form opens with the scanned plate (fillnum) or
            // VIN (fillvin) prefilled, depending on type.
            MyUtils.showToast(getMActivity(), "系统未查询到车主，请新建车主", Gravity.CENTER);
            Intent intent = new Intent(getMActivity(), BuildNewCarerActivity.class);
            intent.putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", ""))
                    .putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", ""))
                    .putExtra("type", 1);
            if (type == 0) {
                intent.putExtra("fillnum", content);
            }else {
                intent.putExtra("fillvin", content);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * One player is reused for every notice sound and released in onDestroy.
     */
    private MediaPlayer mp = new MediaPlayer();

    public void playSound(Context context, int resourceId) {
        try {
            // reset returns the player to idle so a new data source can be set on each call. Any
            // error while loading or playing is only logged, and handling of the scan result
            // continues.
            mp.reset();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Playing on the ring stream makes the volume follow the device's ringer volume.
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            afd.close();
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private long cacheTime;

}
