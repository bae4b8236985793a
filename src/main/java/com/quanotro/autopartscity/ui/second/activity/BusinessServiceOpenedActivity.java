/*
 * Shows that an online-quote or shop service is already open, with a management URL the user can
 * copy and a card describing the shop. The "type" extra picks the title and status text. initData
 * sends two independent requests: getTipsInfo supplies the URL and attaches the copy action, and
 * getLineShopInfo fills the shop card. Either can fail alone with a toast while the other still
 * fills its part.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.BasePersenter;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.LineShopInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;

/**
 * 商家服务 --已经开通过服务
 */
public class BusinessServiceOpenedActivity extends BaseActivity2 {
    private TextView tv_system_url;
    private TextView tv_copy_url;
    private ImageView iv_goods_image;
    private TextView tv_shop_name;
    private TextView tv_main_business;
    private TextView tv_address;
    /**
     * Set only when the tips request succeeds. The copy listener reads it at click time.
     */
    private String systemUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_service_opened;
    }

    @Override
    protected void initView() {
        TextView tvOpenedText = findViewById(R.id.tv_opened_text);
        // "type" 1 comes from the online-quote entry (tv_service_2) of BusinessServiceActivity. Any other value,
        // including a missing extra, gives the store service texts.
        if (getIntent().getIntExtra("type", 0) == 1) {
            setTitleText("线上报价");
            tvOpenedText.setText("已开通线上报价");
        } else {
            setTitleText("店铺服务");
            tvOpenedText.setText("已开通店铺服务");
        }
        TextView tv_notice_text = findViewById(R.id.tv_notice_text);
        // Fixed notice that starts with a red asterisk and explains that the URL is meant to be
        // opened in a desktop browser.
        tv_notice_text.setText(Html.fromHtml("<font color='#ff0000'>*</font>温馨提示：<br>复制网址，用电脑浏览器打开，登录账号即可线上报价管理商品。"));
        tv_system_url = findViewById(R.id.tv_system_url);
        tv_copy_url = findViewById(R.id.tv_copy_url);

        iv_goods_image = findViewById(R.id.iv_goods_image);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_main_business = findViewById(R.id.tv_main_business);
        tv_address = findViewById(R.id.tv_address);
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The tips request is keyed by this code, and the tips field of its answer is used as the
        // URL.
        map.put("code", "DPWZ");
        NetWorks.Companion.getTipsInfo(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                systemUrl = bean.getObject().tips;
                tv_system_url.setText(systemUrl);
                // The copy action is attached only after the URL has loaded, so tapping it earlier
                // or after a failed request does nothing.
                tv_copy_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("Label", systemUrl);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        MyUtils.showToast(getMActivity(), "复制成功");
                    }
                });
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });

        HashMap<String, String> mHashMap = new HashMap<>();
        NetWorks.Companion.getLineShopInfo(mHashMap, new CommonObserver<CommonBean<LineShopInfo>>() {
            @Override
            public void onSuccess(CommonBean<LineShopInfo> bean) {
                LineShopInfo object = bean.getObject();
                // Without shopInfo the card keeps its layout defaults. With it, an empty license
                // falls back to the default image.
                if (object.shopInfo != null) {
                    if (!TextUtils.isEmpty(object.shopInfo.license)) {
                        JustGlide.justGlide(getMActivity(), object.shopInfo.license, iv_goods_image);
                    } else {
                        JustGlide.justGlide(getMActivity(), R.mipmap.img_default, iv_goods_image);
                    }
                    tv_shop_name.setText(object.shopInfo.shopName);
                    tv_main_business.setText(Html.fromHtml("主营：<font color='#333333'>" + object.shopInfo.mainBusiness + "</font>"));
                    // The address is ararAddress followed directly by addressInfo, with no
                    // separator.
                    tv_address.setText(Html.fromHtml("地址：<font color='#333333'>" + object.shopInfo.ararAddress + object.shopInfo.addressInfo + "</font>"));
                }
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    protected BasePersenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
