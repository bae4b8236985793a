/*
 * Shows the parts of one stocktaking bill whose counts differ from stock, and lets the user either
 * go on to approval or confirm the stocktake. initData reads the intent extras and loads page 1.
 * Pull-to-refresh and load-more change the inherited pageIndex and call getCheckOrderList again,
 * which replaces or extends the one list shared with the adapter. The adapter and the notice view
 * are created in initView, so that must have run before any list response arrives. The confirm
 * button's action depends on the "intype" extra.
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
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CheckOrderConfirmAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 盘点完成确认
 */
public class CheckOrderConfirmActivity extends BaseActivity2 {

    /**
     * The adapter keeps this same list instance, so it is only ever cleared and appended to, never
     * reassigned.
     */
    private List<ServiceParts> partsList =  new ArrayList<>();
    private  CheckOrderConfirmAdapter checkOrderConfirmAdapter;
    private   String groupId ;
    private   String shopId ;
    /**
     * Holds the "id" extra and is sent as stocktakingBillId in both the list request and the
     * confirm request.
     */
    private   String id_2 ;
    private   String approvalId ;
    /**
     * Defaults to 0 when the extra is absent; only 1 selects the approval path, and any other
     * value submits the confirmation directly.
     */
    private  int intype;
    private TextView tv_different_notice;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_stock_confirm;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // Both handlers wait 1000 ms on the application handler before requesting. The refresh
        // indicator is finished as soon as the request is sent, not when its response returns.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 makes onSuccess clear the list before adding, so
                        // refresh replaces the rows instead of duplicating them.
                        pageIndex = 1;
                        getCheckOrderList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; onFail undoes it, so a failed
                        // load-more does not skip a page.
                        pageIndex++;
                        getCheckOrderList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);

            }
        },true);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rl_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMActivity()));
        recyclerView.setAdapter(checkOrderConfirmAdapter = new CheckOrderConfirmAdapter(partsList));
        TextView confirm = (TextView)findViewById(R.id.tv_check_order_confirm);
        confirm.setOnClickListener(this);
        tv_different_notice = (TextView)findViewById(R.id.tv_different_notice);

         // Read here to set the button text and read again in onClick to choose the action, so
         // both agree.
         intype = getIntent().getIntExtra("intype", 0);
        setTitleText("盘点完成确认");
         if(intype == 1){
             confirm.setText("下一步");
         }else {
             confirm.setText("确定平库");

         }


    }
    private void getCheckOrderList(){
        HashMap<String,String> params = new HashMap<>();
        params.put("stocktakingBillId",id_2);
        params.put("page",String.valueOf(pageIndex));

        showWaitDialog();
        NetWorks.Companion.getCheckStockDifferentPartsList(params, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>>  data) {
                dismissDialog();
                // For example, page 1 replaces the whole list, while page 3 appends its rows after
                // those of pages 1 and 2.
                if(pageIndex == 1){
                    partsList.clear();
                }
                partsList.addAll(data.getObject());
                checkOrderConfirmAdapter.notifyDataSetChanged();

                // The check uses the whole accumulated list, not only the page just received, so
                // an empty later page keeps the "differences exist" text.
                if(partsList.size() == 0){
                    tv_different_notice.setText("无配件存在差异");
                }else {
                    tv_different_notice.setText("以下配件存在差异");

                }

                checkOrderConfirmAdapter.setEmptyView(View.inflate(getMActivity(),R.layout.empty_view_2,null));
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // For example, if load-more moves from page 2 to 3 and fails, pageIndex goes back
                // to 2, so the next load-more asks for 3 again. A failed page 1 stays at 1.
                if(pageIndex > 1){
                    pageIndex--;
                }
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }



    @Override
    protected void initData() {
         Intent intent = getIntent();
         groupId = intent.getStringExtra("groupId");
         shopId = intent.getStringExtra("shopId");
         id_2 = intent.getStringExtra("id");
         approvalId = intent.getStringExtra("approvalId");

        // Starts from page 1 so the first response clears and fills the list.
        pageIndex = 1;
        getCheckOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check_order_confirm:
                // In approval mode nothing is submitted here; the same bill identifiers are passed
                // on to ApprovalDetailActivity.
                if(intype == 1 ){
                    startActivity(new Intent(getMActivity(), ApprovalDetailActivity.class)
                            .putExtra("groupId", groupId)
                            .putExtra("shopId", shopId)
                            .putExtra("id", id_2)
                            .putExtra("approvalId", approvalId)
                    );
                }else {

                    HashMap<String,String> params = new HashMap<>();
                    params.put("stocktakingBillId",id_2);
                    showWaitDialog();
                    NetWorks.Companion.sure2ConfirmCheckStockOrderCommit(params, new CommonObserver<CommonBean<Object>>() {
                        @Override
                        public void onSuccess(CommonBean<Object>  data) {
                            dismissDialog();

                            // Event type 16 makes CheckOrderDetailActivity finish, so the bill's
                            // detail screen closes together with this one.
                            EventBus.getDefault().post(new MessageEvent(16));
                            startActivity(new Intent(getMActivity(), CheckStockSuccessActivity.class)
                                    .putExtra("groupId", groupId)
                                    .putExtra("shopId", shopId)
                                    .putExtra("id", id_2)
                            );
                            // Closing this screen means going back from the success screen does
                            // not return to an already confirmed bill.
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissDialog();
                            MyUtils.showToast(getMActivity(),msg);
                        }
                    });



                }
                break;
        }

    }
}
