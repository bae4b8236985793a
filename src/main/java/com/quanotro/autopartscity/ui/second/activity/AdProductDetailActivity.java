/*
 * Shows one package's details from the launching Intent: its name in the title view, its
 * introduction, and its detail content rendered into a WebView.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.WebUtils;

public class AdProductDetailActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_goods_detail;
    }

    @Override
    protected void initView() {
        setTitleText("套餐详情");
        Intent intent = getIntent();
        // The "data" extra is expected to hold an AdServiceBean; it is read once here and not kept
        // in a field.
        AdServiceBean bean = (AdServiceBean) intent.getSerializableExtra("data");
        TextView tvTitle = findViewById(R.id.tv_ad_title);
        TextView tvProduce = findViewById(R.id.tv_produce);
        tvTitle.setText(bean.comboName);
        // An empty introduction leaves the produce view showing whatever text the layout gives it.
        if (!TextUtils.isEmpty(bean.introduce)) {
            tvProduce.setText(bean.introduce);
        }
        WebView wb = findViewById(R.id.web_content);
        WebUtils.loadData(wb, bean.detail);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
