/*
 * Lists the companies for the current group and shop in pages, with search, pull-to-refresh and
 * load-more. Every reload path sets pageIndex and calls getCompanyList. That method sends groupId
 * and shopId from SpUtils, the page and the trimmed search text, then replaces the list on page 1
 * or appends to it otherwise. When launched with the boolean extra "select", a tapped company is
 * returned to the caller with result code 11; without it, the tap opens the company detail screen.
 * The list also reloads from page 1 when the add screen returns data and when an EventBus
 * MessageEvent of type 15 arrives.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.KeyEvent;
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
import com.quanotro.autopartscity.ui.second.adapter.OnAccountCompanyListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnAccountCompanyListActivity extends BaseActivity2 {
    private OnAccountCompanyListAdapter onAccountCompanyListAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<BusinessInfo> companyList = new ArrayList<>();
    /**
     * Time of the last Enter-key search, used by the key listener's 1000 ms window.
     */
    private long cacheTimeMill;
    private EditText et_search;
    /**
     * Set from the "select" extra in initData; it decides whether an item tap returns a result or
     * opens the detail screen.
     */
    private boolean isSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_account_company_list;
    }

    @Override
    protected void initView() {
        setTitleText("挂账单位");
        setRightText("新增").setOnClickListener(this);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 1000 ms before reloading, and finishRefreshing is called right after the
                // request is sent, not when it answers.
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
                        // Advances the page before the request; onFail in getCompanyList steps it
                        // back if that page fails.
                        pageIndex++;
                        getCompanyList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);
        RecyclerView rv_carer_list = findViewById(R.id.rv_carer_list);
        rv_carer_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        onAccountCompanyListAdapter = new OnAccountCompanyListAdapter(companyList);
        rv_carer_list.setAdapter(onAccountCompanyListAdapter);
        findViewById(R.id.tv_start_search).setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener fires for both key down and key up, and the 1000 ms window keeps
                // one press from searching twice. Returning false lets the EditText handle the key
                // as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (System.currentTimeMillis() - cacheTimeMill < 1000) {
                        return false;
                    }
                    cacheTimeMill = System.currentTimeMillis();
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getCompanyList();
                }
                return false;
            }
        });
        onAccountCompanyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isSelect) {
                    // Result code 11 together with the "data" extra; the cast to Serializable
                    // selects the putExtra overload that can carry the BusinessInfo.
                    setResult(11, new Intent().putExtra("data", (Serializable) companyList.get(position)));
                    finish();
                } else {
                    startActivity(new Intent(getMActivity(), OnAmountCompanyDetailActivity.class)
                            .putExtra("data", (Serializable) companyList.get(position)));
                }
            }
        });
    }

    private void getCompanyList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        // Captures the page this request asks for, since pageIndex may change before the response
        // arrives.
        final int requestPage = pageIndex;
        map.put("page", String.valueOf(pageIndex));
        map.put("searchContent", et_search.getText().toString().trim());
        NetWorks.Companion.getBorrowCompanyList(map, new CommonObserver<CommonBean<List<BusinessInfo>>>() {

            @Override
            public void onSuccess(CommonBean<List<BusinessInfo>> bean) {
                dismissDialog();
                // Uses the current pageIndex, so a page-1 response replaces the list and any later
                // page appends.
                if (pageIndex == 1) {
                    companyList.clear();
                }
                companyList.addAll(bean.getObject());
                onAccountCompanyListAdapter.notifyDataSetChanged();
                onAccountCompanyListAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                // Steps back only for a failed later page that is still current. For example, a
                // failure on page 3 sets pageIndex to 2, so the next load-more asks for 3 again. A
                // page-1 failure, or one overtaken by a reset to 1, is left alone.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    @Override
    protected void setListener() {
        // Registration here is paired with unregister in onDestroy, and onEdit receives events
        // only while registered.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEdit(MessageEvent showText) {
        // Only type 15 triggers a reload from page 1; other event types are ignored.
        if (showText.type == 15) {
            pageIndex = 1;
            getCompanyList();
        }
    }

    @Override
    protected void initData() {
        isSelect = getIntent().getBooleanExtra("select", false);
        pageIndex = 1;
        getCompanyList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Request code 11 is matched in onActivityResult to reload after a company is
                // added.
                startActivityForResult(new Intent(getMActivity(), OnAmountCompanyEditActivity.class), 11);
                break;
            case R.id.tv_start_search:
                pageIndex = 1;
                getCompanyList();
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent does not reload, whatever its resultCode.
        if (requestCode == 11 && data != null) {
            pageIndex = 1;
            getCompanyList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
