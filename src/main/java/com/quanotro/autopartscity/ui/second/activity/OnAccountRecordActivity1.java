/*
 * Lists, page by page, the companies with on-account records for the shop saved in preferences.
 * Pull-to-refresh reloads from page 1 and load-more appends the next page, each after a one-second
 * delay. getCompanyList sends group, shop, page and an empty search text, then rebuilds or extends
 * companyList and notifies the adapter. The screen has no filters and no click handling.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.BusinessInfo;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OnAccountRecordAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnAccountRecordActivity1 extends BaseActivity2 {

    /**
     * Given to the adapter at creation; cleared and appended in place by getCompanyList.
     */
    private List<BusinessInfo> companyList = new ArrayList<>();
    private OnAccountRecordAdapter onAccountRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("挂账记录");

        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);

        // Refresh resets to page 1 and load-more advances the page; each waits 1000 ms on the
        // application handler and ends its spinner right after the request starts.
        setRefresh(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getCompanyList();
                        refreshLayout.finishRefreshing();
                    }
                },1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the request; onFail steps it back so a failed page can
                        // be retried.
                        pageIndex++;
                        getCompanyList();
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setHasFixedSize(true);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(onAccountRecordAdapter = new OnAccountRecordAdapter(companyList));
    }


    @Override
    protected void setListener() {

    }

    /**
     * Loads one page of companies into companyList, with a wait dialog shown until the server
     * answers.
     */
    private void getCompanyList(){
        showWaitDialog();
        HashMap<String,String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(),"groupId",""));
        map.put("shopId",SpUtils.getString(getMActivity(),"shopId",""));
        map.put("page",String.valueOf(pageIndex));
        // Always sent as an empty string, since this screen has no search input.
        map.put("searchContent","");
        NetWorks.Companion.getBorrowRecordLogList(map, new CommonObserver<CommonBean<List<BusinessInfo>>>() {
            @Override
            public void onSuccess(CommonBean<List<BusinessInfo>> bean) {
                dismissDialog();
                // Only the first page clears the list; later pages are appended, so page 2 lands
                // after page 1.
                if (pageIndex== 1) {
                    companyList.clear();
                }
                companyList.addAll(bean.getObject());
                onAccountRecordAdapter.notifyDataSetChanged();
                // Re-set after each success so the placeholder appears when the combined list is
                // empty.
                onAccountRecordAdapter.setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2 ,null));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Example: if loading page 4 fails, pageIndex returns to 3, so the next load-more
                // requests page 4 again; page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    @Override
    protected void initData() {
        // First load on opening the screen, starting from page 1.
        pageIndex = 1;
        getCompanyList();
    }

    @Override
    public void onClick(View v) {

    }
}
