/*
 * Walks the user through a four-level car pick (brand, series, year, model) on one list screen,
 * backed by a remote query per level. selectIndex is the shared state: select() moves to a level,
 * swaps the ListView's adapter and clears every deeper pick, and getCarType() reads selectIndex
 * both to build the request and to choose which list and adapter receive the response. Each
 * adapter's callback records the tapped item, advances the level and fetches again. A pick on the
 * last level, or the right title button, returns all picks through setResult code 11 and closes
 * the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarTypeBean;
import com.quanotro.autopartscity.bean.CarTypeListBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.BrandListAdapter;
import com.quanotro.autopartscity.ui.second.adapter.SelectBrandItemsAdapter;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.weidgt.slider.PinyinComparator;
import com.quanotro.autopartscity.weidgt.slider.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectCarModelActivity extends BaseActivity2 {
    private WaitDialog dialog;

    private ListView lv_list;
    private SideBar sideBar;
    private BrandListAdapter adapter;


    private View rl_item_1, rl_item_2, rl_item_3, rl_item_4;
    private View v_item_1, v_item_2, v_item_3, v_item_4;
    private TextView tv_item_1, tv_item_2, tv_item_3, tv_item_4;
    /**
     * One list per level, in order: brands (data), series (types2), years (types3), models
     * (types4); onSuccess replaces whichever field matches the current level with the server's
     * list.
     */
    private List<CarTypeBean> data = new ArrayList<>();
    private List<CarTypeBean> types2 = new ArrayList<>();
    private List<CarTypeBean> types3 = new ArrayList<>();
    private List<CarTypeBean> types4 = new ArrayList<>();
    private SelectBrandItemsAdapter adapter2, adapter3, adapter4;
    /**
     * Picked labels and ids default to "" so an unpicked level still sends an empty string in the
     * query map and in the result Intent.
     */
    private String text1 = "", text2 = "", text3 = "", text4 = "";
    private String id1 = "", id2 = "", year = "", id4 = "";
    /**
     * Time in milliseconds of the last accepted Enter press, used to ignore repeats within one
     * second.
     */
    private long cacheTime;
    private EditText et_search;
    @Override
    protected void setListener() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_car_model;
    }

    @Override
    protected void initView() {
        setTitleText("选择车型");
        setRightText("确定").setOnClickListener(this);
        TwinklingRefreshLayout refresh = findViewById(R.id.refresh);
        // Pull-to-refresh and load-more are both disabled; each list comes from a single fetch per
        // level.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        lv_list = findViewById(R.id.lv_list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);

        adapter = new BrandListAdapter(getMActivity(), data);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (data == null || data.size() == 0) {
                    return;
                }
                // getPositionForSection gives -1 when no brand starts with the touched letter, and
                // the list is then left where it is.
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
                // The action of the key event is not checked, so one Enter press that reports both
                // a down and an up event reaches here twice. With down at 5000 ms the fetch runs
                // and cacheTime becomes 5000; the up at 5080 ms is only 80 ms later and is
                // dropped.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //判断1秒之内避免点击2次
                    if (System.currentTimeMillis() - cacheTime < 1000L) {
                        return false;
                    }
                    cacheTime = System.currentTimeMillis();
                    //关闭键盘
                    AtyUtils.closeSoftInput(getMActivity());
                    getCarType();
                }
                // Returning false leaves the key event unconsumed even when a search was started.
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
        // select() must run before getCarType() so that selectIndex already names the new level:
        // the request uses it to pick its parameters and the response uses it to pick which list
        // to fill. id1 is assigned after select(1), and select(1) clears only deeper picks, so the
        // brand id survives.
        adapter.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... args) {
                MyUtils.log("type:::" + type);
                select(1, true);
                id1 = data.get(type).getProductTypeId();
                text1 = data.get(type).getProductTypeName();
                tv_item_1.setText(text1);
                getCarType();
            }
        };
        adapter2 = new SelectBrandItemsAdapter(getMActivity(), types2, false);
        adapter2.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... args) {
                MyUtils.log("type1:::" + type);
                select(2, true);
                id2 = types2.get(type).getProductTypeId();
                text2 = types2.get(type).getProductTypeName();
                tv_item_2.setText(text2);
                getCarType();
            }
        };
        adapter3 = new SelectBrandItemsAdapter(getMActivity(), types3, true);
        adapter3.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... args) {
                MyUtils.log("type2:::" + type);
                select(3, true);
                // The year level stores the year itself rather than a type id; getCarType sends it
                // along with the series id when loading models.
                year = types3.get(type).getYear();
                text3 = types3.get(type).getYear() + "款";
                tv_item_3.setText(text3);
                getCarType();
            }
        };
        adapter4 = new SelectBrandItemsAdapter(getMActivity(), types4, false);
        adapter4.callback = new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... args) {
                // Choosing a model is the final step, so instead of fetching again the screen
                // returns every pick. text3 is not put into the Intent; the caller gets the raw
                // year through "year".
                id4 = types4.get(type).getProductTypeId();
                text4 = types4.get(type).getProductTypeName();
                setResult(11, new Intent().putExtra("id1", id1).putExtra("id2", id2).putExtra("id4", id4).
                        putExtra("text1", text1).putExtra("text2", text2).putExtra("text4", text4)
                        .putExtra("year", year));
                finish();
            }
        };
    }


    @Override
    protected void initData() {
        getCarType();
    }

    /**
     * The wait dialog is created once and reused, and it is dismissed on both success and failure.
     * The search box text is sent at every level, so a query typed while viewing series also
     * filters the series request.
     */
    private void getCarType() {
        if (dialog == null) {
            dialog = new WaitDialog(getMActivity());
        }
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // Each level queries by the id picked one level up: no id for brands, the brand id for
        // series, the series id for years, and the series id plus the year for models.
        switch (selectIndex) {
            case 0:
                map.put("productTypeId", "");
                map.put("year", "");
                map.put("productTypeName", et_search.getText().toString().trim());
                break;
            case 1:
                map.put("productTypeId", id1);
                map.put("year", "");
                map.put("productTypeName", et_search.getText().toString().trim());
                break;
            case 2:
                map.put("productTypeId", id2);
                map.put("year", "");
                map.put("productTypeName", et_search.getText().toString().trim());
                break;
            case 3:
                map.put("productTypeId", id2);
                map.put("year", year);
                map.put("productTypeName", et_search.getText().toString().trim());
                break;
        }
        NetWorks.Companion.getCarType(map, new CommonObserver<CommonBean<CarTypeListBean>>() {
            @Override
            public void onSuccess(CommonBean<CarTypeListBean> b) {
                dialog.dismiss();
                List<CarTypeBean> list = b.getObject().getProductTypeList();
                // The level is read again when the response arrives, not captured when the request
                // was made. Only brands are sorted, by PinyinComparator, because the side bar's
                // letter jump relies on that order.
                switch (selectIndex) {
                    case 0:
                        data = list;
                        Collections.sort(data, new PinyinComparator());
                        adapter.setData(data);
                        break;
                    case 1:
                        types2 = list;
                        adapter2.setData(types2);
                        break;
                    case 2:
                        types3 = list;
                        adapter3.setData(types3);
                        break;
                    case 3:
                        types4 = list;
                        adapter4.setData(types4);
                        break;
                }

            }

            @Override
            public void onFail(String e) {
                dialog.dismiss();
                MyUtils.showToast(getMActivity(), e);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a tab goes back to that level without fetching. The adapter of that level
            // still holds the items it last showed, so the user can pick again from them.
            case R.id.rl_item_1:
                select(0, false);
                break;
            case R.id.rl_item_2:
                select(1, false);
                break;
            case R.id.rl_item_3:
                select(2, false);
                break;
            case R.id.rl_item_4:
                select(3, false);
                break;
            // Returns the current picks even when the chain is incomplete; levels not yet chosen
            // come back as "".
            case R.id.tv_right:
                setResult(11, new Intent().putExtra("id1", id1).putExtra("id2", id2).putExtra("id4", id4).
                        putExtra("text1", text1).putExtra("text2", text2).putExtra("text4", text4)
                        .putExtra("year", year));
                finish();
                break;
            case R.id.tv_start_search:
                getCarType();
                break;

        }
    }

    /**
     * Current level, from 0 (brand) to 3 (model). It drives tab visibility, the adapter shown, the
     * query parameters and where a response is stored.
     */
    private int selectIndex = 0;

    /**
     * Does nothing when asked for the current level, so reselecting a tab keeps its state.
     * Otherwise tabs up to the new level are shown, only the current one gets the underline and
     * the dark #333333 text (the others use #999999), and the side bar appears only for brands.
     */
    private void select(int index, boolean isClear) {
        if (selectIndex == index) {
            return;
        }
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
        sideBar.setVisibility(selectIndex == 0 ? View.VISIBLE : View.GONE);

        // Each branch hides the deeper tabs, puts the placeholder label back on the current tab,
        // swaps in that level's adapter and clears every deeper id, label and list. For example,
        // going from models back to tab 2 (index 1) hides tabs 3 and 4, clears id2, year and id4,
        // and keeps id1 and the series list.
        if (selectIndex == 0) {
            tv_item_1.setText("品牌");
            rl_item_2.setVisibility(View.GONE);
            rl_item_3.setVisibility(View.GONE);
            rl_item_4.setVisibility(View.GONE);
            lv_list.setAdapter(adapter);
            id1 = "";
            id2 = "";
            year = "";
            id4 = "";
            text1 = "";
            text2 = "";
            text3 = "";
            text4 = "";
            types2.clear();
            types3.clear();
            types4.clear();
        } else if (selectIndex == 1) {
            tv_item_2.setText("车系");
            rl_item_3.setVisibility(View.GONE);
            rl_item_4.setVisibility(View.GONE);
            lv_list.setAdapter(adapter2);
            id2 = "";
            year = "";
            id4 = "";
            text2 = "";
            text3 = "";
            text4 = "";

            types3.clear();
            types4.clear();
        } else if (selectIndex == 2) {
            tv_item_3.setText("年款");
            rl_item_4.setVisibility(View.GONE);
            lv_list.setAdapter(adapter3);
            types4.clear();
            id4 = "";
            text3 = "";
            text4 = "";
        } else {
            tv_item_4.setText("车型");
            lv_list.setAdapter(adapter4);
            // On the model level only the model pick is cleared; id2 and year stay because this
            // level's query needs them.
            id4 = "";
            text4 = "";
        }
    }

}
