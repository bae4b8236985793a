/*
 * Searches sale parts for the parts-selection flow and keeps each row's chosen quantity in step
 * with the selection held statically in SelectProjectPartsActivity. getSalePartsList throttles
 * requests, shows a wait dialog and queries NetWorks.searchSelectSaleParts. It copies selectNum
 * from selectParts onto matching results before adding them to projectList. Quantity changes from
 * the adapter go to every SelectProjectPartsActivity on the AppManager stack, and EventBus types
 * 99 and 101 redraw the rows and the count/price bar. The cart and confirm buttons open a dialog
 * whose callback posts type 14 and closes this screen.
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
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectedPartsConfirmDialog;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.SalePartsSelectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils.AppManager;
import com.quanotro.autopartscity.utils.LogUtil;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择服务项目页面中的搜索页面
 */
public class SearchProjectPartsActivity extends BaseActivity2 {
    /**
     * Backing list handed to the adapter by reference; it is only cleared or appended to, never
     * replaced.
     */
    private List<ServiceParts> projectList = new ArrayList<>();
    private SalePartsSelectAdapter salePartsSelectAdapter;
    private String groupId, shopId;
    /**
     * Created on first use and reused for every later request.
     */
    private WaitDialog waitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_service_project;
    }

    private EditText et_search;
    private TextView tv_parts_count, tv_total_price;

    @Override
    protected void initView() {
        setTitleText("搜索销售配件");
        setRefresh(new RefreshListenerAdapter() {
                       @Override
                       public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                           // Runs one second later. finishRefreshing is called as soon as the
                           // request is sent, not when it returns.
                           AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   pageIndex = 1;
                                   getSalePartsList();
                                   refreshLayout.finishRefreshing();
                               }
                           }, 1000L);
                       }

                       @Override
                       public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                           AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   // Stepped before the call; a throttled call reverts it.
                                   pageIndex++;
                                   getSalePartsList();
                                   refreshLayout.finishLoadmore();
                               }
                           }, 1000L);
                       }
                   }
                , true);
        RecyclerView rv_list = findViewById(R.id.rv_service_project_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_parts_count = findViewById(R.id.tv_parts_count);
        tv_total_price = findViewById(R.id.tv_total_price);
        rv_list.setAdapter(salePartsSelectAdapter = new SalePartsSelectAdapter(projectList));
        // The adapter passes whichView and the part in args[0]; both go unchanged to every
        // SelectProjectPartsActivity on the AppManager stack, with no lookup in this screen's
        // projectList. args[0] must be a ServiceParts, or the cast throws.
        salePartsSelectAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int whichView, Object... args) {//当自选展示出现问题的时候调试这里，检查selectParts里面选取数字正确性
                ServiceParts selectedParts = (ServiceParts) args[0];
                for (int i = 0; i < AppManager.getAppManager().activityStack.size(); i++) {
                    if (AppManager.getAppManager().activityStack.get(i) instanceof SelectProjectPartsActivity) {
                        ((SelectProjectPartsActivity) AppManager.getAppManager().activityStack.get(i)).changeNumber(whichView, selectedParts);
                    }
                }
            }
        };
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            //是否响应按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-down and key-up both pass this check; the throttle usually drops the second.
                // Returning false leaves the key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//发送
                    AtyUtils.closeSoftInput(getMActivity());
                    pageIndex = 1;
                    getSalePartsList();
                    return false;
                }


                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);
        findViewById(R.id.rl_project_cart).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Subscribed from here until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Draws the bar once at start from whatever selection already exists.
        setRed();
    }

    private void setRed() {
        // The badge is hidden when nothing is selected, but the count text and the ¥-prefixed
        // total from the static selection are set either way.
        if (SelectProjectPartsActivity.selectParts.size() == 0) {
            tv_parts_count.setVisibility(View.GONE);
        } else {
            tv_parts_count.setVisibility(View.VISIBLE);
        }
        tv_parts_count.setText(String.valueOf(SelectProjectPartsActivity.selectParts.size()));
        tv_total_price.setText("¥" + SelectProjectPartsActivity.getTotalPrice());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            // Both types redraw the rows, whose selectNum the shared selection may have changed,
            // and the bar. Type 14, which this screen posts, is not handled here.
            case 101:
            case 99:
                salePartsSelectAdapter.notifyDataSetChanged();
                setRed();
                break;
        }
    }


    /**
     * Time of the last request let through the throttle; the initial 0 lets the first one run.
     */
    private long cacheMin;

    private void getSalePartsList() {
        // A call within 1000 ms of the last accepted one is dropped before the dialog is shown,
        // and a load-more step is reverted, e.g. page 3 goes back to 2.
        if (System.currentTimeMillis() - cacheMin < 1000) {
            if (pageIndex > 1) pageIndex--;
            return;
        } else {
            cacheMin = System.currentTimeMillis();
        }
        if (waitDialog == null) waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();

        HashMap<String, String> maps = new HashMap<>();
        maps.put("groupId", groupId);
        maps.put("shopId", shopId);
        maps.put("searchContent", et_search.getText().toString().trim());
        maps.put("page", String.valueOf(pageIndex));
        // Captured so onFail rolls back only if pageIndex is unchanged.
        final int requestPage = pageIndex;
        NetWorks.Companion.searchSelectSaleParts(maps, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> newDataList) {
                waitDialog.dismiss();
                // The live pageIndex decides: 1 replaces the list, and higher pages append.
                if (pageIndex == 1) projectList.clear();
                List<ServiceParts> partsParts = newDataList.getObject();

                LogUtil.d("调试崩溃,newDataList=" + partsParts + ",SelectProjectPartsActivity.selectParts=" + SelectProjectPartsActivity.selectParts);
                // The same list object as the static selection, read here without changes.
                List<ServiceParts> newParts = SelectProjectPartsActivity.selectParts;

                // For each fetched part, any selected entry with the same non-null partsId, or the
                // same non-null templateId, supplies its selectNum. A later matching entry
                // overwrites an earlier one, and parts without a match keep the selectNum they
                // arrived with. This takes fetched × selected comparisons.
                for (int j = 0; j < partsParts.size(); j++)
                    for (int i = 0; i < newParts.size(); i++) {
                        if ((newParts.get(i).partsId != null && partsParts.get(j).partsId != null && newParts.get(i).partsId.equals(partsParts.get(j).partsId)) ||
                                (newParts.get(i).templateId != null && partsParts.get(j).templateId != null && newParts.get(i).templateId.equals(partsParts.get(j).templateId))) {
                            partsParts.get(j).selectNum = newParts.get(i).selectNum;
                        }
                    }

                projectList.addAll(partsParts);
                salePartsSelectAdapter.notifyDataSetChanged();
                // Set on every success so that an empty result shows the placeholder.
                salePartsSelectAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view, null));
            }

            @Override
            public void onFail(String message) {
                waitDialog.dismiss();
                // For example, page 3 fails while pageIndex is still 3: it drops to 2 and the next
                // load-more retries 3. A reset to 1 in the meantime is kept.
                if (requestPage > 1 && pageIndex == requestPage) pageIndex--;
                MyUtils.showToast(getMActivity(), message);
            }
        });


    }

    @Override
    protected void initData() {
        // Unlike the other two search screens, the ids are not copied into the adapter; missing
        // extras become null map values.
        Intent it = getIntent();
        groupId = it.getStringExtra("groupId");
        shopId = it.getStringExtra("shopId");
        pageIndex = 1;
        getSalePartsList();
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_search://搜索
                pageIndex = 1;
                getSalePartsList();
                break;
            case R.id.rl_project_cart://点击购物车
            case R.id.tv_confirm://提交
                // The callback posts event 14 before finish, so subscribers receive it while this
                // activity still exists; this screen itself ignores type 14.
                new SelectedPartsConfirmDialog(getMActivity(), new DialogCallback() {
                    @Override
                    public void onCallBack(int whichView, Object... args) {
                        //需要刷新上一个页面的调用
                        EventBus.getDefault().post(new MessageEvent(14));
                        finish();

                    }
                }).showDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds whichView to selectNum on the first row matching by partsId or templateId, e.g. 2 with
     * whichView 1 becomes 3, then forwards the same value to every SelectProjectPartsActivity on
     * the stack. A row matches only if its own id is non-null, and when no row matches the change
     * is still forwarded.
     */
    public void changeNumber(int whichView, ServiceParts selectedParts) {
        for (int i = 0; i < projectList.size(); i++) {
            if ((projectList.get(i).partsId != null && projectList.get(i).partsId.equals(selectedParts.partsId))
                    || (projectList.get(i).templateId != null && projectList.get(i).templateId.equals(selectedParts.templateId))) {
                projectList.get(i).selectNum += whichView;
                salePartsSelectAdapter.notifyDataSetChanged();
                break;
            }
        }
        for (int i = 0; i < AppManager.getAppManager().activityStack.size(); i++) {
            if (AppManager.getAppManager().activityStack.get(i) instanceof SelectProjectPartsActivity) {
                ((SelectProjectPartsActivity) AppManager.getAppManager().activityStack.get(i)).changeNumber(whichView, selectedParts);
            }
        }
    }
}
