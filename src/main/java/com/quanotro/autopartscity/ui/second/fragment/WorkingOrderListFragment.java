/*
 * Shows work orders for one status tab, filtered by an optional settle status and loaded page by
 * page. The pager position sets the status, and two toggle buttons set payStatus. Any toggle,
 * refresh or load-more changes pageIndex and calls getOrderList. Each request records the page and
 * payStatus it used. When a response arrives for a filter that has since changed, or for a page
 * beyond the current one, the response is dropped, so a slow request cannot mix rows from
 * different filters. Before rows are added, every order's service items are joined into two
 * display strings. The host must be a WorkingOrderManageActivity.
 */
package com.quanotro.autopartscity.ui.second.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceItem;
import com.quanotro.autopartscity.bean.WorkOrder;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.BaseFragment;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.activity.WorkingOrderManageActivity;
import com.quanotro.autopartscity.ui.second.adapter.WorkOrderListAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkingOrderListFragment extends BaseFragment implements View.OnClickListener {

    private WorkOrderListAdapter workOrderListAdapter;
    /**
     * "" sends no settle filter, while "0" and "1" are the two values the toggle buttons can
     * select.
     */
    private String payStatus = "";
    private List<WorkOrder> orderList = new ArrayList<>();
    private TextView tv_status_pay, tv_status_nopay;
    WorkingOrderManageActivity workingOrderManageActivity;
    public boolean isPay;


    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_normal_recycler, null);
    }

    @Override
    public void initViews(View view) {
        // The cast requires the host to be WorkingOrderManageActivity, because its pager position
        // decides whether this page shows the wait dialog.
        workingOrderManageActivity = (WorkingOrderManageActivity) context;

        // The payment filter bar is present in the shared layout, and only this list makes it
        // visible.
        view.findViewById(R.id.ll_pay_status_layout).setVisibility(View.VISIBLE);

        // Both gestures act after a 1000 ms delay and close their indicator as soon as the request
        // is sent, not when it returns.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getOrderList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        pageIndex++;
                        getOrderList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);


        RecyclerView rl_list = view.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        rl_list.setAdapter(workOrderListAdapter = new WorkOrderListAdapter(orderList));

        tv_status_pay = view.findViewById(R.id.tv_status_pay);
        tv_status_nopay = view.findViewById(R.id.tv_status_nopay);
        tv_status_pay.setOnClickListener(this);
        tv_status_nopay.setOnClickListener(this);

        BaseActivity2 activity = (BaseActivity2) getActivity();
        if (activity != null) {
            // When the system parameters arrive, two adapter flags are set, each true only when
            // its value is exactly "1"; before then they keep their default values.
            activity.getSystemParams(new HttpCallBack() {
                @Override
                public void onCallback(SystemParams systemParams) {
                    workOrderListAdapter.isServiceSign = "1".equals(systemParams.serviceSign);
                    workOrderListAdapter.isSettleSign = "1".equals(systemParams.settleSign);
                }
            });
        }
    }

    private void getOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", SpUtils.getString(context, "groupId", ""));
        params.put("shopId", SpUtils.getString(context, "shopId", ""));
        // the first tab lists all statuses, the others map to status index - 1
        if (index == 0)
            params.put("status", "");
        else
            params.put("status", String.valueOf(index - 1));
        params.put("settleStatus", payStatus);
        params.put("page", String.valueOf(pageIndex));
        // The page and filter are captured here so the callback can tell whether this response
        // still matches the current pageIndex and payStatus.
        final int page = pageIndex;
        final String status = payStatus;
        if (workingOrderManageActivity.vp_content.getCurrentItem() == index)
            workingOrderManageActivity.showWaitDialog();
        NetWorks.Companion.getWorkOrderList(params, new CommonObserver<CommonBean<List<WorkOrder>>>() {
            @Override
            public void onSuccess(CommonBean<List<WorkOrder>> bean) {
                if (workingOrderManageActivity.vp_content.getCurrentItem() == index)
                    workingOrderManageActivity.dismissDialog();
                // A stale response is dropped. For example, a load-more for page 3 is in flight,
                // then a refresh sets pageIndex to 1, and the page 3 result arrives; because 3 > 1
                // it is ignored. A reply sent with payStatus "0" is also dropped once the filter
                // has become "1".
                if (!status.equals(payStatus) || page > pageIndex)
                    return;
                // The captured page is checked, not pageIndex, so only a response that was itself
                // for page 1 clears the rows.
                if (page == 1)
                    orderList.clear();

                List<WorkOrder> orders = bean.getObject();
                for (int i = 0; i < orders.size(); i++) {
                    WorkOrder order = orders.get(i);
                    // Orders without an item list keep their display strings unchanged.
                    if (order.itemList != null) {
                        StringBuilder serviceListString = new StringBuilder();
                        StringBuilder servicePriceList = new StringBuilder();
                        for (int j = 0; j < order.itemList.size(); j++) {
                            ServiceItem serviceItem = order.itemList.get(j);
                            // A newline goes before every item except the first in both strings,
                            // so the names and prices stay aligned line by line.
                            if (serviceListString.length() > 0) {
                                serviceListString.append("\n");
                                servicePriceList.append("\n");
                            }
                            // Items A at 30 and B at 20 give "1.A\n2.B" for the names and
                            // "¥30\n¥20" for the prices.
                            serviceListString.append(j + 1).append(".").append(serviceItem.itemName);
                            servicePriceList.append("¥").append(serviceItem.itemAmount);
                        }
                        order.serviceNameListString = serviceListString.toString();
                        order.servicePriceListString = servicePriceList.toString();
                        serviceListString.delete(0, serviceListString.length());
                        servicePriceList.delete(0, servicePriceList.length());
                    }
                }

                orderList.addAll(orders);

                // The dialog and the stale check have already run, and rows are added to orderList
                // even if the adapter has not been created yet.
                if (workOrderListAdapter != null) {
                    workOrderListAdapter.notifyDataSetChanged();
                    workOrderListAdapter.setEmptyView(View.inflate(context, R.layout.empty_view_2, null));
                }
            }

            @Override
            public void onFail(String msg) {
                if (workingOrderManageActivity.vp_content.getCurrentItem() == index)
                    workingOrderManageActivity.dismissDialog();
                // The page is stepped back only when the failed page is still the current one and
                // is above 1. If page 3 fails while pageIndex is 3, pageIndex becomes 2; if a
                // refresh has already reset pageIndex to 1, it is left alone.
                if (page > 1 && page == pageIndex)
                    pageIndex--;
                MyUtils.showToast(context, msg);
            }
        });
    }

    @Override
    public void initData() {
        pageIndex = 1;
        getOrderList();
    }

    @Override
    public void onClick(View v) {
        // Tapping a filter that is already selected clears it to "" (all); otherwise the tapped
        // value replaces the other one. For example, "1" becomes "0" when tv_status_pay is tapped.
        int id = v.getId();
        if (id == R.id.tv_status_pay) {
            if (payStatus.equals("0")) {
                payStatus = "";
            } else {
                payStatus = "0";
            }
        } else if (id == R.id.tv_status_nopay) {
            if (payStatus.equals("1")) {
                payStatus = "";
            } else {
                payStatus = "1";
            }
        }
        setTextStyle();
    }

    // highlight the selected payment filter and reload from the first page
    private void setTextStyle() {
        // The selected filter gets the first text color and the main_color_2 background, and the
        // other filter gets the line style.
        tv_status_pay.setTextColor(Color.parseColor(payStatus.equals("0") ? "#ffffff" : "#4189ff"));
        tv_status_pay.setBackgroundResource(payStatus.equals("0") ? R.drawable.main_color_2 : R.drawable.main_color_line);
        tv_status_nopay.setTextColor(Color.parseColor(!payStatus.equals("1") ? "#4189ff" : "#ffffff"));
        tv_status_nopay.setBackgroundResource(payStatus.equals("1") ? R.drawable.main_color_2
                : R.drawable.main_color_line);

        // Every filter change reloads from page 1, and the captured payStatus check discards any
        // reply still in flight from the old filter.
        pageIndex = 1;
        getOrderList();
    }
}
