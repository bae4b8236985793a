/*
 * Shows one member card's details, fetched with the "id" extra (clubCardUserId), and opens the
 * write-off and usage-record screens. initData requests the detail, stores the VipCardBean and
 * fills the views through updateUI. The bean stays null until the first success, so the write-off
 * button does nothing before then. The activity listens on EventBus: a type 20 event, which
 * VIPCardHandCheckActivity posts after a successful write-off, repeats the fetch so the remaining
 * count refreshes.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VipCardBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CardObjectAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VIPCardInfoActivity extends BaseActivity2 {

    private RecyclerView rv_card_project;
    private TextView tv_surplus_count;
    private TextView tv_card_name;
    private TextView tv_limit_company;
    private TextView tv_limit_date;
    private TextView tv_card_type;
    private TextView tv_carer_info;
    private TextView tv_car_use_type;
    private TextView tv_can_use_shop;
    private String clubCardUserId;
    /**
     * Rebuilt on every successful load rather than updated in place.
     */
    CardObjectAdapter cardObjectAdapter;
    /**
     * Null until the first detail request succeeds; each later success replaces it.
     */
    private VipCardBean vipCardBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_card_info;
    }

    @Override
    protected void initView() {
        rv_card_project = findViewById(R.id.rv_card_project);
        rv_card_project.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_surplus_count = findViewById(R.id.tv_surplus_count);
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_limit_company = findViewById(R.id.tv_limit_company);
        tv_limit_date = findViewById(R.id.tv_limit_date);
        tv_card_type = findViewById(R.id.tv_card_type);
        tv_carer_info = findViewById(R.id.tv_carer_info);
        tv_car_use_type = findViewById(R.id.tv_car_use_type);
        tv_can_use_shop = findViewById(R.id.tv_can_use_shop);
        findViewById(R.id.tv_hand_check).setOnClickListener(this);
        findViewById(R.id.ll_card_cast_record).setOnClickListener(this);

        // Read once here, then reused by initData and by the usage-record button.
        clubCardUserId = getIntent().getStringExtra("id");
    }

    @Override
    protected void setListener() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so initData can touch views directly; other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalc(MessageEvent messageEvent) {
        if (messageEvent.type == 20) {
            initData();
        }
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("clubCardUserId", clubCardUserId);
        showWaitDialog();
        // On failure the previous bean and views are kept and only the message is shown.
        NetWorks.Companion.getCarerVipCardDetail(params, new CommonObserver<CommonBean<VipCardBean>>() {
            @Override
            public void onSuccess(CommonBean<VipCardBean> commonBean) {
                dismissDialog();
                vipCardBean = commonBean.getObject();
                updateUI();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void updateUI() {
        // 根据cardType来设置界面
        tv_surplus_count.setText(vipCardBean.remainTimes + "次");
        tv_card_name.setText(vipCardBean.cardName);
        // An empty or null shop name means the card has no shop restriction.
        if (TextUtils.isEmpty(vipCardBean.shopName)) {
            tv_limit_company.setText("不限");
        } else {
            tv_limit_company.setText("仅限" + vipCardBean.shopName);
        }
        tv_limit_date.setText("有效期至：" + vipCardBean.endDate);
        // Types "1" and "3" show the remaining count. Type "2" hides it with INVISIBLE, so its
        // layout space is kept. Any other value leaves the type text and the count's visibility as
        // they were.
        if (vipCardBean.cardType.equals("1")) {//次卡
            tv_card_type.setText("次卡");
            tv_surplus_count.setVisibility(View.VISIBLE);
        } else if (vipCardBean.cardType.equals("2")) {//年卡
            tv_card_type.setText("年卡");
            tv_surplus_count.setVisibility(View.INVISIBLE);
        } else if (vipCardBean.cardType.equals("3")) {//套餐卡
            tv_card_type.setText("套餐卡");
            tv_surplus_count.setVisibility(View.VISIBLE);
        }
        tv_carer_info.setText(vipCardBean.carOwnerName + "　" + vipCardBean.carOwnerMobile);
        // Only "1" means limited car models; every other value shows all models.
        if (vipCardBean.limitCar.equals("1")) {//部分车型
            tv_car_use_type.setText("部分车型");
        } else {//所有车型
            tv_car_use_type.setText("所有车型");
        }
        tv_can_use_shop.setText(vipCardBean.shopName);

        // Each load replaces the adapter and gives it a freshly inflated empty view.
        cardObjectAdapter = new CardObjectAdapter(vipCardBean.serviceList);
        rv_card_project.setAdapter(cardObjectAdapter);
        View ev = View.inflate(getMActivity(), R.layout.empty_view_2, null);
        cardObjectAdapter.setEmptyView(ev);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_hand_check) {
            // Ignored until the details load, since the service list comes from the bean.
            if (vipCardBean == null) {
                return;
            }
            // Hands the card's service list to the write-off screen as "datas". The cast needs the
            // list's runtime type to be serializable.
            startActivity(new Intent(getMActivity(), VIPCardHandCheckActivity.class).putExtra("datas", (Serializable) vipCardBean.serviceList));
        } else if (i == R.id.ll_card_cast_record) {
            // Usage records are looked up with the same clubCardUserId.
            startActivity(new Intent(getMActivity(), VIPCardCastRecordActivity.class).putExtra("id", clubCardUserId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
