/*
 * Asks the user to accept or decline a pending login request whose id arrives in the "data" extra.
 * Confirming sends the id to the login_accept endpoint. On success the server's info message is
 * shown and the screen closes; on failure the error is shown and the screen stays open for another
 * try. Cancelling only closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

public class ScannerLoginPermissionActivity extends BaseActivity2 {
    /**
     * Read once in initData and sent unchanged as the "id" parameter.
     */
    private String data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_login_permission;
    }

    @Override
    protected void initView() {
        // The title is blanked, and the back button gets another icon with 12 dp padding on every
        // side.
        setTitleText("");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.xxxxxxxx);
        int dip = MyUtils.dip2px(getMActivity(), 12);
        iv_back.setPadding(dip, dip, dip, dip);
        findViewById(R.id.tv_login_sure).setOnClickListener(this);
        findViewById(R.id.tv_login_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        data = getIntent().getStringExtra("data");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_login_sure) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", data);
            NetWorks.Companion.login_accept(map, new CommonObserver<CommonBean<Object>>() {
                @Override
                public void onSuccess(CommonBean<Object> bean) {
                    MyUtils.showToast(getMActivity(), bean.getInfo());
                    finish();
                }

                @Override
                public void onFail(String statusCode) {
                    MyUtils.showToast(getMActivity(), statusCode);
                }
            });
        } else if (id == R.id.tv_login_cancel) {
            finish();
        }
    }

    @Override
    protected void setListener() {

    }
}
