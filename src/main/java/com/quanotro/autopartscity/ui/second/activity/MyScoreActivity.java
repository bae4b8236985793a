/*
 * Shows the user's score total in a header view and a paged list of score records below it, and
 * uses MyScorePresenter for both requests. initView sets up the refresh handlers, the list, the
 * header with its exchange buttons, and the EventBus registration. initData asks for the total and
 * for page 1. Results come back through onGetScore, onScoreRecord and onFail, which share
 * pageIndex with the load-more handler. Type-12 bus events and pull-to-refresh both rerun
 * initData, so the total and the first page are fetched again together.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.ui.activity.ScoreShopActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ScoreRecordAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.PurseAmount;
import com.quanotro.autopartscity.ui.second.mvp.presenter.MyScorePresenter;
import com.quanotro.autopartscity.ui.second.mvp.view.MyScoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
我的积分
 */
public class MyScoreActivity extends BaseActivity2 implements MyScoreView {
    private TextView tv_my_score;
    private MyScorePresenter myScorePresenter;
    /**
     * Backing list that the adapter shares. Page 1 clears it and later pages append to it.
     */
    List<RecordBean>recordList=new ArrayList<>();
    private ScoreRecordAdapter scoreRecordAdapter;
    /**
     * Non-null exactly while the empty-state footer is attached. onScoreRecord keeps this in step.
     */
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_recycler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Only events of type 12 reload the total and page 1.
        if (messageEvent.type==12){
            initData();
        }

    }
    @Override
    protected void initView() {
        setTitleText("我的积分");

        setRightText("积分规则").setOnClickListener(this);

        myScorePresenter = new MyScorePresenter(this);

        // The refresh handlers are installed here, which is why setListener is left empty.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Handler() binds to the looper of the thread that creates it. After 1000 ms it
                // reruns initData, so both the total and page 1 reload.
                new Handler().postDelayed(() -> {
                    initData();
                    refreshLayout.finishRefreshing();
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    // The page is raised before the request. onFail lowers it again when that page
                    // fails.
                    pageIndex++;
                    getRecordList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rl_list.setAdapter(scoreRecordAdapter = new ScoreRecordAdapter(recordList));
        // Each exchange option has an image and a text view, and onClick treats both the same way.
        View headView = View.inflate(getMActivity(), R.layout.activity_my_score, null);
        headView.findViewById(R.id.iv_exchange_cash).setOnClickListener(this);
        headView.findViewById(R.id.tv_exchange_cash).setOnClickListener(this);
        headView.findViewById(R.id.iv_exchange_goods).setOnClickListener(this);
        headView.findViewById(R.id.tv_exchange_goods).setOnClickListener(this);
        scoreRecordAdapter.addHeaderView(headView);
        // The score label lives inside the header, so it is looked up on headView rather than on
        // the activity.
        tv_my_score = headView.findViewById(R.id.tv_my_score);
        EventBus.getDefault().register(this);
    }


    private void getRecordList() {
        myScorePresenter.getScoreRecord(String.valueOf(pageIndex));
    }



    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Fetches the total and resets to page 1, so onScoreRecord replaces the rows.
        myScorePresenter.getScoreAmount();
        pageIndex=1;
        getRecordList();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right: {
                startActivity(new Intent(getMActivity(), HtmlDetailActivity.class).putExtra("type",0));
            }break;
            // The image falls through to the text case, so both open the cash exchange screen.
            case R.id.iv_exchange_cash:
            case R.id.tv_exchange_cash: {
                startActivity(new Intent(getMActivity(), ExchangeCashActivity.class));
            }break;
            case R.id.iv_exchange_goods:
            case R.id.tv_exchange_goods: {
                startActivity(new Intent(getMActivity(), ScoreShopActivity.class));
            }break;
        }
    }

    @Override
    public void onGetScore(PurseAmount purseAmount) {
        // Copies the score onto the cached user bean so other screens read the same value.
        AutoPartsApplication.Companion.getUserBean().setCent(purseAmount.cent);
        tv_my_score.setText(purseAmount.cent);
    }

    @Override
    public void onScoreRecord(List<? extends RecordBean> recordBeans) {
        if (pageIndex==1){
            recordList.clear();
        }
        recordList.addAll(recordBeans);
        scoreRecordAdapter.notifyDataSetChanged();
        // Any existing footer is removed first, and one is added back only if the list is still
        // empty. For example, an empty page 1 followed by a refresh that returns 3 rows leaves no
        // footer.
        if (emptyView!=null){
            scoreRecordAdapter.removeAllFooterView();
            emptyView=null;
        }
        if (recordList.size()==0){
            emptyView=View.inflate(getMActivity(),R.layout.empty_view_2,null);
            scoreRecordAdapter.addFooterView(emptyView);
        }
    }

    /**
     * Failures show no message; a failed load-more steps the page index back.
     */
    @Override
    public void onFail(String message) {
        if (pageIndex>1){
            pageIndex--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
