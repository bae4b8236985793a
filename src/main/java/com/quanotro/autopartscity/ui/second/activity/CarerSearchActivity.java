/*
 * Lists a shop's car owners page by page, filtered by the search box, and opens owner creation
 * from the title bar. Every load path goes through getCarerList: initial data, pull-to-refresh,
 * load-more, the search button, Enter in the field and EventBus messages. getCarerList sends at
 * most one request per second, using cacheMin as the time of the last request sent. A page 1
 * response replaces carerList and later pages append to it, while a failed later page steps
 * pageIndex back so the same page is requested again.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CarerBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CarerAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarerSearchActivity extends BaseActivity2 {
    /**
     * Time in milliseconds of the last request getCarerList actually sent. It starts at 0, so the
     * first call always goes through.
     */
    private long cacheMin;
    private String groupId;
    private String shopId;
    private EditText et_search;

    private List<CarerBean> carerList=new ArrayList<>();
    private CarerAdapter carerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carer_search;
    }

    @Override
    protected void initView() {
        setTitleText("车主查询");
        TextView tv_right=setRightText("新增车主");
        tv_right.setOnClickListener(this);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the pull. The spinner is finished right after the
                        // request is sent, not when the response arrives.
                        pageIndex=1;
                        getCarerList();
                        refreshLayout.finishRefreshing();
                    }
                },1000);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex advances only when the request is not throttled. A failed
                        // request steps it back in onFail.
                        if (System.currentTimeMillis() - cacheMin >= 1000) {
                            pageIndex++;
                            getCarerList();
                        }
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        },true);

        RecyclerView rl_list=findViewById(R.id.rl_list);

        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        carerAdapter = new CarerAdapter(carerList);
        rl_list.setAdapter(carerAdapter);

        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both key-down and key-up of Enter, so this runs twice per press.
                // The second call falls inside the one-second window and getCarerList drops it.
                // Returning false leaves the key for the field's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getCarerList();
                }
                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);

        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent messageEvent){
        // Types 15 and 19 both reload from page 1 with the current search text.
        if(messageEvent.type==15||messageEvent.type==19){
            pageIndex=1;
            getCarerList();
        }
    }

    private void getCarerList() {
        // Example: a request sent at t = 0 ms blocks calls until t = 1000 ms. A call at 400 ms
        // returns here without touching pageIndex or the list.
        if (System.currentTimeMillis() - cacheMin < 1000) {
            return;
        }
        cacheMin = System.currentTimeMillis();
        showWaitDialog();
        HashMap<String, String> stringStringHashMap = new HashMap<>();

        stringStringHashMap.put("groupId", groupId);
        stringStringHashMap.put("shopId", shopId);
        stringStringHashMap.put("page", String.valueOf(pageIndex));
        // Captured so onFail can tell whether pageIndex has moved since this request was sent.
        final int requestedPage = pageIndex;
        stringStringHashMap.put("searchContent", et_search.getText().toString().trim());

        NetWorks.Companion.searchCarer(stringStringHashMap, new CommonObserver<CommonBean<List<CarerBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<CarerBean>> t) {
                dismissDialog();
                // Compares pageIndex as it is when the response arrives, not requestedPage. When
                // it is 1, the old rows are cleared before the new ones are added.
                if(pageIndex==1){
                    carerList.clear();
                }
                carerList.addAll(t.getObject());
                carerAdapter.notifyDataSetChanged();
                // Set after each success, so the empty view can only appear once a result has come
                // back.
                carerAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                // Example: page 3 fails while pageIndex is still 3, so it drops to 2 and the next
                // load-more asks for 3 again. Page 1 never steps back, and neither does a page
                // that a later reset to 1 has replaced.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(), error);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        this.groupId=getIntent().getStringExtra("groupId");
        this.shopId=getIntent().getStringExtra("shopId");
        // groupId and shopId are read first because getCarerList sends them with this first
        // request.
        pageIndex=1;
        getCarerList();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_right){
            startActivity(new Intent(getMActivity(),BuildNewCarerActivity.class)
                .putExtra("groupId",groupId)
                .putExtra("shopId",shopId)
                .putExtra("type",1)
            );
        }else if(id==R.id.tv_start_search){
            pageIndex=1;
            getCarerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
