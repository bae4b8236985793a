/*
 * Shows a paged list of suppliers for the group and shop ids passed in the intent and returns the
 * tapped supplier to the caller. The inherited pageIndex drives paging: refresh resets it to 1,
 * load-more increments it, and getCompanyList clears the list on page 1 and appends otherwise. The
 * right-hand button opens a screen for adding a supplier, and any data returned from there reloads
 * the list from page 1.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.BusinessInfo;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ProductBusinessAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectProductBusinessActivity extends BaseActivity2 {

    private ProductBusinessAdapter productBusinessAdapter;
    private List<BusinessInfo> businessList = new ArrayList<>();
    private String groupId;
    private String shopId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_manage_project_list;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        setTitleText("选择供应商");
        setRightText("新增").setOnClickListener(this);
        EditText et_search = findViewById(R.id.et_search);
        et_search.setHint("选择供应商");
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits one second before reloading page 1. finishRefreshing runs right after the
                // request is sent, not when its response arrives.
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getCompanyList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances to the next page; a failed request steps it back in onFail.
                        pageIndex++;
                        getCompanyList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);
        RecyclerView recyclerView = findViewById(R.id.rl_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(productBusinessAdapter = new ProductBusinessAdapter(businessList));
        productBusinessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands back the chosen supplier under "buss" with result code 15 and closes.
                setResult(15, new Intent().putExtra("buss", (Serializable) businessList.get(position)));
                finish();
            }
        });
    }

    /**
     * Fetches page pageIndex for groupId and shopId behind a wait dialog that is dismissed on
     * either outcome.
     */
    private void getCompanyList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        map.put("page", String.valueOf(pageIndex));
        NetWorks.Companion.getBusinessInfoList(map, new CommonObserver<CommonBean<List<BusinessInfo>>>() {
            @Override
            public void onSuccess(CommonBean<List<BusinessInfo>> bean) {
                dismissDialog();
                // Page 1 replaces the list and later pages append to it. The empty view is set
                // after each success and is shown by the adapter while the list has no items.
                if (pageIndex == 1) businessList.clear();
                businessList.addAll(bean.getObject());
                productBusinessAdapter.notifyDataSetChanged();
                productBusinessAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view, null));
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                // Rolls back a failed load-more so the next attempt requests the same page. For
                // example, if page 3 fails, pageIndex drops to 2 and the next load-more asks for 3
                // again. Page 1 is never decremented.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        // The ids are read before the first fetch because getCompanyList sends them.
        pageIndex = 1;
        getCompanyList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // Request code 11; the add screen receives the same group and shop ids.
            startActivityForResult(new Intent(getMActivity(), BuildProductBusinessActivity.class).putExtra("groupId", groupId).putExtra("shopId", shopId), 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent, whatever its request or result code, resets to page 1 and reloads
        // the list.
        if (data != null) {
            pageIndex = 1;
            getCompanyList();
        }
    }
}
