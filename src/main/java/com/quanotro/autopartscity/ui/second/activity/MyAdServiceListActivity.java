/*
 * Shows the user's advertisement service as a single row, loaded from getMyAdInfo with an empty
 * request map. The title bar's right text opens the purchase record list. Pull-to-refresh and
 * load-more are disabled, so new data arrives only through initData: on first load and whenever
 * MessageEvent 15 or 22 arrives. The bus registration made in initView is released in onDestroy.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.AdServiceProductAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.Advertisement;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAdServiceListActivity extends BaseActivity2 {


    private AdServiceProductAdapter adServiceProductAdapter;

    /**
     * Holds at most one Advertisement: each successful load clears the list and adds the single
     * returned object.
     */
    private List<Advertisement> datas = new ArrayList<>();

    private TextView tv_right;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        TwinklingRefreshLayout refresh = findViewById(R.id.refresh);
        // Both gestures are off because the server returns one object, not pages; refreshing is
        // driven by bus events instead.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        setTitleText("广告服务");
        tv_right = setRightText("查看购买记录");
        tv_right.setTextColor(Color.parseColor("#202020"));
        tv_right.setOnClickListener(this);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(adServiceProductAdapter = new AdServiceProductAdapter(datas));

        EventBus.getDefault().register(this);
    }

    /**
     * Event 22 is the one ManagerGoodsPayActivity posts after a type 1 payment, so the list
     * reloads after such a purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == 15 || event.type == 22) {
            initData();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getMyAdInfo(map, new CommonObserver<CommonBean<Advertisement>>() {
            @Override
            public void onSuccess(CommonBean<Advertisement> bean) {
                Advertisement advertisement = bean.getObject();
                // Clearing before adding keeps repeated reloads from stacking duplicate rows. The
                // empty view is attached only after the first successful response.
                datas.clear();
                datas.add(advertisement);
                adServiceProductAdapter.notifyDataSetChanged();
                adServiceProductAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String s) {
                // On failure the current row stays as it was and only a toast appears.
                MyUtils.showToast(getMActivity(), s);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right-hand title text is the only view in this screen that registers this
            // listener.
            case R.id.tv_right://购买记录
                startActivity(new Intent(getMActivity(), BuyAdRecordListActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
