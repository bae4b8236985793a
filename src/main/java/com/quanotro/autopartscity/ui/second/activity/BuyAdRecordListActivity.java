/*
 * Shows the signed-in user's ad purchase records in a vertical RecyclerView with pull-to-refresh.
 * initData sets pageIndex to 1 and calls getRecordList. A pull waits one second on the application
 * handler, resets pageIndex to 1 and calls getRecordList again. getRecordList sends an empty
 * parameter map, fills the shared datas list on success and asks the adapter to redraw, and on
 * failure only shows a toast.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.BuyAdRecordAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyAdRecordListActivity extends BaseActivity2 {
    /**
     * Built once and handed to the adapter at creation, then only mutated in place with clear and
     * addAll; it is never reassigned, so the list passed to the adapter and the one refilled are
     * the same object.
     */
    private List<AdServiceBean> datas = new ArrayList<>();
    private BuyAdRecordAdapter adRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_record_list;
    }

    @Override
    protected void initView() {
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The reload is delayed 1000 ms on the application-wide handler instead of running
                // inside the refresh callback.
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageIndex = 1;
                        getRecordList();
                        // Called right after the request is issued, so the refresh indicator stops
                        // before the response arrives.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        }, false);
        setTitleText("购买记录");

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        adRecordAdapter = new BuyAdRecordAdapter(datas);
        rl_list.setAdapter(adRecordAdapter);
    }

    private void getRecordList() {
        HashMap<String, String> params = new HashMap<>();
        // Nothing from pageIndex goes into the request parameters; pageIndex is only read in the
        // success callback.
        NetWorks.Companion.getAdBuyRecord(params, new CommonObserver<CommonBean<List<AdServiceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<AdServiceBean>> t) {
                // Page 1 replaces the old rows; any other page value appends the response to what
                // is already shown.
                if (pageIndex == 1) datas.clear();
                datas.addAll(t.getObject());
                adRecordAdapter.notifyDataSetChanged();
                // The empty placeholder is attached only after a successful response, so nothing
                // is set as empty view before the first load returns.
                adRecordAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String msg) {
                // On failure datas is left untouched and the previous rows stay visible.
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void initData() {
        // Must be set before the first call so the first response clears rather than appends.
        pageIndex = 1;
        getRecordList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
