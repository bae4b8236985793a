/*
 * Builds a subclass's screen in a fixed order: content view, status bar, back button, registration
 * in AppManager, then initView, setListener and initData. onDestroy undoes this by closing the
 * wait dialog and removing the activity from AppManager. The title, right-text and refresh helpers
 * look views up by fixed ids, so they need a layout that contains them. getSystemParams and
 * getCurrentWorker both read the group and shop ids stored in SpUtils.
 */
package com.quanotro.autopartscity.ui.second;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.BasePersenter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils.AppManager;
import com.quanotro.autopartscity.utils2.GlideEngine;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;

/**
 * Base of the workshop screens: title bar (tv_title, iv_back, tv_right), pull-to-refresh on the view
 * "refresh", paging from page 1, a wait dialog, the shop's system parameters and picture picking
 * (results arrive in onActivityResult with PictureConfig.CHOOSE_REQUEST).
 */
public abstract class BaseActivity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts at 1 and nothing here changes it; paging in a subclass owns it.
     */
    protected int pageIndex = 1;
    /**
     * Created on the first showWaitDialog and reused for the life of the activity.
     */
    private WaitDialog waitDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /** A screen that builds its own root view returns it here instead of a layout id. */
    public View getContentView() {
        return null;
    }

    /**
     * onCreate never calls this, so whether a presenter is used at all is up to the subclass.
     */
    protected BasePersenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null root view from getContentView wins, and getLayoutId is then ignored.
        View content = getContentView();
        if (content != null) {
            setContentView(content);
        } else {
            setContentView(getLayoutId());
        }
        setStateBar();
        // The back button is optional: a layout without iv_back is left alone.
        View back = findViewById(R.id.iv_back);
        if (back != null) back.setOnClickListener(this::back);
        AppManager.getAppManager().addActivity(this);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Closes the wait dialog before the window goes; after super.onDestroy, AppManager drops
        // this activity from its stack.
        dismissDialog();
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    protected void setStateBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true, 1f).init();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Requires a tv_title view in the current layout.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Also makes tv_right visible and returns it, for example so a click listener can be attached.
     */
    public TextView setRightText(String text) {
        TextView right = findViewById(R.id.tv_right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        return right;
    }

    /**
     * Returns this activity, for use inside anonymous classes where this means the inner object,
     * as in getSystemParams.
     */
    public Activity getMActivity() {
        return this;
    }

    public void setRefresh(RefreshListenerAdapter listener) {
        setRefresh(listener, true);
    }

    /**
     * Wires the TwinklingRefreshLayout with id refresh; the one-argument form leaves load-more on.
     */
    public void setRefresh(RefreshListenerAdapter listener, boolean enableLoadMore) {
        TwinklingRefreshLayout refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(listener);
        refresh.setEnableLoadmore(enableLoadMore);
    }

    public void showWaitDialog() {
        // Created once; show is skipped while the dialog is already up, so repeated calls never
        // stack dialogs.
        if (waitDialog == null) waitDialog = new WaitDialog(this);
        if (!waitDialog.isShowing()) waitDialog.show();
    }

    public void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
    }

    /** The shop's settings (watermark, required fields, who serves and sells by default). */
    public void getSystemParams(HttpCallBack callBack) {
        // Both ids default to an empty string, so they are sent empty when nothing was stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", SpUtils.getString(this, "groupId", ""));
        params.put("shopId", SpUtils.getString(this, "shopId", ""));
        NetWorks.Companion.getSystemParams(params, new CommonObserver<CommonBean<SystemParams>>() {
            @Override
            public void onSuccess(CommonBean<SystemParams> t) {
                // Only the payload object is passed on; on failure the callback is not called, and
                // a toast shows the message instead.
                callBack.onCallback(t.getObject());
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /** The employee using the app, as the dashboard stored it. */
    public WorkerBean getCurrentWorker() {
        // Built fresh from SpUtils on each call; any field that was never stored comes back as an
        // empty string.
        WorkerBean worker = new WorkerBean();
        worker.employeeId = SpUtils.getString(this, "employeeId", "");
        worker.employeeName = SpUtils.getString(this, "employeeName", "");
        worker.groupId = SpUtils.getString(this, "groupId", "");
        worker.shopId = SpUtils.getString(this, "shopId", "");
        return worker;
    }

    /** One picture from the gallery, cropped when asked. */
    public void selectImage(boolean crop) {
        // Uses the same request code as selectMorePic, so a screen that calls both cannot tell the
        // two results apart by code.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE).isEnableCrop(crop).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Up to max pictures from the gallery, with the camera offered first when asked. */
    public void selectMorePic(int max, boolean showCamera) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max).isCamera(showCamera).forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
