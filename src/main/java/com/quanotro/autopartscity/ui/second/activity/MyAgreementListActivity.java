/*
 * Pages through the user's contracts from getMyAgreementList using the pageIndex inherited from
 * BaseActivity2. initData, pull-to-refresh and MessageEvent 15 or 21 request page 1, which
 * replaces the list. Load-more increments pageIndex and appends the next page. Refresh and
 * load-more wait one second on the application handler before sending. A failed load-more steps
 * pageIndex back, so the same page is asked for next time.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.MyAgreementAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAgreementListActivity extends BaseActivity2 {


    private List<ContractInfo> datas = new ArrayList<>();

    private MyAgreementAdapter myAgreementAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("我的合同");
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // finishRefreshing runs right after the request is sent, not when its response
                // arrives, so the spinner stops before new rows appear.
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getAgreementList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex moves forward before the request is made; onFail undoes this
                        // step if the load fails.
                        pageIndex++;
                        getAgreementList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(myAgreementAdapter = new MyAgreementAdapter(datas));

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        // Both events reset to page 1 and refetch, discarding the pages loaded so far once the
        // response arrives.
        if (event.type == 15 || event.type == 21) {
            pageIndex = 1;
            getAgreementList();
        }
    }

    @Override
    protected void setListener() {

    }

    private void getAgreementList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageIndex));
        // The failure handler compares this captured page to the current pageIndex. It only steps
        // back when nothing has moved pageIndex in the meantime. Example: a load-more moves 2 to 3
        // and fails, so pageIndex returns to 2 and the next load-more asks for 3 again. If a
        // refresh reset pageIndex to 1 first, it is left alone.
        final int requestedPage = pageIndex;
        NetWorks.Companion.getMyAgreementList(map, new CommonObserver<CommonBean<List<ContractInfo>>>() {
            @Override
            public void onSuccess(CommonBean<List<ContractInfo>> bean) {
                // A response arriving while pageIndex is 1 replaces the list; otherwise its items
                // are appended after the existing rows.
                if (pageIndex == 1)
                    datas.clear();
                datas.addAll(bean.getObject());
                myAgreementAdapter.notifyDataSetChanged();
                // Attached after every successful load, so the adapter shows the empty layout when
                // the list ends up with no rows.
                myAgreementAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String s) {
                // A failure on page 1 never decrements, so pageIndex cannot drop below 1.
                if (requestedPage > 1 && pageIndex == requestedPage)
                    pageIndex--;
                MyUtils.showToast(getMActivity(), s);
            }
        });
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        getAgreementList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
