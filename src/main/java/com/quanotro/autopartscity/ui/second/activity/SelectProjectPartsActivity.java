/*
 * Lets the user pick sale parts for a project, keeping the picks in the static cart list
 * selectParts. initData reads groupId and shopId, fetches the category list, selects the first
 * category and loads page one of its parts; refresh, load-more and category taps reload pages
 * through getSalePartsList. addParts and redParts change the cart and post EventBus events 101 and
 * 99, and onRefresh turns these into a new count and total. Event 15 reloads page one and event 14
 * closes the screen, and every way out sets result code 13.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.SelectPartsFromModelDialog;
import com.quanotro.autopartscity.dialog.SelectedPartsConfirmDialog;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.ProjectTypeAdapter;
import com.quanotro.autopartscity.ui.second.adapter.SalePartsSelectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectProjectPartsActivity extends BaseActivity2 {
    public SalePartsSelectAdapter salePartsSelectAdapter;
    /**
     * Rows of the current category: page 1 replaces them and later pages are appended, and each
     * row's selectNum is copied from the cart when the page arrives.
     */
    public List<ServiceParts> projectList = new ArrayList<>();
    /**
     * Category whose parts are listed; while it is null, getSalePartsList does nothing.
     */
    private ProjectType projectType;
    private WaitDialog waitDialog;
    /**
     * Read from the launching intent, sent with every parts request and passed on to the build,
     * search and model screens.
     */
    private String groupId, shopId;
    /**
     * Shows selectParts.size(), the number of distinct cart entries rather than the sum of their
     * quantities; it is hidden when the cart is empty.
     */
    private TextView tv_parts_count;
    //当前总价
    private TextView tv_total_price;
    /**
     * Replaced by the fetched list in getLeftCateList; the category callback indexes into
     * whichever list is current.
     */
    private List<ProjectType> typeList = new ArrayList<>();
    private ProjectTypeAdapter projectTypeAdapter;

    /**
     * Static cart shared by every instance and by every caller of addParts and redParts; nothing
     * in this class clears it, so picks persist across instances while the process lives.
     */
    public static List<ServiceParts> selectParts = new ArrayList<>();

    /**
     * A match is a cart entry with the same non-empty partsId, or with equal templateIds when both
     * are non-empty. A match has its selectNum raised by one; otherwise a field copy is appended
     * that keeps the part's own selectNum rather than starting at 1. One event 101 is posted after
     * the whole batch.
     */
    public static void addParts( ServiceParts...s){
        for (int j = 0;j< s.length;j++){
            boolean hasOne = false;
            for (int i = 0; i < selectParts.size(); i++) {
                // The nested ifs skip an entry only when both the partsId test and the templateId
                // test fail, and falling through counts as a match; e.g. a cart entry with partsId
                // "" and templateId "t7" matches an incoming part with templateId "t7".
                if (TextUtils.isEmpty(selectParts.get(i).partsId)||!selectParts.get(i).partsId.equals(s[j].partsId))
                    if (TextUtils.isEmpty(selectParts.get(i).templateId)||TextUtils.isEmpty(s[j].templateId)||!selectParts.get(i).templateId.equals(s[j].templateId))
                        continue;
                    selectParts.get(i).selectNum++;
                    hasOne = true;
                    break;
            }
            if (!hasOne) {
                // Builds a new object, so reassigning fields on the caller's object later leaves
                // the cart entry unchanged.
                ServiceParts parts = new ServiceParts();
                parts.partsName = s[j].partsName;
                parts.brand = s[j].brand;
                parts.model = s[j].model;
                parts.price = s[j].price;
                parts.oem = s[j].oem;
                parts.locationCode = s[j].locationCode;
                parts.unit = s[j].unit;
                parts.partsId = s[j].partsId;
                parts.isStandard = s[j].isStandard;
                parts.selectNum = s[j].selectNum;
                parts.templateId = s[j].templateId;
                parts.netQuantity = s[j].netQuantity;
                parts.unit = s[j].unit;
                selectParts.add(parts);
            }
        }
        EventBus.getDefault().post(new MessageEvent(101));


    }
    /**
     * Lowers the first matching cart entry for each given part by one, using the same match rule
     * as addParts, and drops the entry once its count reaches exactly zero. A part not in the cart
     * is ignored, and one event 99 is posted afterwards.
     */
    public static void redParts( ServiceParts...s){
        for (int j = 0;j< s.length;j++){
            for (int i = 0; i < selectParts.size(); i++) {
                if (TextUtils.isEmpty(selectParts.get(i).partsId)||!selectParts.get(i).partsId.equals(s[j].partsId))
                    if (TextUtils.isEmpty(selectParts.get(i).templateId)||TextUtils.isEmpty(s[j].templateId)||!selectParts.get(i).templateId.equals(s[j].templateId))
                        continue;
                    selectParts.get(i).selectNum--;
                    if (selectParts.get(i).selectNum ==0)
                        selectParts.remove(i);
                    break;
            }
        }
        EventBus.getDefault().post(new MessageEvent(99));

    }
    /**
     * Sums price times selectNum over the cart and formats the result with MyUtils.get2Point. E.g.
     * one entry priced "12.5" with selectNum 2 plus one with an empty price and selectNum 3 gives
     * 25.0 + 0 = 25.0.
     */
    public  static String getTotalPrice(){
        double price = 0;
        for (int i = 0; i < selectParts.size(); i++) {
            ServiceParts ser = selectParts.get(i);
            if (TextUtils.isEmpty(ser.price))
                ser.price = "0";
            price += (Double.parseDouble(ser.price)*ser.selectNum);
        }
        return MyUtils.get2Point(price);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_project_parts;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title))
            setTitleText("选择销售配件");
        else
            setTitleText(title);
        TextView textView = setRightText("新建配件");
        textView.setOnClickListener(this);
        textView.setTextColor(ContextCompat.getColor(getMActivity() , R.color.main_color));
        // Both pull-to-refresh and load-more wait 1000 ms on the application handler before
        // requesting; the indicator is closed as soon as the request is sent, not when the
        // response returns.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getSalePartsList();

                        refreshLayout.finishRefreshing();
                    }
                }, 1000);

            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                AutoPartsApplication.Companion.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is raised before the request, and getSalePartsList's onFail
                        // lowers it again if that page fails.
                        pageIndex ++;
                        getSalePartsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        tv_parts_count = (TextView) findViewById(R.id.tv_parts_count);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);

        RecyclerView rv_parts_type_list = (RecyclerView) findViewById(R.id.rv_parts_type_list);
        rv_parts_type_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_parts_type_list.setAdapter(projectTypeAdapter = new ProjectTypeAdapter(typeList));

        RecyclerView rv_project_parts_list = (RecyclerView) findViewById(R.id.rv_project_parts_list);
        rv_project_parts_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        rv_project_parts_list.setAdapter(salePartsSelectAdapter = new SalePartsSelectAdapter(projectList));

        findViewById(R.id.tv_select_project_from_model).setOnClickListener(this);
        findViewById(R.id.rl_project_cart).setOnClickListener(this);

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        findViewById(R.id.ll_2_search).setOnClickListener(this);
        findViewById(R.id.tv_qu_search).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onRefresh receives cart events only
        // while this screen exists.
        EventBus.getDefault().register(this);

        // The count and total are filled from the cart right away, because the static list can
        // already hold picks from an earlier instance.
        if (selectParts.size() == 0)
            tv_parts_count.setVisibility(View.GONE);
        else
            tv_parts_count.setVisibility(View.VISIBLE);
        tv_parts_count.setText(String.valueOf(selectParts.size()));
        tv_total_price.setText("¥" + getTotalPrice());
    }

    /**
     * Runs on the main thread whichever thread posted. Types 101 and 99 come from addParts and
     * redParts and redraw the list, count and total; 15, posted by add2Mine, reloads page one; 14
     * closes the screen with result 13.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == 101||event.type == 99) {
            salePartsSelectAdapter.notifyDataSetChanged();
            if (selectParts.size() == 0)
                tv_parts_count.setVisibility(View.GONE);
            else
                tv_parts_count.setVisibility(View.VISIBLE);
            tv_parts_count.setText(String.valueOf(selectParts.size()));
            tv_total_price.setText("¥" + getTotalPrice());
        } else if (event.type == 15) {
            pageIndex = 1;
            getSalePartsList();
        }
        else if (event.type == 14){
            setResult(13,new Intent());
            finish();
        }
    }

    @Override
    protected void setListener() {
        // The adapter reports the tapped category's position as type, and choosing a category
        // restarts paging at 1. This needs projectTypeAdapter, which initView creates.
        projectTypeAdapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... strings) {
                projectType = typeList.get(type);
                pageIndex = 1;
                getSalePartsList();
            }
        };
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        getLeftCateList();
    }

    /**
     * Requests the categories with no parameters, then selects and marks the first one, shows the
     * list and loads page one of its parts.
     */
    private void getLeftCateList() {
        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getSalePartsTypeList(params, new CommonObserver<CommonBean<List<ProjectType>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProjectType>> commonBean) {
                List<ProjectType> serviceClassifyList = commonBean.getObject();
                projectType = serviceClassifyList.get(0);
                projectType.isSelect = true;
                projectTypeAdapter.setNewData(typeList = serviceClassifyList);
                pageIndex = 1;
                getSalePartsList();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Requests one page of parts for the current category, group and shop. On success, each
     * fetched row first takes the selectNum of a matching cart entry (same rule as addParts) and
     * gives that entry its netQuantity; then page 1 replaces projectList while later pages are
     * appended.
     */
    private void getSalePartsList() {
        if (projectType == null)
            return;
        if (waitDialog == null)
            waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        params.put("type", projectType.type);
        params.put("classifyId", projectType.partsClassifyId);
        params.put("page", String.valueOf(pageIndex));
        MyUtils.log(params.toString());
        NetWorks.Companion.getSelectSaleParts(params, new CommonObserver<CommonBean<List<ServiceParts>>>() {
            @Override
            public void onSuccess(CommonBean<List<ServiceParts>> commonBean) {
                waitDialog.dismiss();
                if (pageIndex == 1)
                    projectList.clear();
                List<ServiceParts> object = commonBean.getObject();

                for (int i = 0; i < object.size(); i++) {
                    for (int j = 0; j < selectParts.size(); j++) {
                        // The inner loop has no break, so if two cart entries match, the count of
                        // the last one wins.
                        if (!TextUtils.isEmpty(selectParts.get(j).partsId)&&selectParts.get(j).partsId.equals(object.get(i).partsId)||
                              ! TextUtils.isEmpty(selectParts.get(j).templateId)&& !TextUtils.isEmpty(object.get(i).templateId) &&selectParts.get(j).templateId.equals(object.get(i).templateId)){
                            object.get(i).selectNum = selectParts.get(j).selectNum;
                            selectParts.get(j).netQuantity = object.get(i).netQuantity;
                        }
                    }
                }

                projectList.addAll(object);
                salePartsSelectAdapter.notifyDataSetChanged();
                salePartsSelectAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view, null));
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                // Undoes the load-more increment so that the failed page is asked for again:
                // pageIndex 3 fails and drops to 2, and the next load-more requests 3 again. Page
                // 1 stays at 1.
                if (pageIndex > 1)
                    pageIndex--;
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            // Opens the new-part screen with request code 11, passing the group and shop ids.
            startActivityForResult(new Intent(getMActivity(),BuildProjectPartsActivity.class).putExtra("groupId" , groupId).putExtra("shopId" , shopId), 11);
        } else if (id == R.id.tv_select_project_from_model) {
            new SelectPartsFromModelDialog(getMActivity(), groupId, shopId, new DialogCallback() {
                @Override
                public void onCallBack(int type, Object... strings) {
                    // An empty id string only reloads page one; otherwise the ids go to add2Mine,
                    // and its success posts event 15, which triggers the reload.
                    String ids = (String) strings[0];
                    MyUtils.log("ids:::" + ids);
                    if (TextUtils.isEmpty(ids)) {
                        pageIndex = 1;
                        getSalePartsList();
                    } else {
                        add2Mine(ids);
                    }
                }
            }).showDialog();

        } else if (id == R.id.rl_project_cart) {
            // The dialog's callback, the confirm button and event 14 all end the screen the same
            // way, with result 13 and an empty intent.
            new SelectedPartsConfirmDialog(getMActivity(), new DialogCallback() {
                @Override
                public void onCallBack(int type, Object... strings) {
                    setResult(13,new Intent());
                    finish();
                }
            }).showDialog();
        } else if (id == R.id.tv_confirm) {
            setResult(13,new Intent());
            finish();
        } else if (id == R.id.ll_2_search || id == R.id.tv_qu_search) {
            startActivity(new Intent(getMActivity(), SearchProjectPartsActivity.class).putExtra("groupId", groupId).putExtra("shopId", shopId));
        }
    }

    /**
     * Sends the ids string as partsIds. On success it posts event 15 instead of reloading
     * directly, so every registered instance of this screen reloads page one.
     */
    private void add2Mine(String ids) {
        if (waitDialog == null)
            waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        params.put("partsIds", ids);
        NetWorks.Companion.add2MyPartsList(params, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                waitDialog.dismiss();
                EventBus.getDefault().post(new MessageEvent(15));
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds p to the selectNum of the first projectList row that matches parts and redraws the
     * list; the cart itself is not changed here. E.g. p = -1 on a row at 2 leaves it at 1.
     */
    public void changeNumber(int p, ServiceParts parts) {
        for (int i = 0; i < projectList.size(); i++) {
            // Like addParts, an empty partsId or templateId never counts as a match.
            if (!TextUtils.isEmpty(projectList.get(i).partsId) && projectList.get(i).partsId.equals(parts.partsId)
                    || !TextUtils.isEmpty(projectList.get(i).templateId) && !TextUtils.isEmpty(parts.templateId) && projectList.get(i).templateId.equals(parts.templateId)) {
                projectList.get(i).selectNum+=p;
                salePartsSelectAdapter.notifyDataSetChanged();
                break;
            }
        }

    }
}
