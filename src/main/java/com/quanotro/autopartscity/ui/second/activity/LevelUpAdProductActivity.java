/*
 * Lists the ad packages on offer, shows the server-calculated price of the selected one and
 * submits an upgrade to it. initData loads the list, marks the first entry selected and prices it.
 * After that, each choice made through the adapter callback sets selectId and asks for a new
 * price. The buy button sends whichever selectId is current, posts event code 15 on success and
 * closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.text.TextUtils;
import android.view.View;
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
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LevelUpAdProductActivity extends BaseActivity2 {

    /**
     * Holds the advertisementComboId of the chosen package; it stays null until the list loads
     * with at least one entry, and the buy button does nothing while it is empty.
     */
    private String selectId;
    private TextView tv_ad_price;
    private List<AdServiceBean>datas=new ArrayList<>();
    private AdSelectAdapter adSelectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_up_ad_product;
    }

    @Override
    protected void initView() {
        setTitleText("升级套餐");
        RecyclerView rv_list=findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_ad_price=findViewById(R.id.tv_ad_price);

        rv_list.setAdapter(adSelectAdapter=new AdSelectAdapter(datas));

        // The callback reads the datas field at the moment it runs, so the index it gets is looked
        // up in the most recently loaded list, not the empty list the adapter was built with.
        adSelectAdapter.callback=new DialogCallback(){
            @Override
            public void onCallBack(int index, Object... objs) {
                selectId=datas.get(index).advertisementComboId;
                calcPrice();
            }
        };

        findViewById(R.id.tv_sure_2_buy).setOnClickListener(this);
    }

    /**
     * Only selectId is sent, and the price label is updated only when a response succeeds. A
     * failure shows a toast and leaves the last price in place.
     */
    private void calcPrice() {
        HashMap<String ,String>map=new HashMap<>();
        map.put("advertisementComboId",selectId);
        NetWorks.Companion.calcAdPrice(map, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> bean) {
                tv_ad_price.setText("¥"+ MyUtils.get2Point(bean.getObject().amount));
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(),info);
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String ,String>map=new HashMap<>();
        NetWorks.Companion.getAdProductList(map, new CommonObserver<CommonBean<List<AdServiceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<AdServiceBean>> bean) {
                // The field is replaced by the server's list, which is then handed to the adapter.
                datas=bean.getObject();
                if (datas.size()>0){
                    // Marks the first package as selected in the list and makes it the default
                    // selectId, so a price shows without the user tapping anything.
                    datas.get(0).isSelect=true;
                }
                adSelectAdapter.setNewData(datas);
                // The empty view is set after the data, so it only shows when the loaded list has
                // no entries.
                adSelectAdapter.setEmptyView(View.inflate(getMActivity(), R.layout.empty_view_2,null));
                if (datas.size()>0){
                    selectId=datas.get(0).advertisementComboId;
                    calcPrice();
                }
            }

            @Override
            public void onFail(String info) {
                MyUtils.showToast(getMActivity(),info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_sure_2_buy){
            // Guards against tapping before any package has loaded or been chosen.
            if (TextUtils.isEmpty(selectId)) return;
            HashMap<String ,String>map=new HashMap<>();
            map.put("advertisementComboId",selectId);
            NetWorks.Companion.getAdUpDate(map, new CommonObserver<CommonBean<OtherInfo>>() {
                @Override
                public void onSuccess(CommonBean<OtherInfo> bean) {
                    // Event code 15 is posted before the toast and finish, so subscribers are told
                    // even though this screen closes right away.
                    EventBus.getDefault().post(new MessageEvent(15));
                    MyUtils.showToast(getMActivity(),bean.getInfo());
                    finish();
                }

                @Override
                public void onFail(String info) {
                    MyUtils.showToast(getMActivity(),info);
                }
            });
        }
    }

    @Override
    protected void setListener() {

    }
}
