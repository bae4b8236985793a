/*
 * Lets the user buy or renew an ad by choosing an ad package and a duration, then shows the
 * server-quoted price and submits the order. initData starts two independent requests, one for
 * packages and one for duration options, and each preselects an entry when it returns. calcPrice
 * only asks for a price once both lists are non-empty, so whichever response arrives second
 * triggers the first quote. Both adapters report selection changes through onCallBack, which
 * reprices. adServiceBean, timeBean and object hold the current choice and quote that onClick
 * sends to buyAd.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.AdSelectAdapter;
import com.quanotro.autopartscity.ui.second.adapter.AdTimeAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DialogCallback so both list adapters can report a selection change back to this
 * screen.
 */
public class BuyAdTimeActivity extends BaseActivity2 implements DialogCallback {
    /**
     * Package list, replaced by the server list on success; entries carry an isSelect flag that
     * marks the chosen package.
     */
    private List<AdServiceBean> datas = new ArrayList<>();
    /**
     * Duration options, replaced by the server list on success and flagged with isSelect like
     * datas.
     */
    private List<AdServiceBean> timeList = new ArrayList<>();
    private AdSelectAdapter adSelectAdapter;
    private AdTimeAdapter adTimeAdapter;
    private TextView tv_calc_price;
    private TextView tv_real_price;
    /**
     * Intent extra "buy": true shows the purchase title, false (also the default when absent)
     * shows the renewal title and notice.
     */
    private boolean buy;
    /**
     * Latest price quote from getAdPrice; stays null until the first quote succeeds, which keeps
     * onClick from submitting.
     */
    private OtherInfo object;
    private AdServiceBean adServiceBean, timeBean;
    /**
     * Package id from the intent to preselect; empty means preselect the first package.
     */
    String comboid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_ad_time;
    }

    @Override
    protected void initView() {
        buy = getIntent().getBooleanExtra("buy", false);
        if (buy) this.buy = true;
        else {
            buy = false;
        }

        if (buy) setTitleText("购买广告");
        else {
            setTitleText("广告续费");
            TextView tv_notice = findViewById(R.id.tv_notice);
            tv_notice.setText("温馨提示：缴费后服务完当前套餐，当前缴费套餐自动生效");
        }
        tv_calc_price = findViewById(R.id.tv_calc_price);
        tv_real_price = findViewById(R.id.tv_real_price);
        // The original price is drawn struck through next to the actual price.
        tv_real_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        adSelectAdapter = new AdSelectAdapter(datas);
        rv_list.setAdapter(adSelectAdapter);
        adSelectAdapter.callback = this;

        GridView gv_select_time = findViewById(R.id.gv_select_time);
        adTimeAdapter = new AdTimeAdapter(getMActivity(), timeList);
        gv_select_time.setAdapter(adTimeAdapter);
        adTimeAdapter.callback = this;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_sure_2_buy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        comboid = getIntent().getStringExtra("comboid");
        // A missing extra becomes "", so the id match below is skipped and the first package is
        // chosen.
        if (TextUtils.isEmpty(comboid)) comboid = "";

        HashMap<String, String> params = new HashMap<>();
        NetWorks.Companion.getAdProductList(params, new CommonObserver<CommonBean<List<AdServiceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<AdServiceBean>> t) {
                datas = t.getObject();
                if (datas.size() > 0) {
                    // Preselection: with comboid "" the first entry is flagged; with a comboid
                    // equal to the third entry's advertisementComboId the third is flagged; with
                    // no match the loop ends with none still false and the first entry is flagged
                    // instead.
                    if (TextUtils.isEmpty(comboid)) {
                        datas.get(0).isSelect = true;
                    } else {
                        boolean none = false;
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).advertisementComboId.equals(comboid)) {
                                datas.get(i).isSelect = true;
                                none = true;
                                break;
                            }
                        }
                        if (!none) datas.get(0).isSelect = true;
                    }
                }
                // The server list is handed to the adapter, and the same list is what calcPrice
                // scans for the selected entry.
                adSelectAdapter.setNewData(datas);
                adSelectAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2, null));
                // Returns early if the duration list has not arrived yet; the other callback then
                // issues the quote.
                calcPrice();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
        HashMap<String, String> params2 = new HashMap<>();
        // Runs alongside the package request with no ordering between them, which is why both
        // success paths call calcPrice.
        NetWorks.Companion.getAdTimeProductList(params2, new CommonObserver<CommonBean<List<AdServiceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<AdServiceBean>> t) {
                timeList = t.getObject();
                if (timeList.size() > 0) {
                    // The first duration option is always preselected; no intent value picks
                    // another.
                    timeList.get(0).isSelect = true;
                }
                adTimeAdapter.setData(timeList);
                adTimeAdapter.notifyDataSetChanged();
                calcPrice();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    /**
     * Picks the first isSelect entry from each list into adServiceBean and timeBean, then requests
     * the price for that pair. If a list has no flagged entry, the matching field keeps its
     * earlier value.
     */
    private void calcPrice() {
        // Either list being empty means no pair can be priced yet, so no request or wait dialog is
        // started.
        if (datas.size() == 0 || timeList.size() == 0) return;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect) {
                adServiceBean = datas.get(i);
                break;
            }
        }
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).isSelect) {
                timeBean = timeList.get(i);
                break;
            }
        }
        // The wait dialog is dismissed in both the success and failure callbacks.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("advertisementComboId", adServiceBean.advertisementComboId);
        params.put("timeSelectId", timeBean.timeSelectId);

        NetWorks.Companion.getAdPrice(params, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> t) {
                dismissDialog();
                object = t.getObject();
                // Missing originalPrice or missing price blanks both labels. When both exist they
                // are compared as floats, so "100" and "100.00" count as equal and only "¥100" is
                // shown; with originalPrice "120" and price "100" the struck label shows " ¥120 "
                // and the main label "¥100".
                if (TextUtils.isEmpty(object.originalPrice)) {
                    tv_real_price.setText("");
                    tv_calc_price.setText("");
                } else {
                    if (TextUtils.isEmpty(object.price)) {
                        tv_real_price.setText("");
                        tv_calc_price.setText("");
                    } else {
                        if (Float.parseFloat(object.originalPrice) == Float.parseFloat(object.price)) {
                            tv_real_price.setText("");
                        } else {
                            tv_real_price.setText(" ¥" + object.originalPrice + " ");
                        }
                        tv_calc_price.setText("¥" + object.price);
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure_2_buy:
                // Does nothing until a package, a duration and a price quote are all present.
                if (adServiceBean == null || timeBean == null || object == null) break;
                HashMap<String, String> params = new HashMap<>();
                // Ad id comes from the intent extra "id" and is sent unchanged.
                params.put("advertisementId", getIntent().getStringExtra("id"));
                params.put("advertisementComboId", adServiceBean.advertisementComboId);
                params.put("timeSelectId", timeBean.timeSelectId);
                // The amount submitted is the quoted price string as received from the server.
                params.put("amount", object.price);
                NetWorks.Companion.buyAd(params, new CommonObserver<CommonBean<OtherInfo>>() {
                    @Override
                    public void onSuccess(CommonBean<OtherInfo> t) {
                        // Posts MessageEvent(15) to the default EventBus so subscribers elsewhere
                        // can react to the purchase, then opens ManagerGoodsPayActivity with the
                        // returned order id, amount and type 1 and closes this screen.
                        EventBus.getDefault().post(new MessageEvent(15));
                        MyUtils.showToast(getMActivity(), t.getInfo());
                        startActivity(new Intent(getMActivity(), ManagerGoodsPayActivity.class).putExtra("id",
                                t.getObject().advertisementComboOrderId).putExtra("amount", t.getObject().amount).putExtra("type", 1));
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        MyUtils.showToast(getMActivity(), msg);
                    }
                });
                break;
        }
    }

    @Override
    public void onCallBack(int type, Object... args) {
        // Any callback type from either adapter triggers a new quote; type and args are not read.
        calcPrice();
    }
}
