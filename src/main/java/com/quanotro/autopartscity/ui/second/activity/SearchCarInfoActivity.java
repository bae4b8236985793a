/*
 * Looks up a car and its owner by plate number (type 0) or by VIN (any other type), starting from
 * the "content" and "type" extras. The page runs the search as soon as initData finishes and
 * redraws panels for the owner and the car, or their empty states. The result goes into the static
 * scanSearchResult, which the onClick branches read to pick where to go next: repair records, a
 * new work order, oil recommendation, a parts inquiry, phone search or the mall. Manual searches
 * pass through checkSearch, which throttles calls and checks the input first. EventBus is
 * registered in setListener and unregistered in onDestroy, and a MessageEvent of type 11 closes
 * the page.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.VinQueryBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.mvp.presenter.VinQueryPresenter;
import com.quanotro.autopartscity.mvp.view.VinQueryView;
import com.quanotro.autopartscity.ui.activity.BrandActivity;
import com.quanotro.autopartscity.ui.activity.HomeSearchActivity;
import com.quanotro.autopartscity.ui.activity.InquiryPublishActivity;
import com.quanotro.autopartscity.ui.activity.VINActivity;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarOilInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.ScanSearchResult;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 搜索车辆的页面
 */
public class SearchCarInfoActivity extends BaseActivity2 {

    /**
     * Search mode read from the "type" extra, default 0. Zero means plate number; every other
     * value takes the VIN paths in the watcher, startSearchCar and checkSearch, but only 1 sets a
     * title and a length filter.
     */
    private int type;

    /**
     * Paired panels that updateInfo switches: ll_no_cars_info and ll_cars_info for the car,
     * rl_no_carers_info and ll_carers_info for the owner.
     */
    private View ll_no_cars_info;
    private View ll_cars_info;
    private View rl_no_carers_info;
    private View ll_carers_info;
    private TextView tv_car_brand;
    private TextView tv_car_info;
    private TextView tv_name_phone;
    private ImageView iv_user_avatar;

    private EditText et_search_fill_text;
    private ImageView iv_clear_edittext;
    private ImageView iv_search_start;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_car_info;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void initView() {
        ll_no_cars_info = findViewById(R.id.ll_no_cars_info);
        ll_cars_info = findViewById(R.id.ll_cars_info);
        rl_no_carers_info = findViewById(R.id.rl_no_carers_info);
        ll_carers_info = findViewById(R.id.ll_carers_info);
        tv_car_brand = findViewById(R.id.tv_car_brand);
        tv_car_info = findViewById(R.id.tv_car_info);
        tv_name_phone = findViewById(R.id.tv_name_phone);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        iv_search_start = findViewById(R.id.iv_search_start);
        iv_clear_edittext = findViewById(R.id.iv_clear_edittext);
        iv_clear_edittext.setOnClickListener(this);
        et_search_fill_text = findViewById(R.id.et_search_fill_text);
        // Reads type on every change, so the rule follows whatever initData set. In plate mode the
        // search icon lights up past 6 characters ("ABC1234", 7 chars, lights it); in VIN mode
        // only at exactly 17.
        et_search_fill_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clear_edittext.setVisibility(View.GONE);
                } else {
                    iv_clear_edittext.setVisibility(View.VISIBLE);
                }
                if (type == 0) {
                    if (s.length() > 6) {
                        iv_search_start.setImageResource(R.mipmap.search_blue);
                    } else {
                        iv_search_start.setImageResource(R.mipmap.ico_120);
                    }
                } else {
                    if (s.length() == 17) {
                        iv_search_start.setImageResource(R.mipmap.search_blue);
                    } else {
                        iv_search_start.setImageResource(R.mipmap.ico_120);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        MyUtils.setTransfer(et_search_fill_text);
        // Returns false so the key still reaches the EditText. Android delivers both the down and
        // the up event for one Enter press, so checkSearch runs twice; its one-second throttle
        // drops the second call.
        et_search_fill_text.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    checkSearch();
                }
                return false;
            }
        });


        findViewById(R.id.ll_phone_search).setOnClickListener(this);
        findViewById(R.id.ll_xunjia).setOnClickListener(this);
        findViewById(R.id.ll_2_mall).setOnClickListener(this);
    }

    @Override
    public void back(View view) {
        // Empties the static selection list in AddProjectServiceActivity before leaving, so its
        // contents do not outlive this page.
        AddProjectServiceActivity.selectProjects.clear();
        super.back(view);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_youpin_recommend).setOnClickListener(this);
        findViewById(R.id.tv_fix_record_list).setOnClickListener(this);
        findViewById(R.id.tv_create_working_order).setOnClickListener(this);
        findViewById(R.id.iv_2_scan).setOnClickListener(this);
        findViewById(R.id.iv_search_start).setOnClickListener(this);
        findViewById(R.id.tv_create_new_carer).setOnClickListener(this);
        // Pairs with the unregister in onDestroy; registering twice on one instance would make
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDes(MessageEvent event) {
        // Only event type 11 closes the page; all other MessageEvent types are ignored here.
        if (event.type == 11) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulls the shared static result so no later code sees a car from a closed page; the click
        // handlers treat null as "nothing found".
        scanSearchResult = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {

        // Pre-filled search text; it is upper-cased and put into the field before the first
        // search.
        String content = getIntent().getStringExtra("content");
        type = getIntent().getIntExtra("type", 0);

        if (type == 0) {
            setTitleText("车牌号查询");
            // Plate input is capped at 8 characters and VIN at 17. The filter is set before
            // setText, so longer content is cut when it is written into the field.
            et_search_fill_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if (type == 1) {
            setTitleText("车架号查询");
            et_search_fill_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
        }

        et_search_fill_text.setText(content.toUpperCase(Locale.getDefault()));

        // setSelection uses the length of the original content, which can exceed the filtered
        // text. For example, 10 characters in plate mode leave 8 in the field, setSelection(10)
        // throws, and the catch leaves the cursor where it was.
        try {
            et_search_fill_text.setSelection(content.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This first search skips checkSearch, so it runs even for empty or short content.
        startSearchCar();
    }

    /**
     * Sends the same trimmed, upper-cased text as both plateNo and vin, with groupId and shopId
     * from SpUtils ("" when absent). type only chooses the endpoint. Each callback dismisses the
     * wait dialog before anything else.
     */
    private void startSearchCar() {
        HashMap<String, String> partParams = new HashMap<>();
        partParams.put("plateNo", et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault()));
        partParams.put("vin", et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault()));
        partParams.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        partParams.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));

        showWaitDialog();

        if (type == 0) {
            NetWorks.Companion.searchOwnerPlateNo(partParams, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> commonBean) {
                    dismissDialog();
                    // Replaces the shared result even when a previous search had filled it, then
                    // redraws both panels from it.
                    scanSearchResult = commonBean.getObject();
                    updateInfo();
                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                }
            });

        } else {

            NetWorks.Companion.searchOwnerVin(partParams, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> commonBean) {
                    dismissDialog();
                    scanSearchResult = commonBean.getObject();
                    updateInfo();
                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        }
    }

    /**
     * 更新界面上的内容
     */
    @SuppressLint("SetTextI18n")
    private void updateInfo() {
        // Owner and car are checked separately, so the page can show an owner with no car or a car
        // with no owner.
        if (scanSearchResult.carOwner == null) {
            rl_no_carers_info.setVisibility(View.VISIBLE);
            ll_carers_info.setVisibility(View.GONE);
        } else {
            rl_no_carers_info.setVisibility(View.GONE);
            ll_carers_info.setVisibility(View.VISIBLE);
            // Name and mobile are joined by a full-width space.
            tv_name_phone.setText(scanSearchResult.carOwner.name + "　" + scanSearchResult.carOwner.mobile);
            // sex "0" picks the girl image, "1" the boy image, any other value the default one.
            // With an avatar URL that image goes to JustGlide along with the URL; without one it
            // is set directly.
            if (!TextUtils.isEmpty(scanSearchResult.carOwner.avatar)) {
                if ("0".equals(scanSearchResult.carOwner.sex)) {
                    JustGlide.justGlide(getMActivity(), scanSearchResult.carOwner.avatar, iv_user_avatar, R.mipmap.ava_girl);
                } else if ("1".equals(scanSearchResult.carOwner.sex)) {
                    JustGlide.justGlide(getMActivity(), scanSearchResult.carOwner.avatar, iv_user_avatar, R.mipmap.ava_boy);
                } else {
                    JustGlide.justGlide(getMActivity(), scanSearchResult.carOwner.avatar, iv_user_avatar, R.mipmap.ava_def_carer);
                }
            } else {
                if ("0".equals(scanSearchResult.carOwner.sex)) {
                    iv_user_avatar.setImageResource(R.mipmap.ava_girl);
                } else if ("1".equals(scanSearchResult.carOwner.sex)) {
                    iv_user_avatar.setImageResource(R.mipmap.ava_boy);
                } else {
                    iv_user_avatar.setImageResource(R.mipmap.ava_def_carer);
                }
            }
            //车主类型为 2 时是 vip客户
            if ("2".equals(scanSearchResult.carOwner.clientType)) {
                findViewById(R.id.iv_vip_icon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_vip_icon).setVisibility(View.GONE);
            }

        }

        if (scanSearchResult.car == null) {
            ll_no_cars_info.setVisibility(View.VISIBLE);
            ll_cars_info.setVisibility(View.GONE);
        } else {
            ll_cars_info.setVisibility(View.VISIBLE);
            ll_no_cars_info.setVisibility(View.GONE);
            tv_car_brand.setText(scanSearchResult.car.brand);
            // Series and model are joined with no separator.
            tv_car_info.setText(scanSearchResult.car.series + scanSearchResult.car.model);
        }
    }

    /**
     * Static, so one value is shared by every instance of this page. It is set on each successful
     * search and cleared in onDestroy.
     */
    public static ScanSearchResult scanSearchResult;//搜索到的结果

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The icon and the Enter key share checkSearch and its throttle.
        if (id == R.id.iv_search_start) {
            checkSearch();

        } else if (id == R.id.iv_clear_edittext) {
            iv_clear_edittext.setVisibility(View.GONE);
            et_search_fill_text.setText("");

        } else if (id == R.id.tv_create_new_carer) {

            // Opens owner creation with "type" 1 and pre-fills the typed text, as fillnum in plate
            // mode or as fillvin otherwise.
            Intent intent = new Intent(getMActivity(), BuildNewCarerActivity.class)
                    .putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", ""))
                    .putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", ""))
                    .putExtra("type", 1);
            if (type == 0) {
                intent.putExtra("fillnum", et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault()));
            } else {
                intent.putExtra("fillvin", et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault()));
            }
            startActivity(intent);

        } else if (id == R.id.tv_fix_record_list) {
            //维修记录清单
            if (scanSearchResult == null || scanSearchResult.carOwner == null || TextUtils.isEmpty(scanSearchResult.carOwner.carOwnerId)) {
                return;
            }
            // The guard above requires a non-empty owner id and returns silently. The owner's
            // mobile is passed as the search content along with the id.
            Intent carIntent = new Intent(getMActivity(), SearchWorkOrderActivity.class);
            carIntent.putExtra("content", scanSearchResult.carOwner.mobile);
            carIntent.putExtra("carOwnerId", scanSearchResult.carOwner.carOwnerId);
            startActivity(carIntent);

        } else if (id == R.id.tv_create_working_order) {
            // A work order needs both a car and an owner with an id; otherwise the tap does
            // nothing.
            if (scanSearchResult == null || scanSearchResult.carOwner == null || scanSearchResult.car == null || TextUtils.isEmpty(scanSearchResult.carOwner.carOwnerId)) {
                return;
            }

            //新建工单
            Intent workOrderIntent = new Intent(getMActivity(), CreateWorkingOrderActivity.class);
            // carId, owner data, plateNoAll and the stored group and shop ids are all taken at tap
            // time from the shared result.
            workOrderIntent.putExtra("carId", scanSearchResult.car.carId);
            workOrderIntent.putExtra("carOwnerId", scanSearchResult.carOwner.carOwnerId);
            workOrderIntent.putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
            workOrderIntent.putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
            workOrderIntent.putExtra("name", scanSearchResult.carOwner.name);
            workOrderIntent.putExtra("mobile", scanSearchResult.carOwner.mobile);
            workOrderIntent.putExtra("plateNoAll", scanSearchResult.car.plateNoAll);
            startActivity(workOrderIntent);

        } else if (id == R.id.iv_2_scan) {
            // The scan page replaces this one instead of stacking above it.
            startActivity(new Intent(getMActivity(), ScanCarInfoActivity.class));
            finish();

        } else if (id == R.id.ll_youpin_recommend) {
            //油品推荐

            if (type == 1) {
                // In VIN mode the typed text, not the search result, decides the VIN, and it must
                // be exactly 17 characters.
                String vinContent = et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault());
                if (TextUtils.isEmpty(vinContent) || vinContent.length() != 17) {
                    MyUtils.showToast(getMActivity(), "请输入正确的VIN码");
                    return;
                }
                // When the search found no car brand, the engine-oil lookup by VIN decides: an
                // empty brandName or a failure sends the user to manual model selection, any brand
                // opens the recommendation with this VIN.
                if (scanSearchResult == null || scanSearchResult.car == null || TextUtils.isEmpty(scanSearchResult.car.brand)) {
                    WaitDialog dialog = new WaitDialog(getMActivity());
                    dialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("vin", vinContent);
                    NetWorks.Companion.engineoilVin(params, new CommonObserver<CommonBean<CarOilInfo>>() {
                        @Override
                        public void onSuccess(CommonBean<CarOilInfo> commonBean) {
                            dialog.dismiss();
                            if (TextUtils.isEmpty(commonBean.getObject().brandName)) {
                                selectCarAndOil();
                            } else {
                                startActivity(new Intent(getMActivity(), OilRecommendActivity.class)
                                        .putExtra("vin", vinContent)
                                );
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();
                            selectCarAndOil();
                        }
                    });
                } else {
                    startActivity(new Intent(getMActivity(), OilRecommendActivity.class)
                            .putExtra("vin", vinContent)
                    );
                }
            } else {

                // In plate mode only a VIN from the search result can drive the recommendation;
                // without one the user is told and sent to manual selection.
                if (scanSearchResult == null || scanSearchResult.car == null || TextUtils.isEmpty(scanSearchResult.car.vin)) {
                    MyUtils.showToast(getMActivity(),"没有车辆信息，请手动选择");
                    selectCarAndOil();
                    return;
                }

                startActivity(new Intent(getMActivity(), OilRecommendActivity.class)
                        .putExtra("vin", scanSearchResult.car.vin)
                );
            }

        } else if (id == R.id.ll_phone_search) {
            //电话回查
            if (scanSearchResult == null || scanSearchResult.car == null || TextUtils.isEmpty(scanSearchResult.car.brand)) {
                // Phone search always opens with phoneSelect 1, seeded with the found car's brand
                // or with "" when there is none.
                startActivity(new Intent(getMActivity(), HomeSearchActivity.class)
                        .putExtra("phoneSelect", 1)
                        .putExtra("searchContent", "")
                );
            } else {
                startActivity(new Intent(getMActivity(), HomeSearchActivity.class)
                        .putExtra("phoneSelect", 1)
                        .putExtra("searchContent", scanSearchResult.car.brand)
                );
            }

        } else if (id == R.id.ll_xunjia) {
            // In plate mode a found VIN goes through the VIN query; without one a blank inquiry
            // form opens.
            if (type == 0) {
                if (scanSearchResult == null || scanSearchResult.car == null || TextUtils.isEmpty(scanSearchResult.car.vin)) {
                    startActivity(new Intent(getMActivity(), InquiryPublishActivity.class));
                } else {
                    searchVin(scanSearchResult.car.vin);
                }
            } else if (type == 1) {
                //输入17位检查
                String vinContent = et_search_fill_text.getText().toString().trim().toUpperCase(Locale.getDefault());
                // Same 17-character rule as the oil branch, since the typed VIN is queried
                // directly.
                if (TextUtils.isEmpty(vinContent) || vinContent.length() != 17) {
                    MyUtils.showToast(getMActivity(), "请输入正确的VIN码");
                    return;
                }

                searchVin(vinContent);

            }

        } else if (id == R.id.ll_2_mall) {

            //商城

            if (scanSearchResult == null || scanSearchResult.car == null || TextUtils.isEmpty(scanSearchResult.car.brand)) {
                // The mall search is seeded with the found brand, or "" when there is none.
                startActivity(new Intent(getMActivity(), ToSearchShopActivity.class)
                        .putExtra("content", "")
                );
            } else {
                startActivity(new Intent(getMActivity(), ToSearchShopActivity.class)
                        .putExtra("content", scanSearchResult.car.brand)
                );
            }

        }
    }

    private void selectCarAndOil() {
        // Request code 91 is the one onActivityResult checks to forward the chosen vehicle.
        startActivityForResult(new Intent(getMActivity(), SelectCarModelActivity2.class), 91);
    }

    /**
     * One VinQueryPresenter per call, with three outcomes: a match opens VINActivity with the
     * bean, no match opens BrandActivity with type 3 and the VIN, and a failure shows the error.
     * Each path dismisses the wait dialog first.
     */
    private void searchVin(String vinCode) {
        showWaitDialog();
        new VinQueryPresenter(new VinQueryView() {
            @Override
            public void onQueryVin(VinQueryBean bean) {
                dismissDialog();
                // The bean gets the queried VIN written into it before it is passed on, so
                // VINActivity receives the VIN together with the query result.
                bean.setVinNo(vinCode);
                startActivity(new Intent(getMActivity(), VINActivity.class)
                        .putExtra("vinInfo", bean));
            }

            @Override
            public void onNoVin() {
                dismissDialog();
                startActivity(new Intent(getMActivity(), BrandActivity.class)
                        .putExtra("type", 3)
                        .putExtra("vinNo", vinCode));
            }

            @Override
            public void onFail(String error) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), error);
            }
        }).queryVin(vinCode);

    }

    /**
     * Time of the last accepted checkSearch call. It starts at 0, so the first call always passes.
     */
    private long cacheTimeMill;

    private void checkSearch() {
        // Throttle: after a call at time t, a call at t+400 ms returns at once and one at t+1200
        // ms goes on. The time is saved before validation, so a call rejected for bad input still
        // blocks the next second.
        if (System.currentTimeMillis() - cacheTimeMill < 1000) {
            return;
        }
        cacheTimeMill = System.currentTimeMillis();

        // Plate mode accepts any non-blank text. Other modes need at least 17 characters, and the
        // 17-character filter makes that exactly 17.
        if (type == 0) {
            if (TextUtils.isEmpty(et_search_fill_text.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入正确的车牌号");
            } else {
                startSearchCar();
            }
        } else {
            if (TextUtils.isEmpty(et_search_fill_text.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入17位车架号");
            } else if (et_search_fill_text.getText().toString().trim().length() < 17) {
                MyUtils.showToast(getMActivity(), "请输入17位车架号");
            } else {
                startSearchCar();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example when selection is cancelled without a result, is
        // ignored.
        if (data == null) return;
        switch (requestCode) {
            case 91:
                // The vehicle chosen in SelectCarModelActivity2 is forwarded as vehicleJson
                // instead of a VIN.
                String content = data.getStringExtra("content");
                startActivity(new Intent(getMActivity(), OilRecommendActivity.class)
                        .putExtra("vehicleJson", content)
                );
                break;
        }
    }

}
