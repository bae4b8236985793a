/*
 * Hosts a shop-list fragment on its own screen and passes it an optional search text and a self
 * flag taken from the launching intent.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
import android.view.View;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.fragment.main.ShopFragment;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

/**
 * 店铺搜索
 */
public class ToSearchShopActivity extends BaseActivity2 {




    @Override
    protected int getLayoutId() {
        return R.layout.activity_2_search_shop;
    }

    @Override
    protected void initView() {
        ShopFragment shopFragment=new ShopFragment();

        // The search text is passed on only when it is non-empty, and isSelf defaults to 0 when
        // the extra is absent.
        String s = getIntent().getStringExtra("content");
        int isSelf = getIntent().getIntExtra("isSelf",0);
        if(!TextUtils.isEmpty(s)){
            shopFragment.setSearchText(s);
        }
        shopFragment.setSelf(isSelf);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,shopFragment).commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {

    }
}
