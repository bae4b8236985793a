/*
 * Menu of four merchant services, where each tap first asks the server for the current state and
 * then opens either a screen for a service already in use or a screen to apply for it. Advertising
 * checks getMyAdInfo for an existing advertisement id. Online quote and shop service both call
 * getLineShopInfo and differ only in which status flag they test and whether they pass "type" 1.
 * The management-system entry reads the raw response code in onNext and picks a screen itself.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.Advertisement;
import com.quanotro.autopartscity.ui.second.mvp.domain.LineShopInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

/**
 * 商家服务
 */
public class BusinessServiceActivity extends BaseActivity2 {
    /**
     * The same empty map is sent with every request on this screen. Nothing in this class puts
     * entries into it.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_service;
    }

    @Override
    protected void initView() {
        setTitleText("商家服务");
        findViewById(R.id.tv_service_1).setOnClickListener(this);
        findViewById(R.id.tv_service_2).setOnClickListener(this);
        findViewById(R.id.tv_service_3).setOnClickListener(this);
        findViewById(R.id.tv_service_4).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_service_1) {
            NetWorks.Companion.getMyAdInfo(hashMap, new CommonObserver<CommonBean<Advertisement>>() {
                @Override
                public void onSuccess(CommonBean<Advertisement> bean) {
                    Advertisement advertisement = bean.getObject();
                    // An advertisement counts as existing only when both advertisementInfo and its
                    // advertisementId are non-null. Otherwise the apply screen opens.
                    if (advertisement.advertisementInfo != null && advertisement.advertisementInfo.advertisementId != null) {
                        startActivity(new Intent(getMActivity(), MyAdServiceListActivity.class));
                    } else {
                        //还没投广告
                        startActivity(new Intent(getMActivity(), ApplyAdServiceActivity.class));
                    }
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        } else if (id == R.id.tv_service_2) {
            NetWorks.Companion.getLineShopInfo(hashMap, new CommonObserver<CommonBean<LineShopInfo>>() {
                @Override
                public void onSuccess(CommonBean<LineShopInfo> bean) {
                    LineShopInfo object = bean.getObject();
                    // An empty or "0" isOpenQuote means the service is not opened. "type" 1 makes
                    // both target screens show their online-quote (线上报价) texts.
                    if (object.status != null && !TextUtils.isEmpty(object.status.isOpenQuote) && !object.status.isOpenQuote.equals("0")) {
                        //已经开通过
                        startActivity(new Intent(getMActivity(), BusinessServiceOpenedActivity.class).putExtra("type", 1));
                    } else {
                        startActivity(new Intent(getMActivity(), OfferOnLineActivity.class).putExtra("type", 1));
                    }
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        } else if (id == R.id.tv_service_3) {
            NetWorks.Companion.getLineShopInfo(hashMap, new CommonObserver<CommonBean<LineShopInfo>>() {
                @Override
                public void onSuccess(CommonBean<LineShopInfo> bean) {
                    LineShopInfo object = bean.getObject();
                    // Same test as above but on isOpenShop. No "type" extra is passed, so both
                    // target screens show their shop-service (店铺服务) texts.
                    if (object.status != null && !TextUtils.isEmpty(object.status.isOpenShop) && !object.status.isOpenShop.equals("0")) {
                        //已经开通过
                        startActivity(new Intent(getMActivity(), BusinessServiceOpenedActivity.class));
                    } else {
                        startActivity(new Intent(getMActivity(), OfferOnLineActivity.class));
                    }
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        } else if (id == R.id.tv_service_4) {
            NetWorks.Companion.getMyManageSystemInfo(hashMap, new CommonObserver<CommonBean<MyManageSystemInfo>>() {
                // Replaces the default response handling: code 100 goes to onSuccess, 102 is
                // handed to the superclass onNext, 103 opens the apply screen, and any other code
                // shows the response info as a toast through onFail.
                @Override
                public void onNext(CommonBean<MyManageSystemInfo> t) {
                    if (t.getCode() == 100) {
                        onSuccess(t);
                    } else if (t.getCode() == 102) {
                        super.onNext(t);
                    } else if (t.getCode() == 103) {
                        startActivity(new Intent(getMActivity(), ApplyManagerSystemActivity.class));
                    } else {
                        onFail(t.getInfo());
                    }
                }

                @Override
                public void onSuccess(CommonBean<MyManageSystemInfo> bean) {
                    //开通过,显示推荐链接到管理系统
                    startActivity(new Intent(getMActivity(), LinkManagerSystemActivity.class));
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        }
    }
}
