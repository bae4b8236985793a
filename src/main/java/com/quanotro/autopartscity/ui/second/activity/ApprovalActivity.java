/*
 * Shows two approval-list pages in a ViewPager. The user switches pages by swiping or by tapping
 * the two header tabs, and both paths go through select, so the tab colours, underline views and
 * current page stay in step. The left tab's label gets a pending count from the server on every
 * resume. Both list fragments reload when a type 15 MessageEvent arrives on the main thread.
 * ApprovalDetailActivity posts that event after it submits a decision.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.fragment.ApprovalListFragment;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApprovalActivity extends BaseActivity2 {
    private TextView tv_left, tv_right;
    private View v_left, v_right;
    public ViewPager vp_content;
    /**
     * Holds exactly two fragments, built in initView. The adapter serves pages straight from this
     * list, so its size is the page count.
     */
    private List<ApprovalListFragment> fragmentList = new ArrayList<>();
    /**
     * Starts at 0, the page the ViewPager shows first, so select(0) does nothing until another
     * page has been chosen. The initial tab styling therefore comes from the layout.
     */
    private int cachePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval;
    }

    @Override
    protected void initView() {
        setTitleText("审批");
        tv_left = findViewById(R.id.tv_left_text);
        v_left = findViewById(R.id.v_left);
        tv_right = findViewById(R.id.tv_right_text);
        v_right = findViewById(R.id.v_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        vp_content = findViewById(R.id.vp_content);
        FragmentManager fm = getSupportFragmentManager();
        // FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager
        // id>:<position>. After a recreation, the FragmentManager's restored instances are reused
        // here. Fresh instances would leave this list holding fragments the pager never shows, and
        // onRefresh would then reload objects that are not on screen.
        for (int i = 0; i < 2; i++) {
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i);
            fragmentList.add(restored instanceof ApprovalListFragment ? (ApprovalListFragment) restored : new ApprovalListFragment());
        }
        // Only the second fragment's index is set, to 1. The first keeps the field's default.
        fragmentList.get(1).index = 1;
        vp_content.setAdapter(new ApprovalPageAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Paired with the unregister in onDestroy, so the activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        // Only type 15 is handled. It reloads both pages, including the one not on screen.
        if (event.type == 15) {
            fragmentList.get(0).initData();
            fragmentList.get(1).initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example coming back from a detail page, so the
        // count reflects decisions made there.
        getUnApprovalCount();
    }

    private void getUnApprovalCount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        NetWorks.Companion.getUnApprovalCheckCount(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                String auditNo = bean.getObject().auditNo;
                // An empty or null count shows the bare label. A count such as "3" is appended in
                // parentheses.
                if (TextUtils.isEmpty(auditNo)) {
                    tv_left.setText("待我审批的");
                } else
                    tv_left.setText("待我审批的(" + auditNo + ")");
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_left_text) {
            select(0);
        } else if (viewId == R.id.tv_right_text) {
            select(1);
        }
    }

    private void select(int position) {
        // Breaks the loop between the two triggers. A tab tap calls setCurrentItem, which fires
        // onPageSelected, which calls select again with the same position and stops here.
        if ((cachePosition == position)) {
            return;
        }
        cachePosition = position;
        // The active tab's text is dark and the other is grey. Only the active tab's underline
        // view is visible.
        tv_left.setTextColor(Color.parseColor(cachePosition == 0 ? "#333333" : "#999999"));
        tv_right.setTextColor(Color.parseColor(cachePosition == 1 ? "#333333" : "#999999"));
        v_left.setVisibility(cachePosition == 0 ? View.VISIBLE : View.GONE);
        v_right.setVisibility(cachePosition == 1 ? View.VISIBLE : View.GONE);
        vp_content.setCurrentItem(cachePosition);
    }

    private class ApprovalPageAdapter extends FragmentPagerAdapter {

        public ApprovalPageAdapter(FragmentManager fm) {
            // With this behaviour only the visible page is resumed; the other page stays at most
            // started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
