/*
 * Lets the user pick a vehicle by drilling down four levels (brand, series, group, then model),
 * fetching each level from the network and returning the final choice to the caller. The field
 * selectIndex (0 to 3) is the shared state: select changes it, resets everything deeper and swaps
 * which adapter the single ListView shows, while getCarType reads it to decide which request to
 * send with the id chosen one level up. Each adapter callback must call select before getCarType
 * so the request targets the new level. Picking a model ends the activity with result code 91 and
 * the model serialized as JSON.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.OilBrandListAdapter;
import com.quanotro.autopartscity.ui.second.adapter.SelectOilItemTypeAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.OilCarType;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.weidgt.slider.OilTypeComparator;
import com.quanotro.autopartscity.weidgt.slider.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectCarModelActivity2 extends BaseActivity2 {
    /**
     * Brand list for level 0; each brand response replaces it, so the sidebar listener and the
     * brand callback read the newest list through this field.
     */
    private List<OilCarType> data = new ArrayList<>();
    /**
     * Series, group and model lists for levels 1 to 3; each response reassigns the matching field,
     * and select clears the lists below the level it moves to.
     */
    private List<OilCarType> types2 = new ArrayList<>();
    private List<OilCarType> types3 = new ArrayList<>();
    private List<OilCarType> types4 = new ArrayList<>();
    private SideBar sideBar;
    private ListView lv_list;
    private OilBrandListAdapter adapter;
    private EditText et_search;
    /**
     * Time in milliseconds of the last accepted Enter key, used to drop repeats within one second.
     */
    private long cacheTime;

    /**
     * Breadcrumb tabs for the four levels: rl_item_N is the tab container, tv_item_N its label and
     * v_item_N the underline shown only under the current level.
     */
    private View rl_item_1;
    private View rl_item_2;
    private View rl_item_3;
    private View rl_item_4;
    private TextView tv_item_1;
    private TextView tv_item_2;
    private TextView tv_item_3;
    private TextView tv_item_4;
    private View v_item_1;
    private View v_item_2;
    private View v_item_3;
    private View v_item_4;
    private SelectOilItemTypeAdapter adapter2;
    private SelectOilItemTypeAdapter adapter3;
    private SelectOilItemTypeAdapter adapter4;
    /**
     * Names of the chosen brand, series, group and model shown in the tabs; select blanks the name
     * of the level it moves to and of every level below it.
     */
    private String text1 = "";
    private String text2 = "";
    private String text3 = "";
    private String text4 = "";
    /**
     * Ids chosen at levels 0 to 2, sent as brandId, familyId and groupId when requesting the next
     * level.
     */
    private String id1 = "";
    private String id2 = "";
    private String id3 = "";

    /**
     * Current level: 0 brand, 1 series, 2 group, 3 model. It starts at 0 so initData loads brands
     * first.
     */
    private int selectIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_car_model;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
        setTitleText("手动选择车型");
        // Pull-to-refresh and load-more are both turned off; the list is reloaded only through
        // getCarType.
        TwinklingRefreshLayout refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        findViewById(R.id.ll_2_search).setVisibility(View.GONE);
        lv_list = findViewById(R.id.lv_list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        adapter = new OilBrandListAdapter(getMActivity(), data);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // There is nothing to jump to before brands load. A result of -1 from the adapter
                // means no entry for that letter, so the list stays where it is.
                if (data == null || data.size() == 0) return;
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_list.setSelection(position);
                }
            }
        });
        lv_list.setAdapter(adapter);
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Android delivers both a key-down and a key-up event for one Enter press, so
                // without the one-second window a single press would send two requests. For
                // example, a press accepted at 0 ms causes one at 600 ms to be dropped, while one
                // at 1200 ms is accepted. Returning false leaves the event unconsumed either way.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // ignore repeated enter presses within one second
                    if(System.currentTimeMillis()-cacheTime<1000){
                        return false;
                    }
                    cacheTime=System.currentTimeMillis();
                    AtyUtils.closeSoftInput(getMActivity());
                    getCarType();
                }
                return false;
            }
        });
        findViewById(R.id.tv_start_search).setOnClickListener(this);
        rl_item_1 = findViewById(R.id.rl_item_1);
        rl_item_1.setOnClickListener(this);
        rl_item_2 = findViewById(R.id.rl_item_2);
        rl_item_2.setOnClickListener(this);
        rl_item_3 = findViewById(R.id.rl_item_3);
        rl_item_3.setOnClickListener(this);
        rl_item_4 = findViewById(R.id.rl_item_4);
        rl_item_4.setOnClickListener(this);
        tv_item_1 = findViewById(R.id.tv_item_1);
        tv_item_2 = findViewById(R.id.tv_item_2);
        tv_item_3 = findViewById(R.id.tv_item_3);
        tv_item_4 = findViewById(R.id.tv_item_4);
        v_item_1 = findViewById(R.id.v_item_1);
        v_item_2 = findViewById(R.id.v_item_2);
        v_item_3 = findViewById(R.id.v_item_3);
        v_item_4 = findViewById(R.id.v_item_4);
        // Choosing a brand moves to level 1 first, because select resets deeper state and
        // getCarType reads selectIndex. Only then are the brand id and name stored and the series
        // requested.
        adapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... type) {
                MyUtils.log("type:::" + position);
                select(1, true);
                id1 = data.get(position).brandId;
                text1 = data.get(position).brandName;
                tv_item_1.setText(text1);
                getCarType();
            }
        };
        adapter2 = new SelectOilItemTypeAdapter(getMActivity(), types2, 1);
        adapter2.callback = new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... type) {
                MyUtils.log("type1:::" + position);
                select(2, true);
                id2 = types2.get(position).familyId;
                text2 = types2.get(position).familyName;
                tv_item_2.setText(text2);
                getCarType();
            }
        };
        adapter3 = new SelectOilItemTypeAdapter(getMActivity(), types3, 2);
        adapter3.callback = new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... type) {
                MyUtils.log("type2:::" + position);
                select(3, true);
                id3 = types3.get(position).groupId;
                text3 = types3.get(position).groupName;
                tv_item_3.setText(text3);
                getCarType();
            }
        };
        adapter4 = new SelectOilItemTypeAdapter(getMActivity(), types4, 3);
        // Last level: no further request is sent. The picked model is returned as JSON under
        // "content" with result code 91, and the screen closes.
        adapter4.callback = new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... type) {
                text4 = types4.get(position).vehicleName;
                setResult(91, new Intent().putExtra("content", new Gson().toJson(types4.get(position))));
                finish();
            }
        };
    }

    @Override
    protected void initData() {
        // selectIndex is still 0 here, so the first load is the brand list.
        getCarType();
    }

    /**
     * Shows the wait dialog; each fetch dismisses it on success or failure. The map carries the id
     * picked one level up, and level 0 needs none.
     */
    private void getCarType() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Example: after a series is chosen, selectIndex is 2, and the request sends familyId=id2
        // to get that series' groups.
        switch (selectIndex) {
            case 0:
                getBrandName();
                break;
            case 1:
                map.put("brandId", id1);
                getSecondType(map);
                break;
            case 2:
                map.put("familyId", id2);
                getThirdType(map);
                break;
            case 3:
                map.put("groupId", id3);
                getForthType(map);
                break;
        }
    }

    /**
     * Loads the models of group id3. The response replaces types4 instead of filling the existing
     * list, so later clear() calls in select act on this new list.
     */
    private void getForthType(HashMap<String, String> map) {
        NetWorks.Companion.getEasyepcModelList(map, new CommonObserver<CommonBean<List<OilCarType>>>() {
            @Override
            public void onSuccess(CommonBean<List<OilCarType>> bean) {
                dismissDialog();
                types4 = bean.getObject();
                adapter4.setData(types4);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    /**
     * Loads the groups of series id2 into types3 and adapter3.
     */
    private void getThirdType(HashMap<String, String> map) {
        NetWorks.Companion.getEasyepcGroupList(map, new CommonObserver<CommonBean<List<OilCarType>>>() {
            @Override
            public void onSuccess(CommonBean<List<OilCarType>> bean) {
                dismissDialog();
                types3 = bean.getObject();
                adapter3.setData(types3);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    /**
     * Loads the series of brand id1 into types2 and adapter2.
     */
    private void getSecondType(HashMap<String, String> map) {
        NetWorks.Companion.getEasyepcSeriesList(map, new CommonObserver<CommonBean<List<OilCarType>>>() {
            @Override
            public void onSuccess(CommonBean<List<OilCarType>> bean) {
                dismissDialog();
                types2 = bean.getObject();
                adapter2.setData(types2);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    /**
     * Requests every brand with an empty query, then sorts them with OilTypeComparator before
     * handing them to the adapter, whose section lookup the sidebar uses for jumps.
     */
    private void getBrandName() {
        HashMap<String,String> map = new HashMap<>();
        NetWorks.Companion.getEasyepcBrandList(map, new CommonObserver<CommonBean<List<OilCarType>>>() {
            @Override
            public void onSuccess(CommonBean<List<OilCarType>> bean) {
                dismissDialog();
                data = bean.getObject();
                Collections.sort(data, new OilTypeComparator());
                adapter.setData(data);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_item_1) {
            select(0, false);
        } else if (id == R.id.rl_item_2) {
            select(1, false);
        } else if (id == R.id.rl_item_3) {
            select(2, false);
        } else if (id == R.id.rl_item_4) {
            select(3, false);
        } else if (id == R.id.tv_start_search) {
            getCarType();
        }
    }

    /**
     * Moves to level index. Tabs up to index are shown, the current one dark (#333333) with its
     * underline and the rest grey (#999999); the letter sidebar appears only on the brand level.
     * Example: going from 3 back to 1 leaves tabs 1 and 2 visible, relabels tab 2 with the series
     * placeholder, shows adapter2 and clears groups and models.
     */
    private void select(int index, boolean add) {
        // An unchanged index returns early, so repeated taps on the current tab trigger no reset.
        if (selectIndex == index) return;
        selectIndex = index;
        rl_item_1.setVisibility(selectIndex >= 0 ? View.VISIBLE : View.GONE);
        v_item_1.setVisibility(selectIndex == 0 ? View.VISIBLE : View.GONE);
        tv_item_1.setTextColor(Color.parseColor(selectIndex == 0 ? "#333333" : "#999999"));
        rl_item_2.setVisibility(selectIndex >= 1 ? View.VISIBLE : View.GONE);
        v_item_2.setVisibility(selectIndex == 1 ? View.VISIBLE : View.GONE);
        tv_item_2.setTextColor(Color.parseColor(selectIndex == 1 ? "#333333" : "#999999"));
        rl_item_3.setVisibility(selectIndex >= 2 ? View.VISIBLE : View.GONE);
        v_item_3.setVisibility(selectIndex == 2 ? View.VISIBLE : View.GONE);
        tv_item_3.setTextColor(Color.parseColor(selectIndex == 2 ? "#333333" : "#999999"));
        rl_item_4.setVisibility(selectIndex >= 3 ? View.VISIBLE : View.GONE);
        v_item_4.setVisibility(selectIndex == 3 ? View.VISIBLE : View.GONE);
        tv_item_4.setTextColor(Color.parseColor(selectIndex == 3 ? "#333333" : "#999999"));
        sideBar.setVisibility(selectIndex != 0? View.GONE:View.VISIBLE);
        // Each case restores the placeholder label of the new current tab, blanks the names at and
        // below it, and clears the lists below it.
        switch (selectIndex) {
            case 0:
                tv_item_1.setText("品牌");
                rl_item_2.setVisibility(View.GONE);
                rl_item_3.setVisibility(View.GONE);
                rl_item_4.setVisibility(View.GONE);
                lv_list.setAdapter(adapter);
                id1 = "";
                id2 = "";
                text1 = "";
                text2 = "";
                text3 = "";
                text4 = "";
                types2.clear();
                types3.clear();
                types4.clear();
                break;
            case 1:
                tv_item_2.setText("车系");
                rl_item_3.setVisibility(View.GONE);
                rl_item_4.setVisibility(View.GONE);
                lv_list.setAdapter(adapter2);
                id2 = "";
                text2 = "";
                text3 = "";
                text4 = "";
                types3.clear();
                types4.clear();
                break;
            case 2:
                tv_item_3.setText("车组");
                rl_item_4.setVisibility(View.GONE);
                lv_list.setAdapter(adapter3);
                text3 = "";
                text4 = "";
                types4.clear();
                break;
            default:
                tv_item_4.setText("车型");
                lv_list.setAdapter(adapter4);
                text4 = "";
                break;
        }
    }
}
