/*
 * Loads one score-redeemable product by the "id" intent extra and shows its name, required score,
 * HTML description and a picture banner. initData sends the request, and only when it succeeds is
 * productBean set and the banner wired up; the exchange button does nothing until then. Tapping a
 * banner image opens a full-screen pager of the product's pictures at that position. The exchange
 * button hands the loaded product to the order confirmation screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.model.ScoreGoodsDetail;
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.WebUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoreGoodsDetailActivity extends BaseActivity2 {
    private TextView tv_product_name;
    private TextView tv_product_score;
    private WebView web_content;
    private Banner banner_goods;
    private ScoreGoodsDetail productBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_goods_detail;
    }

    @Override
    protected void initView() {
        setTitleText("商品详情");
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_score = findViewById(R.id.tv_product_score);
        web_content = findViewById(R.id.web_content);
        banner_goods = findViewById(R.id.banner_goods);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_exchange_goods).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The product id comes from the "id" extra as sent; a missing extra puts a null value into
        // the request map.
        map.put("centProductId", getIntent().getStringExtra("id"));
        NetWorks.Companion.getScoreGoodsDetail(map, new CommonObserver<CommonBean<ScoreGoodsDetail>>() {
            @Override
            public void onSuccess(CommonBean<ScoreGoodsDetail> bean) {
                // Assigning productBean here is what enables the exchange button and the banner
                // click handler, since both of them read it.
                productBean = bean.getObject();
                tv_product_name.setText(bean.getObject().productName);
                tv_product_score.setText(bean.getObject().needCents + "积分");
                WebUtils.loadData(web_content, bean.getObject().productDesc);

                banner_goods.setImageLoader(new ImageLoaderInterface<View>() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        // The banner passes back each element of the list given to setImages,
                        // which is pictureList, so every path is an ImageObject whose url is
                        // loaded with a default placeholder.
                        ImageObject image = (ImageObject) path;
                        JustGlide.justGlide(getMActivity(), image.url,
                                (ImageView) imageView, R.mipmap.img_default);
                    }

                    @Override
                    public View createImageView(Context context) {
                        return new ImageView(context);
                    }
                });
                banner_goods.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(getMActivity(), PhotoViewPagerActivity.class);
                        List<String> list = new ArrayList<>();
                        // Each relative picture url is prefixed with a fixed base address to form
                        // the full addresses the pager shows. The position is the tapped banner
                        // index, so tapping the second of three pictures opens the pager at index
                        // 1.
                        for (int i = 0; i < productBean.pictureList.size(); i++) {
                            list.add("http://resource.example/" + productBean.pictureList.get(i).url);
                        }
                        intent.putExtra("data", (Serializable) list);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                banner_goods.setImages(productBean.pictureList);
                // A single picture is set on the banner without calling start; with two or more
                // pictures the banner is started.
                if (productBean.pictureList.size() > 1) {
                    banner_goods.start();
                }

            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exchange_goods) {
            // Until the detail request succeeds productBean is null, so taps before then, or after
            // a failed load, do nothing.
            if (productBean == null) {
                return;
            }
            startActivity(new Intent(getMActivity(), ConfirmScoreGoodsOrderActivity.class).putExtra("data",
                    productBean));
        }

    }
}
