/*
 * Looks up a vehicle by its 17-character VIN and offers follow-on searches based on the result. A
 * VIN is typed in or comes back from ScanCarInfoActivity. checkSearch throttles and validates it,
 * startSearchCar sends it to easyepcModelVin, and a success stores carOilInfo together with
 * carOilVin. updateInfo then shows either a no-information panel or the brand, model and a ten-row
 * parameter list. The oil recommendation, phone search and mall buttons reuse that stored result,
 * while the inquiry button runs its own VinQueryPresenter lookup. Manual model selection comes
 * back through onActivityResult on request codes 13 and 91.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.RecordBean;
import com.quanotro.autopartscity.bean.VinQueryBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.VinQueryPresenter;
import com.quanotro.autopartscity.mvp.view.VinQueryView;
import com.quanotro.autopartscity.ui.activity.BrandActivity;
import com.quanotro.autopartscity.ui.activity.HomeSearchActivity;
import com.quanotro.autopartscity.ui.activity.VINActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.adapter.CarDetailInfoAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarOilInfo;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllPartsSearchActivity extends BaseActivity2 {

    /**
     * Result of the last successful VIN lookup; it stays null until one succeeds, and until then
     * the detail toggle is disabled and the searches fall back to empty content.
     */
    private CarOilInfo carOilInfo;
    /**
     * The exact uppercased VIN that produced carOilInfo; the oil recommendation button compares
     * against it to avoid a second network call.
     */
    private String carOilVin;
    private View ll_carinfo,rl_no_carers_info;
    /**
     * Starts false and flips on each tap of the "more" controls, so the detail list begins hidden.
     */
    private boolean showDetail;
    private RecyclerView rv_detail_info;
    private TextView tv_watch_more,tv_car_brand,tv_car_info;
    private ImageView iv_watch_more,iv_clear_edittext;
    private EditText et_search_fill_text;
    private ImageView iv_search_start;

    /**
     * Ten row labels for the detail list; updateInfo picks each value by index, so the order here
     * must match the cases of its switch.
     */
    private String[] keys = new String[]{"品牌车系","生产日期","发动机","排量","燃油动力","变速箱","底盘驱动","发动机缸数","车身","燃油标号"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_parts_search;
    }

    @Override
    protected void initView() {
        setTitleText("全车件查询");
        rl_no_carers_info = findViewById(R.id.rl_no_carers_info);
        ll_carinfo = findViewById(R.id.ll_carinfo);
        tv_car_brand = findViewById(R.id.tv_car_brand);
        tv_car_info = findViewById(R.id.tv_car_info);
        iv_clear_edittext = findViewById(R.id.iv_clear_edittext);
        iv_clear_edittext.setOnClickListener(this);
        et_search_fill_text = findViewById(R.id.et_search_fill_text);
        iv_search_start = findViewById(R.id.iv_search_start);
        et_search_fill_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text.
                if (TextUtils.isEmpty(s.toString())){
                    iv_clear_edittext.setVisibility(View.GONE);
                }else {
                    iv_clear_edittext.setVisibility(View.VISIBLE);
                }
                // The search icon turns blue only when the length is exactly 17; 16 or 18
                // characters both show the default icon.
                if (s.length()==17){
                    iv_search_start.setImageResource(R.mipmap.search_blue);
                }else {
                    iv_search_start.setImageResource(R.mipmap.ico_120);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search_fill_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so both the down and the up event of one Enter
                // press call checkSearch; the one-second throttle there lets only the first
                // through. Returning false leaves normal key handling to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    checkSearch();
                }
                return false;
            }
        });
        rv_detail_info = findViewById(R.id.rv_detail_info);
        rv_detail_info.setLayoutManager(new LinearLayoutManager(getMActivity()));
        tv_watch_more = findViewById(R.id.tv_watch_more);
        iv_watch_more = findViewById(R.id.iv_watch_more);
        tv_watch_more.setOnClickListener(this);
        iv_watch_more.setOnClickListener(this);
        findViewById(R.id.iv_search_chejia).setOnClickListener(this);
        findViewById(R.id.ll_youpin_recommend).setOnClickListener(this);
        MyUtils.setTransfer(et_search_fill_text);
    }

    @Override
    protected void setListener() {

        findViewById(R.id.tv_select_car_handle2).setOnClickListener(this);
        findViewById(R.id.tv_select_car_handle).setOnClickListener(this);
        findViewById(R.id.iv_search_start).setOnClickListener(this);
        findViewById(R.id.ll_phone_search).setOnClickListener(this);
        findViewById(R.id.ll_xunjia).setOnClickListener(this);
        findViewById(R.id.ll_2_mall).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_car_handle2:
            case R.id.tv_select_car_handle:
                // 手动选择车型
                startActivityForResult(new Intent(getMActivity(), SelectCarModelActivity.class),13);
                break;
            case R.id.iv_search_start:
                checkSearch();
                break;
            case R.id.iv_clear_edittext:
                iv_clear_edittext.setVisibility(View.GONE);
                et_search_fill_text.setText("");
                break;
            case R.id.tv_watch_more:
            case R.id.iv_watch_more:
                // Ignored until a lookup has succeeded, since there is no detail list to show yet.
                if (carOilInfo == null)return;
                showDetail = !showDetail;
                rv_detail_info.setVisibility(showDetail?View.VISIBLE:View.GONE);
                tv_watch_more.setText(showDetail?"收起":"查看更多参数");
                tv_watch_more.setTextColor(showDetail?ContextCompat.getColor(getMActivity(),R.color.main_color): Color.parseColor("#666666"));
                iv_watch_more.setImageResource(showDetail?R.mipmap.ico_52:R.mipmap.ico_51);
                // When expanded, the arrow image is also rotated 180 degrees, along with the label
                // and colour changes.
                iv_watch_more.setRotation(showDetail?180:0);
                break;
            case R.id.iv_search_chejia:
                // 车架号查车型
                startActivityForResult(new Intent(getMActivity(),ScanCarInfoActivity.class).putExtra("just",true),11);
                break;
            case R.id.ll_youpin_recommend:
                // 机油推荐
                String vin = et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault());
                if (TextUtils.isEmpty(vin) || vin.length() != 17){
                    MyUtils.showToast(getMActivity(),"请输入正确的VIN码");
                    return;
                }
                // A lookup of this same VIN that already found a brand skips the network call;
                // otherwise the oil VIN lookup decides. An empty brand or a failed call both fall
                // back to manual model selection.
                if (carOilInfo!=null&&vin.equals(carOilVin)&&!TextUtils.isEmpty(carOilInfo.brandName)){
                    startActivity(new Intent(getMActivity(), OilRecommendActivity.class).putExtra("vin",vin));
                }else {
                    WaitDialog dialog = new WaitDialog(getMActivity());
                    dialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("vin", vin);
                    NetWorks.Companion.engineoilVin(map,new CommonObserver<CommonBean<CarOilInfo>>() {
                        @Override
                        public void onSuccess(CommonBean<CarOilInfo> result) {
                            dialog.dismiss();
                            // An empty brand name in the reply is treated the same as a failed
                            // call.
                            if (TextUtils.isEmpty(result.getObject().brandName)){
                                // 去选择车型
                                selectCarAndOil();
                            }else {
                                startActivity(new Intent(getMActivity(), OilRecommendActivity.class).putExtra("vin",vin));
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();
                            selectCarAndOil();
                        }
                    });
                }
                break;
            case R.id.ll_phone_search:
                // Without a lookup result, or when the stored brand is null, the search opens with
                // empty content; phoneSelect is always 1.
                if (carOilInfo == null){
                    startActivity(new Intent(getMActivity(), HomeSearchActivity.class).putExtra("searchContent","").putExtra("phoneSelect",1));
                    return;
                }
                if (carOilInfo.brandName==null){
                    startActivity(new Intent(getMActivity(), HomeSearchActivity.class).putExtra("searchContent","").putExtra("phoneSelect",1));
                    return;
                }
                startActivity(new Intent(getMActivity(), HomeSearchActivity.class).putExtra("searchContent",carOilInfo.brandName).putExtra("phoneSelect",1));
                break;
            case R.id.ll_xunjia:
                // 询价
                String vinNo = et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault());
                if (TextUtils.isEmpty(vinNo) || vinNo.length() != 17){
                    MyUtils.showToast(getMActivity(),"请输入正确的VIN码");
                    return;
                }
                // Goes through VinQueryPresenter instead of easyepcModelVin, and does not read or
                // change carOilInfo.
                searchVin(vinNo);
                break;
            case R.id.ll_2_mall:
                if (carOilInfo == null){
                    startActivity(new Intent(getMActivity(),ToSearchShopActivity.class).putExtra("content",""));
                    return;
                }
                // Sends the stored brand name, whatever its value, as the search content.
                startActivity(new Intent(getMActivity(),ToSearchShopActivity.class).putExtra("content",carOilInfo.brandName));
                break;
        }
    }

    /**
     * The model picked here comes back under request code 91 as a "content" string, which is
     * forwarded to OilRecommendActivity as "vehicleJson".
     */
    private void selectCarAndOil(){
        // 手动选择车型
        startActivityForResult(new Intent(getMActivity(), SelectCarModelActivity2.class),91);
    }

    /**
     * Each of the three presenter outcomes dismisses the wait dialog first. A found VIN opens
     * VINActivity with the typed VIN attached to the bean, no match opens BrandActivity in type 3
     * with the VIN, and a failure shows the error text.
     */
    private void searchVin(String number) {
        showWaitDialog();
        VinQueryPresenter vinQueryPresenter = new VinQueryPresenter(new VinQueryView() {
            @Override
            public void onQueryVin(VinQueryBean vinQueryBean) {
                dismissDialog();
                vinQueryBean.setVinNo(number);
                startActivity(new Intent(getMActivity(), VINActivity.class).putExtra("vinInfo",vinQueryBean));
            }

            @Override
            public void onNoVin() {
                dismissDialog();
                startActivity(new Intent(getMActivity(), BrandActivity.class).putExtra("type",3).putExtra("vinNo",number));
            }

            @Override
            public void onFail(String e) {
                dismissDialog();
                MyUtils.showToast(getMActivity(),e);
            }
        });
        vinQueryPresenter.queryVin(number);
    }

    /**
     * Time of the last accepted search attempt; it starts at 0, so the first call always passes.
     */
    private long cacheTimeMill;
    private void checkSearch() {
        // For example, calls at 5000 ms and 5600 ms: the second is 600 ms later and is dropped.
        // The timestamp is updated before validation, so a rejected empty input also starts a new
        // one-second window.
        if (System.currentTimeMillis() - cacheTimeMill < 1000) return;
        cacheTimeMill = System.currentTimeMillis();
        // The same toast is used for empty and for short input.
        if (TextUtils.isEmpty(et_search_fill_text.getText().toString().trim())) {
            MyUtils.showToast(getMActivity(),"请输入17位车架号");
            return;
        }
        if (et_search_fill_text.getText().toString().trim().length() < 17) {
            MyUtils.showToast(getMActivity(),"请输入17位车架号");
            return;
        }
        // 去查询
        startSearchCar();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, such as a cancelled picker, is ignored for all three request
        // codes.
        if (data==null)return;
        if (requestCode==11){
            String vinNo = data.getStringExtra("content");
            // The field is filled before startSearchCar, because that method reads the VIN back
            // from the EditText.
            et_search_fill_text.setText(vinNo);
            startSearchCar();
        }
        if (requestCode==91){
            // 机油查询
            String vehicleJson = data.getStringExtra("content");
            startActivity(new Intent(getMActivity(), OilRecommendActivity.class).putExtra("vehicleJson",vehicleJson));
        }
        if (requestCode==13){
            // 手动选择后得到的车型信息
            id1 = data.getStringExtra("id1");
            id2 = data.getStringExtra("id2");
            id4 = data.getStringExtra("id4");
            text1 = data.getStringExtra("text1");
            text2 = data.getStringExtra("text2");
            text4 = data.getStringExtra("text4");
            year = data.getStringExtra("year");
            tv_car_info.setText(text2+" "+year+" "+text4);
        }
    }
    // 品牌
    private String id1;
    // 车系
    private String id2;
    // 车型
    private String id4;

    // 品牌名
    private String text1;
    // 车系名
    private String text2;
    // 车型
    private String text4;

    // 年份
    private String year;


    /**
     * Reads the VIN from the field at call time and uppercases it, so the value stored in
     * carOilVin matches what the oil button builds from the same text.
     */
    private void startSearchCar() {
        HashMap<String, String> map = new HashMap<>();
        String queryVin = et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault());
        map.put("vin", queryVin);
        showWaitDialog();
        NetWorks.Companion.easyepcModelVin(map,new CommonObserver<CommonBean<CarOilInfo>>() {
            @Override
            public void onSuccess(CommonBean<CarOilInfo> result) {
                dismissDialog();
                carOilInfo = result.getObject();
                // The result and its VIN are stored together only on success, so they always
                // describe the same lookup.
                carOilVin = queryVin;
                updateInfo();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                // A failure keeps any earlier carOilInfo and its display unchanged.
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    private void updateInfo(){
        // A reply with an empty brand name counts as "no vehicle information": the detail controls
        // are hidden, but carOilInfo still holds the reply.
        if (TextUtils.isEmpty(carOilInfo.brandName)){
            // 显示无车辆信息页面
            rl_no_carers_info.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_more).setVisibility(View.GONE);
            ll_carinfo.setVisibility(View.GONE);
        }else {
            ll_carinfo.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_more).setVisibility(View.VISIBLE);
            rl_no_carers_info.setVisibility(View.GONE);
            tv_car_brand.setText(carOilInfo.brandName+" "+carOilInfo.familyName);
            tv_car_info.setText(carOilInfo.vehicleName);
            // Builds one RecordBean per label, choosing the value by the label's index.
            List<RecordBean> beans = new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                String value = "";
                switch(i){
                    case 0:
                        // Brand and family are joined without a space here, unlike the header line
                        // above.
                        value = carOilInfo.brandName+carOilInfo.familyName; break;
                    case 1: value = carOilInfo.yearPattern;break;
                    case 2:value = carOilInfo.engineModel;break;
                    // The unit is appended to the raw value, for example "1.5" becomes "1.5L".
                    case 3:value = carOilInfo.displacement+"L";break;
                    case 4:value = carOilInfo.oilType;break;
                    case 5:value = carOilInfo.gearboxType;break;
                    case 6:value = carOilInfo.drivenType;break;
                    case 7:value = carOilInfo.cylinderNum;break;
                    case 8: value = carOilInfo.newClassNameTwo;break;
                    case 9:value = carOilInfo.roz;break;
                }
                RecordBean recordBean = new RecordBean(keys[i],value);
                beans.add(recordBean);
            }

            // A new adapter replaces the old one on every successful lookup, so rows from an
            // earlier VIN never remain.
            CarDetailInfoAdapter carDetailInfoAdapter = new CarDetailInfoAdapter(beans);
            rv_detail_info.setAdapter(carDetailInfoAdapter);
        }
    }
}
