/*
 * Lists the spending records of one club card user, taken from the "id" intent extra and sent as
 * "clubCardUserId". Pull-to-refresh and load-more are switched off, so the single request in
 * initData is the only load. The adapter is created only once that request returns; a failure
 * leaves the list without an adapter and shows a toast.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.VIPCardCastRecordAdapter;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//会员卡的消费明细列表
public class VIPCardCastRecordActivity extends BaseActivity2 {
    /**
     * Filled once from the response and handed to the adapter, which reads this same list.
     */
    private List<RecordBean> recordList=new ArrayList<>();
    private RecyclerView rl_list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Override
    protected void initView() {
        setTitleText("会员卡消费明细");
        findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refresh.setEnableLoadmore(false);
        refresh.setEnableRefresh(false);
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setHasFixedSize(true);

    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("clubCardUserId",id);
        showWaitDialog();
        NetWorks.Companion.getVipCardCastRecordList(hashMap, new CommonObserver<CommonBean<List<RecordBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<RecordBean>> commonBean) {
                dismissDialog();
                // An empty response adds nothing; the empty layout given to the adapter below
                // covers the case with no records.
                recordList.addAll(commonBean.getObject());
                VIPCardCastRecordAdapter vipCardCastRecordAdapter=new VIPCardCastRecordAdapter(recordList);
                rl_list.setAdapter(vipCardCastRecordAdapter);
                // The empty view is inflated without a parent and given to the adapter after the
                // adapter is set on the list.
                vipCardCastRecordAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));

            }

            @Override
            public void onFail(String info) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),info);
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
