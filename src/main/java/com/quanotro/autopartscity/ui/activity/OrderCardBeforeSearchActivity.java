/*
 * Pages car search results into a RecyclerView backed by the cars list. Every query goes through
 * search(), which sends groupId, shopId, the inherited pageIndex and the trimmed search text. The
 * first load, the search button and pull-down all set pageIndex to 1, and load-more raises it by
 * one. onSuccess flattens owners into car rows and redraws the list; onFail undoes the page step
 * and shows the message as a toast.
 */
package com.quanotro.autopartscity.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarerBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CardOrderSearchCarerAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the car before a work order is opened (type 0) or a member card is sold (type 1): the shop's
 * car owners are searched by name, phone or plate, one row per car. A row opens the next step,
 * which reads groupId and shopId from here.
 */
public class OrderCardBeforeSearchActivity extends BaseActivity2 {
    /**
     * Both are read from the launching intent in initView; a missing extra leaves null, and search
     * still puts that null into the request map.
     */
    public String groupId;
    public String shopId;
    private EditText et_search;
    /**
     * Final and changed only in place: cleared on page 1, appended on later pages, then the
     * adapter is notified.
     */
    private final List<CarInfoBean> cars = new ArrayList<>();
    private CardOrderSearchCarerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_card_before_search;
    }

    @Override
    protected void initView() {
        // A missing extra yields 0, so the work-order title is shown and 0 is passed to the
        // adapter.
        int type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        setTitleText(type == 0 ? "开工单" : "办卡");
        et_search = findViewById(R.id.et_search);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        adapter = new CardOrderSearchCarerAdapter(cars, type);
        rl_list.setAdapter(adapter);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSuccess clear the old rows before adding new ones.
                pageIndex = 1;
                search();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // If this page fails, onFail steps pageIndex back, so the next load-more asks for
                // the same page again: 2 fails, pageIndex returns to 1, and the retry requests 2.
                pageIndex++;
                search();
                refreshLayout.finishLoadmore();
            }
        }, true);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_start_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load uses whatever text et_search holds at this point.
        pageIndex = 1;
        search();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_search) {
            AtyUtils.closeSoftInput(getMActivity());
            // A new query starts from page 1 so its rows replace those of the previous query.
            pageIndex = 1;
            search();
        }
    }

    private void search() {
        // The wait dialog is dismissed in both onSuccess and onFail.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("page", String.valueOf(pageIndex));
        map.put("searchContent", et_search.getText().toString().trim());
        NetWorks.Companion.searchCarer(map, new CommonObserver<CommonBean<List<CarerBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<CarerBean>> t) {
                dismissDialog();
                // Page 1 replaces the rows; later pages append.
                if (pageIndex == 1) cars.clear();
                // With a null object nothing is added; on page 1 the list has already been
                // cleared, so it ends up empty.
                if (t.getObject() != null) {
                    for (CarerBean carer : t.getObject()) {
                        // Owners whose carList is null add no rows.
                        if (carer.carList == null) continue;
                        for (CarInfoBean car : carer.carList) {
                            // The owner's name, phone and id ride on each of the owner's cars.
                            if (TextUtils.isEmpty(car.name)) car.name = carer.name;
                            if (TextUtils.isEmpty(car.mobile)) car.mobile = carer.mobile;
                            if (TextUtils.isEmpty(car.carOwnerId)) car.carOwnerId = carer.carOwnerId;
                            // An owner with three cars adds three rows, in the order of that
                            // owner's carList.
                            cars.add(car);
                        }
                    }
                }
                // One notify per response, after the whole batch has been added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // Stepping back only above 1 keeps pageIndex at 1 or more; a failed page 1 leaves
                // the existing rows in place.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }
}
