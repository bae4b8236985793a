/*
 * Lists bank cards in a RecyclerView. The intent's cashier flag switches the screen between two
 * request variants and adapter modes. The list loads in initData and reloads on pull-to-refresh,
 * on load-more and on a type 11 MessageEvent. A button opens AddBankCardActivity in the same mode.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.BankCardAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankCardListActivity extends BaseActivity2 {
    private List<AccountItem> accountList = new ArrayList<>();
    private BankCardAdapter bankCardAdapter;
    /**
     * Read once from the intent and false when absent. It selects the adapter mode and the request
     * variant, and it is passed on to AddBankCardActivity.
     */
    private boolean cashier;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zfb_account_list;
    }

    @Override
    protected void initView() {
        cashier = getIntent().getBooleanExtra("cashier", false);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setTitleText("我的银行卡");
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setHasFixedSize(true);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        bankCardAdapter = new BankCardAdapter(accountList, cashier);
        rl_list.setAdapter(bankCardAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(MessageEvent event) {
        // A type 11 event resets to page 1 and reloads; other types are ignored.
        if (event.type == 11) {
            pageIndex = 1;
            getAccountList();
        }
    }

    @Override
    protected void setListener() {
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Runs after a one-second delay on the application handler. finishRefreshing is
                // called as soon as the request is issued, not when its result arrives.
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    pageIndex = 1;
                    getAccountList();
                    refreshLayout.finishRefreshing();
                }, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(() -> {
                    // Advances the page number before requesting. finishLoadmore likewise runs
                    // without waiting for the response.
                    pageIndex++;
                    getAccountList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        }, false);
        TextView tv_add_zfb_account = findViewById(R.id.tv_add_zfb_account);
        tv_add_zfb_account.setOnClickListener(this);
        tv_add_zfb_account.setText("+  添加银行卡");
    }

    private void getAccountList() {
        HashMap<String, String> map = new HashMap<>();

        // Only the cashier variant sends groupId and shopId; otherwise the map is sent empty.
        if (cashier) {
            map.put("groupId", SpUtils.getString(AutoPartsApplication.instance, "groupId", ""));
            map.put("shopId", SpUtils.getString(AutoPartsApplication.instance, "shopId", ""));
        }
        NetWorks.Companion.getBankCardList(map, cashier, new CommonObserver<CommonBean<List<AccountItem>>>() {
            @Override
            public void onSuccess(CommonBean<List<AccountItem>> bean) {
                // Each response replaces the whole list rather than appending to it. The field is
                // rebound to the list from the response.
                accountList = bean.getObject();
                bankCardAdapter.setNewData(accountList);
                // The empty-state view is installed after the data is set, so it appears when the
                // returned list is empty.
                bankCardAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load starts from page 1.
        pageIndex = 1;
        getAccountList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_zfb_account) {
            // Passes the cashier flag on, so the add screen uses the same mode as this list.
            startActivity(new Intent(getMActivity(), AddBankCardActivity.class)
                    .putExtra("cashier", cashier)
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
