/*
 * Lets the user search the staff of a group and shop, page through the results and confirm a
 * selection that is returned to the calling screen. The list reloads from page 1 on first load,
 * pull-to-refresh, the enter key, the search button and a type-15 event bus message; load-more
 * asks for the next page. Every load goes through getWorkList, which drops calls that come within
 * a second of the last one and rolls pageIndex back when a later page can't be fetched. The shared
 * workers list feeds the adapter and is read again when the user confirms.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.WorkerBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.SelectWorkerAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkerSearchActivity extends BaseActivity2 {
    /**
     * Backing list for the adapter. Page 1 replaces its contents, later pages append to it, and
     * the confirm button reads each item's isSelect flag from it.
     */
    private List<WorkerBean> workers = new ArrayList<>();
    private EditText et_search;
    private SelectWorkerAdapter workerAdapter;
    private String groupId;
    private String shopId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carer_search;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        boolean single = getIntent().getBooleanExtra("single", false);
        if (TextUtils.isEmpty(title)){
            setTitleText("选择员工");
        } else{
            setTitleText(title);
        }

        setRightText("确定").setOnClickListener(this);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reload waits one second, then resets to the first page before
                        // requesting.
                        pageIndex = 1;
                        getWorkList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so getWorkList or onFail can
                        // step it back if the page is never received.
                        pageIndex++;
                        getWorkList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(workerAdapter = new SelectWorkerAdapter(workers, single));
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A key press delivers both a down and an up event; the throttle in getWorkList
                // drops the second call when it comes within a second of the first.
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getWorkList();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as well.
                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent event) {
        // Only event type 15 is handled here; it reloads the list from the first page.
        if (event.type == 15) {
            pageIndex = 1;
            getWorkList();
        }
    }

    /**
     * Time in milliseconds when the last request was sent; zero until the first one, so the first
     * call is never throttled.
     */
    private long cacheMin;

    private void getWorkList() {
        // Calls within one second of the last request are dropped. For example, if load-more has
        // just raised pageIndex from 2 to 3 and the call arrives 500 ms after the previous
        // request, pageIndex goes back to 2 so the next load-more asks for page 3 again.
        if (System.currentTimeMillis() - cacheMin < 1000) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        cacheMin = System.currentTimeMillis();
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        // The page is captured at send time so onFail can tell whether pageIndex has moved on
        // since this request was made.
        final int requestedPage = pageIndex;
        params.put("page", String.valueOf(pageIndex));
        params.put("searchContent", et_search.getText().toString().trim());
        NetWorks.Companion.searchMyWorker(params, new CommonObserver<CommonBean<List<WorkerBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<WorkerBean>> bean) {
                dismissDialog();
                // The current pageIndex decides between replacing and appending the results.
                if (pageIndex == 1) {
                    workers.clear();
                }
                workers.addAll(bean.getObject());
                workerAdapter.notifyDataSetChanged();
                workerAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                // A failed later page is undone only if nothing has changed pageIndex meanwhile: a
                // request for page 3 that fails while pageIndex is still 3 sets it back to 2. A
                // failed page 1 is left as it is.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    @Override
    protected void initData() {
        // The group and shop ids come from the launching intent. getWorkList also reads et_search,
        // so initView must have run before this load.
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        pageIndex = 1;
        getWorkList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                List<WorkerBean> selects = new ArrayList<>();
                for (int i = 0; i < workers.size(); i++) {
                    if (workers.get(i).isSelect) {
                        selects.add(workers.get(i));
                    }
                }
                // If nothing is selected, a toast is shown and the screen stays open.
                if(selects.size()==0){
                    MyUtils.showToast(getMActivity(), "请选择员工");
                    return;
                }
                // Selected workers go back under result code 13 in the "datas" extra; the cast
                // works because the list is an ArrayList.
                setResult(13, new Intent().putExtra("datas", (Serializable) selects));
                finish();
                break;
            case R.id.tv_start_search:
                pageIndex = 1;
                getWorkList();
                break;
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the event bus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

}
