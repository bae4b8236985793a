/*
 * Shows work orders in four tabs, each a WorkingOrderListFragment told its tab position through
 * its index field. A fragment's data is reloaded when the user swipes to an adjacent tab, when the
 * screen comes back after being stopped, and when a type-18 event bus message arrives. The
 * fragment list is built in initView and is then shared by the pager adapter and all of these
 * reload paths.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.BaseFragment;
import com.quanotro.autopartscity.ui.second.fragment.WorkingOrderListFragment;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkingOrderManageActivity extends BaseActivity2 {
    public ViewPager vp_content;
    private TabLayout tabLayout;
    private List<String> listTitle;
    private boolean needRefresh;
    /**
     * -1 means no page has been selected yet, so the first selection never triggers a reload.
     */
    private int lastPosition = -1;

    public List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void setListener() {
        // Registration happens here and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        // Event type 18 reloads only the fragment on the current page.
        if (event.type == 18) {
            fragmentList.get(vp_content.getCurrentItem()).initData();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_working_order_manage;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the screen left the foreground; onStart uses this flag so that a reload
        // happens on a return to the screen, and not on the first start.
        needRefresh = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needRefresh) {
            fragmentList.get(vp_content.getCurrentItem()).initData();
            needRefresh = false;
        }
    }

    @Override
    protected void initView() {
        setTitleText("工单管理");
        ImageView iv_right = findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.ico_55);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        vp_content = findViewById(R.id.vp_content);

        listTitle = new ArrayList<>();
        listTitle.add("全部");
        listTitle.add("待施工");
        listTitle.add("施工中");
        listTitle.add("已完成");
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < listTitle.size(); i++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
            // After the activity is recreated, the fragment manager already holds those fragments,
            // so they are reused instead of creating unattached duplicates.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i);
            WorkingOrderListFragment fragment = restored instanceof WorkingOrderListFragment ? (WorkingOrderListFragment) restored : new WorkingOrderListFragment();
            fragment.index = i;
            fragmentList.add(fragment);
        }

        vp_content.setAdapter(new OrderListViewPager(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vp_content);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A reload happens only when moving to a neighbouring tab: going from 1 to 2
                // reloads, while going from 0 to 3 by tapping a tab does not.
                if (lastPosition != -1 && (position == lastPosition - 1 || lastPosition + 1 == position)){
                    fragmentList.get(position).initData();
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                startActivity(new Intent(getMActivity(), SearchWorkOrderActivity.class));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    class OrderListViewPager extends FragmentPagerAdapter {

        public OrderListViewPager(@NonNull FragmentManager fm) {
            // With this behaviour only the visible fragment reaches the resumed state; pages kept
            // off-screen stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles and matches fragmentList, which is built with one
            // fragment per title.
            return listTitle.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
