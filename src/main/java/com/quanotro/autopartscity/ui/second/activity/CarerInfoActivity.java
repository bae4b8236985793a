/*
 * Shows one car owner's profile. initView reads the owner id from the launching Intent and wires
 * the header fields and three tabbed pages. getCarerInfos then fetches the owner record, which
 * updateUI pushes into the header and into the third page. Until that first fetch succeeds,
 * carerBean stays null and onClick ignores every click, tabs included. Tab changes go through
 * select, whether they come from tab-row clicks or ViewPager swipes, and EventBus messages
 * re-fetch the owner, close the screen or reload the card page.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarerBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.ScanBindCarerDialog;
import com.quanotro.autopartscity.dialog.SelectOrderCarDialog;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.fragment.CastRecordFragment;
import com.quanotro.autopartscity.ui.second.fragment.VIPCardFragment;
import com.quanotro.autopartscity.ui.second.fragment.VIPInfoFragment;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarerInfoActivity extends BaseActivity2 {

    /**
     * The order is fixed by initView: index 0 is CastRecordFragment, 1 is VIPCardFragment and 2 is
     * VIPInfoFragment. onEvent and updateUI cast by index, so reordering breaks those casts; the
     * adapter serves pages straight from this list.
     */
    private List<Fragment> fragmentList=new ArrayList<>();

    private TextView tv_item_1,tv_item_3;

    public TextView tv_item_2;

    private View v_item_1,v_item_2,v_item_3;

    private ViewPager vp_content;

    private TextView tv_name_phone,tv_isbind_wx,tv_value_card_amount,tv_before_coming,tv_total_cast,tv_is_bind_gzh;

    /**
     * Owner id taken from the "id" Intent extra. It is sent with both requests and handed to the
     * first two pages.
     */
    private String carOwnerId;

    /**
     * Null until getCarerInfos first succeeds, and onClick returns at once while it is null. A
     * failed refresh keeps the previous value.
     */
    private CarerBean carerBean;

    private ImageView iv_carer_avatar;

    private ImageView iv_vip_icon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carer_info;
    }

    @Override
    protected void initView() {
        setTitleText("车主资料");
        carOwnerId=getIntent().getStringExtra("id");

        TextView tv_right=setRightText("编辑");
        tv_right.setTextColor(Color.WHITE);
        tv_right.setOnClickListener(this);

        findViewById(R.id.rl_item_1).setOnClickListener(this);
        findViewById(R.id.rl_item_2).setOnClickListener(this);
        findViewById(R.id.rl_item_3).setOnClickListener(this);
        tv_item_1=findViewById(R.id.tv_item_1);
        tv_item_2=findViewById(R.id.tv_item_2);
        tv_item_3=findViewById(R.id.tv_item_3);
        v_item_1=findViewById(R.id.v_item_1);
        v_item_2=findViewById(R.id.v_item_2);
        v_item_3=findViewById(R.id.v_item_3);
        iv_vip_icon=findViewById(R.id.iv_vip_icon);

        FragmentManager fm = getSupportFragmentManager();
        for(int i=0;i<3;i++){
            // FragmentPagerAdapter tags each page it adds as "android:switcher:<pager
            // id>:<position>", so after recreation the FragmentManager already holds these pages.
            // Reusing them keeps fragmentList pointing at the instances actually on screen. Fresh
            // instances would never be attached, and later calls through the list (setCarerInfo,
            // initData) would reach fragments that are not shown.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i);
            switch (i){
                case 0:
                    CastRecordFragment castRecordFragment=restored instanceof CastRecordFragment ? (CastRecordFragment) restored : new CastRecordFragment();
                    // Set on both reused and new instances, so the page always gets the owner id
                    // from the current Intent.
                    castRecordFragment.carOwnerId=carOwnerId;
                    fragmentList.add(castRecordFragment);
                    break;
                case 1:
                    VIPCardFragment vipCardFragment=restored instanceof VIPCardFragment ? (VIPCardFragment) restored : new VIPCardFragment();
                    vipCardFragment.carOwnerId=carOwnerId;
                    fragmentList.add(vipCardFragment);
                    break;
                case 2:
                    fragmentList.add(restored instanceof VIPInfoFragment ? (VIPInfoFragment) restored : new VIPInfoFragment());
                    break;
            }
        }

        vp_content=findViewById(R.id.vp_content);
        // With three pages, a limit of 2 keeps every page created whichever tab is shown.
        vp_content.setOffscreenPageLimit(2);
        vp_content.setAdapter(new CarInfoPageAdapter(getSupportFragmentManager()));



        tv_name_phone=findViewById(R.id.tv_name_phone);
        tv_isbind_wx=findViewById(R.id.tv_isbind_wx);
        tv_is_bind_gzh=findViewById(R.id.tv_is_bind_gzh);
        tv_value_card_amount=findViewById(R.id.tv_value_card_amount);
        tv_before_coming=findViewById(R.id.tv_before_coming);
        tv_total_cast=findViewById(R.id.tv_total_cast);

        tv_name_phone.setOnClickListener(this);
        findViewById(R.id.ll_scan_bind).setOnClickListener(this);
        findViewById(R.id.tv_build_car).setOnClickListener(this);
        findViewById(R.id.tv_build_order).setOnClickListener(this);

        iv_carer_avatar=findViewById(R.id.iv_carer_avatar);

    }

    @Override
    protected void setListener() {
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes arrive with isSwitch true. The pager already shows this position, so
                // select must not return early and only needs to restyle the tab row.
                select(position,true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        EventBus.getDefault().register(this);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent){
        // Type 15 re-fetches the owner, 19 closes this screen, and 20 and 24 both reload the card
        // page at index 1; other types are ignored.
        if(messageEvent.type==15){
            getCarerInfos();
        }else if(messageEvent.type==19){
            finish();
        }else if(messageEvent.type==20){
            VIPCardFragment vipCardFragment=(VIPCardFragment)fragmentList.get(1);
            vipCardFragment.initData();
        }else if(messageEvent.type==24){
            VIPCardFragment vipCardFragment=(VIPCardFragment)fragmentList.get(1);
            vipCardFragment.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in setListener, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        getCarerInfos();
    }

    /**
     * Only called after a successful fetch, so carerBean is non-null here. The bind and follow
     * lines treat "1" as the positive state; empty, null or any other value gives the negative
     * text.
     */
    private void updateUI(){
        tv_name_phone.setText(carerBean.name);
        if(!TextUtils.isEmpty(carerBean.isBindingWx)&&carerBean.isBindingWx.equals("1")){
            tv_isbind_wx.setText("微信号：已关联");
        }else{
            tv_isbind_wx.setText("微信号：未关联");
        }

        if(!TextUtils.isEmpty(carerBean.isFollowWx)&&carerBean.isFollowWx.equals("1")){
            tv_is_bind_gzh.setText("微信号：已关注");
        }else{
            tv_is_bind_gzh.setText("微信号：未关注");
        }

        tv_value_card_amount.setText(carerBean.valueBalance);
        tv_before_coming.setText(carerBean.recentlyInShop);
        tv_total_cast.setText(carerBean.totalConsume);

        VIPInfoFragment vipInfoFragment=(VIPInfoFragment) fragmentList.get(2);
        vipInfoFragment.setCarerInfo(carerBean);

        // The VIP icon shows only when clientType is exactly "2"; null or any other value hides
        // it.
        iv_vip_icon.setVisibility(("2".equals(carerBean.clientType))?View.VISIBLE:View.GONE);

        // sex "0" and "1" each pick their own placeholder, and anything else, null included, picks
        // the default one. With an avatar URL the placeholder is passed to JustGlide together with
        // the URL; without one it is set directly.
        if(!TextUtils.isEmpty(carerBean.avatar)){
            if("0".equals(carerBean.sex)){
                JustGlide.justGlide(getMActivity(),carerBean.avatar,iv_carer_avatar,R.mipmap.ava_girl);
            }else if("1".equals(carerBean.sex)){
                JustGlide.justGlide(getMActivity(),carerBean.avatar,iv_carer_avatar,R.mipmap.ava_boy);
            }else{
                JustGlide.justGlide(getMActivity(),carerBean.avatar,iv_carer_avatar,R.mipmap.ava_def_carer);
            }
        }else{
            if("0".equals(carerBean.sex)){
                iv_carer_avatar.setImageResource(R.mipmap.ava_girl);
            }else if("1".equals(carerBean.sex)){
                iv_carer_avatar.setImageResource(R.mipmap.ava_boy);
            }else{
                iv_carer_avatar.setImageResource(R.mipmap.ava_def_carer);
            }
        }

    }

    private void getCarerInfos(){
        showWaitDialog();
        HashMap<String,String> stringStringHashMap=new HashMap<>();
        stringStringHashMap.put("carOwnerId",carOwnerId);
        NetWorks.Companion.getCarerInfoDetail(stringStringHashMap, new CommonObserver<CommonBean<CarerBean>>() {
            @Override
            public void onSuccess(CommonBean<CarerBean> t) {
                dismissDialog();
                CarerInfoActivity.this.carerBean=t.getObject();
                updateUI();
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),error);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Covers every branch, including the tab row: nothing on this screen responds until the
        // owner record has loaded.
        if(carerBean==null){
            return;
        }
        int id=v.getId();
        if(id==R.id.tv_right){//编辑
            // groupId and shopId come from SpUtils with "" as the default, not from the Intent.
            // The same pair is passed in each launch below.
            startActivity(new Intent(getMActivity(), BuildNewCarerActivity.class)
                    .putExtra("groupId", SpUtils.getString(getMActivity(),"groupId",""))
                    .putExtra("shopId", SpUtils.getString(getMActivity(),"shopId",""))
                    .putExtra("carOwnerId",carOwnerId)
            );
        }else if(id==R.id.rl_item_1){
            // Tab clicks pass isSwitch false, so tapping the tab already shown does nothing.
            select(0,false);
        }else if(id==R.id.rl_item_2){
            select(1,false);
        }else if(id==R.id.rl_item_3){
            select(2,false);
        }else if(id==R.id.tv_name_phone){
            new Sure2DeleteDialog(getMActivity(), "确定拨打" + carerBean.mobile + "？",
                    new DialogCallback() {
                        @Override
                        public void onCallBack(int position, Object... obj) {
                            // Only position 1 from the confirm dialog places the call; any other
                            // position does nothing here.
                            if (position == 1) {
                                AtyUtils.callPhone(getMActivity(),carerBean.mobile);
                            }
                        }
                    }).showDialog();
        }else if(id==R.id.ll_scan_bind){
            // The QR code is fetched on the first tap and cached in bitmap, and later taps reuse
            // it. If decoding left bitmap null, the next tap fetches again.
            if(bitmap==null){
                getScanBinaryCode();
            }else{
                new ScanBindCarerDialog(getMActivity(),bitmap).showDialog();
            }
        }else if(id==R.id.tv_build_car){//办卡
            // There are three cases. No cars shows a toast and stops, one car goes straight to
            // BuildCardActivity, and two or more open a picker first.
            if(carerBean.carList==null||carerBean.carList.size()==0){
                MyUtils.showToast(getMActivity(),"请先添加车辆");
                return;
            }
            if(carerBean.carList.size()==1){
                CarInfoBean carInfoBean=carerBean.carList.get(0);
                startActivity(new Intent(getMActivity(),BuildCardActivity.class)
                        .putExtra("carId",carInfoBean.carId)
                        .putExtra("carOwnerId",carInfoBean.carOwnerId)
                        .putExtra("groupId", SpUtils.getString(getMActivity(),"groupId",""))
                        .putExtra("shopId", SpUtils.getString(getMActivity(),"shopId",""))
                        .putExtra("name",carerBean.name)
                        .putExtra("mobile",carerBean.mobile)
                        .putExtra("plateNoAll",carInfoBean.plateNoAll)
                );
            }else{
                new SelectOrderCarDialog(getMActivity(), "请选择办卡车辆", carerBean.carList,
                        new DialogCallback() {
                            @Override
                            public void onCallBack(int position, Object... obj) {
                                // The callback ignores position and scans carList for an isSelect
                                // flag instead. If no car is flagged, it shows a toast and starts
                                // nothing.
                                CarInfoBean selectCar=getSelectCar();
                                if(selectCar==null){
                                    MyUtils.showToast(getMActivity(), "请选择要办卡的车辆");
                                    return;
                                }
                                startActivity(new Intent(getMActivity(),BuildCardActivity.class)
                                        .putExtra("carId",selectCar.carId)
                                        .putExtra("carOwnerId",selectCar.carOwnerId)
                                        .putExtra("groupId", SpUtils.getString(getMActivity(),"groupId",""))
                                        .putExtra("shopId", SpUtils.getString(getMActivity(),"shopId",""))
                                        .putExtra("name",carerBean.name)
                                        .putExtra("mobile",carerBean.mobile)
                                        .putExtra("plateNoAll",selectCar.plateNoAll)
                                );
                            }
                        }).showDialog();
            }
        }else if(id==R.id.tv_build_order){
            // Same three-way split as card creation, but it leads to CreateWorkingOrderActivity.
            if(carerBean.carList==null||carerBean.carList.size()==0) {
                MyUtils.showToast(getMActivity(), "请先添加车辆");
            }else{
                if(carerBean.carList.size()==1){
                    CarInfoBean carInfoBean=carerBean.carList.get(0);
                    startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class)
                            .putExtra("carId",carInfoBean.carId)
                            .putExtra("carOwnerId",carInfoBean.carOwnerId)
                            .putExtra("groupId", SpUtils.getString(getMActivity(),"groupId",""))
                            .putExtra("shopId", SpUtils.getString(getMActivity(),"shopId",""))
                            .putExtra("name",carerBean.name)
                            .putExtra("mobile",carerBean.mobile)
                            .putExtra("plateNoAll",carInfoBean.plateNoAll)
                    );
                }else{
                    new SelectOrderCarDialog(getMActivity(), "请选择开单车辆", carerBean.carList,
                            new DialogCallback() {
                                @Override
                                public void onCallBack(int position, Object... obj) {
                                    CarInfoBean selectCar=getSelectCar();
                                    if(selectCar==null){
                                        MyUtils.showToast(getMActivity(), "请选择要开单的车辆");
                                        return;
                                    }
                                    startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class)
                                            .putExtra("carId",selectCar.carId)
                                            .putExtra("carOwnerId",selectCar.carOwnerId)
                                            .putExtra("groupId", SpUtils.getString(getMActivity(),"groupId",""))
                                            .putExtra("shopId", SpUtils.getString(getMActivity(),"shopId",""))
                                            .putExtra("name",carerBean.name)
                                            .putExtra("mobile",carerBean.mobile)
                                            .putExtra("plateNoAll",selectCar.plateNoAll)
                                    );

                                }
                            }).showDialog();
                }
            }
        }
    }


    /**
     * Returns the first car in carerBean.carList with isSelect set, or null when none is. It is
     * only reached when carList has more than one entry.
     */
    private CarInfoBean getSelectCar(){
        for(int i=0;i<carerBean.carList.size();i++){
            CarInfoBean carInfoBean=carerBean.carList.get(i);
            if(carInfoBean.isSelect){
                return carInfoBean;
            }
        }
        return null;
    }

    /**
     * Cached QR code for the binding dialog. It is null until the first successful
     * getScanBinaryCode.
     */
    Bitmap bitmap;

    /**
     * 获取二维码
     */
    private void getScanBinaryCode(){
        showWaitDialog();
        HashMap<String,String> stringStringHashMap=new HashMap<>();
        stringStringHashMap.put("carOwnerId",carOwnerId);
        NetWorks.Companion.getCarerBinaryCode(stringStringHashMap, new CommonObserver<CommonBean<OtherInfo>>() {
            @Override
            public void onSuccess(CommonBean<OtherInfo> t) {
                dismissDialog();
                // Stores the decoded image before showing it, so the ll_scan_bind branch can reuse
                // it without another request.
                bitmap= AtyUtils.base64ToImage(t.getObject().logoQRCode);
                new ScanBindCarerDialog(getMActivity(),bitmap).showDialog();
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),error);
            }
        });

    }


    public static Bitmap setImage(String result) {
        Bitmap bitmap = null;
        byte[] bitmapArray;
        bitmapArray = Base64.decode(result, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bitmap;
    }

    /**
     * index is a page position from 0 to 2. Tab clicks pass isSwitch false and return early when
     * that page is already current; swipes pass true. Otherwise the chosen tab gets the dark text
     * color and a visible underline, the other two get grey text and hidden underlines, and the
     * pager moves to index.
     */
    private void select(int index ,boolean isSwitch){
        if(vp_content.getCurrentItem()==index&&!isSwitch){
            return;
        }

        tv_item_1.setTextColor(Color.parseColor(index==0?"#24272b":"#999999"));
        tv_item_2.setTextColor(Color.parseColor(index==1?"#24272b":"#999999"));
        tv_item_3.setTextColor(Color.parseColor(index==2?"#24272b":"#999999"));

        v_item_1.setVisibility(index==0?View.VISIBLE:View.GONE);
        v_item_2.setVisibility(index==1?View.VISIBLE:View.GONE);
        v_item_3.setVisibility(index==2?View.VISIBLE:View.GONE);

        vp_content.setCurrentItem(index);
    }

    /**
     * Positions match the fragmentList indices used by onEvent and updateUI.
     */
    private class CarInfoPageAdapter extends FragmentPagerAdapter {

        public CarInfoPageAdapter(FragmentManager fm) {
            // With this behavior only the current page is moved to RESUMED; the offscreen pages
            // stay created but are held at STARTED.
            super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
