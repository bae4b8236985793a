/*
 * Lets the user enter either a plate number or a 17-character VIN to look up a car. scanType (0
 * for plate, 1 for VIN) drives setMarkImage, which restyles the two tabs and swaps the input rows;
 * onClick validates the input on submit. When the one_key extra is 1, searchCarerBy queries the
 * owner and updateInfo opens either the new-owner screen or work-order creation. Otherwise the
 * value is handed to SearchCarInfoActivity. Both routes post MessageEvent(9) on EventBus and
 * finish this screen. Province prefixes for plates are fetched once into provinceList and chosen
 * through a PickerUtils dialog.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.ScanSearchResult;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FillSearchCarInfoActivity extends BaseActivity2 {

    /**
     * Read from the "one_key" extra, defaulting to 0. A value of 1 selects the direct owner
     * lookup; any other value forwards the input to SearchCarInfoActivity.
     */
    private int one_key;
    private View ll_select_single_province;
    private TextView tv_select_right;
    private TextView tv_chepai, tv_chejia;
    /**
     * 0 means plate entry and 1 means VIN entry. It starts from the "scanType" extra (default 0),
     * and the tab clicks in onClick change it.
     */
    private int scanType;
    private ImageView iv_chepai, iv_chejia;
    private TextView tv_province_text;
    private View ll_fill_chepai, ll_fill_vin;
    private EditText et_fill_chepai;
    private EditText et_fill_chejia;

    /**
     * provinceTextList and provinceList are parallel. Index i of provinceTextList holds the
     * shortName of provinceList.get(i), and the picker displays provinceTextList.
     */
    private List<String> provinceTextList = new ArrayList<>();
    private List<OtherInfo> provinceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_search_car_info;
    }

    @Override
    protected void initView() {
        ll_select_single_province = findViewById(R.id.ll_select_single_province);
        findViewById(R.id.tv_scan_title).setOnClickListener(this);
        findViewById(R.id.ll_chepai).setOnClickListener(this);
        findViewById(R.id.ll_chejia).setOnClickListener(this);
        findViewById(R.id.ll_select_single_province).setOnClickListener(this);
        findViewById(R.id.tv_add_bank_commit).setOnClickListener(this);
        iv_chepai = findViewById(R.id.iv_chepai);
        tv_chepai = findViewById(R.id.tv_chepai);
        iv_chejia = findViewById(R.id.iv_chejia);
        tv_chejia = findViewById(R.id.tv_chejia);
        tv_province_text = findViewById(R.id.tv_province_text);
        tv_select_right = findViewById(R.id.tv_select_right);
        tv_select_right.setOnClickListener(this);
        ll_fill_chepai = findViewById(R.id.ll_fill_chepai);
        ll_fill_vin = findViewById(R.id.ll_fill_vin);
        et_fill_chepai = findViewById(R.id.et_fill_chepai);
        et_fill_chejia = findViewById(R.id.et_fill_chejia);
        MyUtils.setTransfer(et_fill_chepai);
        MyUtils.setTransfer(et_fill_chejia);
    }

    @Override
    public void setStateBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 1f)
                .init();
    }

    @Override
    protected void initData() {
        one_key = getIntent().getIntExtra("one_key", 0);
        scanType = getIntent().getIntExtra("scanType", 0);
        setMarkImage();

    }

    /**
     * Applies scanType to the screen. The active tab gets its selected icon and orange text, and
     * the other tab gets the normal icon and white text. Only the rows for the active mode are
     * kept visible.
     */
    private void setMarkImage() {
        iv_chepai.setImageResource(scanType == 0 ? R.mipmap.scan_left_select : R.mipmap.scan_left_normal);
        tv_chepai.setTextColor(Color.parseColor(scanType == 0 ? "#ffb42e" : "#ffffff"));

        iv_chejia.setImageResource(scanType == 1 ? R.mipmap.scan_right_select : R.mipmap.scan_right_normal);
        tv_chejia.setTextColor(Color.parseColor(scanType == 1 ? "#ffb42e" : "#ffffff"));

        // These three calls act on et_fill_chepai in both modes. Switching mode also empties it,
        // while the VIN that gets submitted is read from et_fill_chejia.
        et_fill_chepai.setHint(scanType == 0 ? "请输入车牌号" : "请输入车架号");
        et_fill_chepai.setText("");
        // The length cap is 7 characters in plate mode and 17 otherwise.
        et_fill_chepai.setFilters(new InputFilter[]{new InputFilter.LengthFilter(scanType == 0 ? 7 : 17)});
        // In VIN mode the province selector becomes INVISIBLE rather than GONE, so it still takes
        // its layout space. The other plate-only views are removed from the layout.
        ll_select_single_province.setVisibility(scanType == 0 ? View.VISIBLE : View.INVISIBLE);
        tv_select_right.setVisibility(scanType == 0 ? View.VISIBLE : View.GONE);
        ll_fill_chepai.setVisibility(scanType == 0 ? View.VISIBLE : View.GONE);
        ll_fill_vin.setVisibility(scanType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_scan_title) {
            onBackPressed();
        } else if (id == R.id.ll_chepai) {
            scanType = 0;
            setMarkImage();
        } else if (id == R.id.ll_chejia
                || id == R.id.tv_select_right) {
            // tv_select_right also switches to VIN mode; it is visible only while plate mode is
            // active.
            scanType = 1;
            setMarkImage();
        } else if (id == R.id.ll_select_single_province) {
            // The first tap fetches provinces and opens the picker from the callback. Later taps
            // reuse the cached list. If the fetch fails or returns an empty list, the next tap
            // fetches again.
            if (provinceList.size() == 0) {
                getProvinceList();
            } else {
                showSelectProvinceDialog();
            }
        } else if (id == R.id.tv_add_bank_commit) {
            if (scanType == 0) {
                // The input is trimmed and upper-cased with the default locale before any check,
                // so "abc123 " becomes "ABC123".
                String plateNo = et_fill_chepai.getText().toString().trim().toUpperCase(Locale.getDefault());
                if (TextUtils.isEmpty(plateNo)) {
                    MyUtils.showToast(getMActivity(), "请输入车牌号");
                    return;
                }
                // Plates need at least 6 characters here. With the 7-character input filter,
                // accepted lengths are 6 or 7 before the province prefix is added.
                if (plateNo.length() < 6) {
                    MyUtils.showToast(getMActivity(), "请输入正确的车牌号");
                    return;
                }
                if (one_key == 1) {
                    // The short name shown in tv_province_text is prepended. For example, a
                    // selected prefix P and input ABC123 send "PABC123".
                    searchCarerBy(0, tv_province_text.getText().toString().trim() + plateNo);
                } else {
                    startActivity(new Intent(getMActivity(), SearchCarInfoActivity.class).
                            putExtra("type", 0).
                            putExtra("content", tv_province_text.getText().toString().trim() + plateNo));
                    // Posted on EventBus right before finishing, for any subscriber of
                    // MessageEvent.
                    EventBus.getDefault().post(new MessageEvent(9));

                    finish();
                }

            } else {
                String vin = et_fill_chejia.getText().toString().trim().toUpperCase(Locale.getDefault());
                if (TextUtils.isEmpty(vin)) {
                    MyUtils.showToast(getMActivity(), "请输入车架号");
                    return;
                }
                // The VIN must be exactly 17 characters. setMarkImage sets no length filter on
                // et_fill_chejia, so shorter or longer input is rejected here.
                if (vin.length() != 17) {
                    MyUtils.showToast(getMActivity(), "请输入17位车架号");
                    return;
                }
                if (one_key == 1) {
                    searchCarerBy(1, vin);
                } else {
                    startActivity(new Intent(getMActivity(), SearchCarInfoActivity.class).
                            putExtra("type", 1).
                            putExtra("content", vin));
                    EventBus.getDefault().post(new MessageEvent(9));

                    finish();
                }

            }

        }
    }

    /**
     * Looks up a car owner. Type 0 calls searchOwnerPlateNo and any other type calls
     * searchOwnerVin. The same value is sent under both plateNo and vin, along with groupId and
     * shopId read from SpUtils (empty string when unset). On success the result goes to updateInfo
     * with the original type and value. On failure the message is toasted and the screen stays
     * open, with no event posted.
     */
    private void searchCarerBy(int type, String vinCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNo", vinCode);
        params.put("vin", vinCode);
        params.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        params.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));

        showWaitDialog();
        if (type == 0) {
            NetWorks.Companion.searchOwnerPlateNo(params, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> response) {
                    dismissDialog();
                    ScanSearchResult scanSearchResult = response.getObject();
                    updateInfo(type, vinCode, scanSearchResult);

                }

                @Override
                public void onFail(String msg) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), msg);
                }
            });
        } else {
            NetWorks.Companion.searchOwnerVin(params, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> response) {
                    dismissDialog();
                    ScanSearchResult scanSearchResult = response.getObject();
                    updateInfo(type, vinCode, scanSearchResult);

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
     * Routes after a successful lookup and always finishes this screen. It first posts
     * MessageEvent(9). If the result has no carOwner or an empty carOwnerId, it opens
     * BuildNewCarerActivity with type 1. Otherwise it opens CreateWorkingOrderActivity with the
     * car and owner ids, name, mobile, plateNoAll and the stored groupId and shopId.
     */
    private void updateInfo(int type, String vinCode, ScanSearchResult scanSearchResult) {

        EventBus.getDefault().post(new MessageEvent(9));
        if (scanSearchResult.carOwner == null || TextUtils.isEmpty(scanSearchResult.carOwner.carOwnerId)) {
            //跳转车主新建
            MyUtils.showToast(getMActivity(), "系统未查询到车主，请新建车主", Gravity.CENTER);
            Intent toBuildNew = new Intent(getMActivity(), BuildNewCarerActivity.class).
                    putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", "")).
                    putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", "")).
                    putExtra("type", 1);
            // The searched value is passed under fillnum for a plate search and under fillvin for
            // a VIN search.
            if (type == 0) {
                toBuildNew.putExtra("fillnum", vinCode);
            } else {
                toBuildNew.putExtra("fillvin", vinCode);
            }
            startActivity(toBuildNew);
            finish();
        } else {
            startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class).
                    putExtra("carId", scanSearchResult.car.carId).
                    putExtra("carOwnerId", scanSearchResult.carOwner.carOwnerId).
                    putExtra("groupId", SpUtils.getString(getMActivity(), "groupId", "")).
                    putExtra("shopId", SpUtils.getString(getMActivity(), "shopId", "")).
                    putExtra("name", scanSearchResult.carOwner.name).
                    putExtra("mobile", scanSearchResult.carOwner.mobile).
                    putExtra("plateNoAll", scanSearchResult.car.plateNoAll));
            finish();
        }
    }


    /**
     * Fetches provinces with an empty parameter map. Success replaces provinceList with the
     * response and opens the picker. Failure only shows a toast, so the cache stays empty and the
     * next tap on the selector retries.
     */
    private void getProvinceList() {

        NetWorks.Companion.getProvinceList(new HashMap<>(), new CommonObserver<CommonBean<List<OtherInfo>>>() {
            @Override
            public void onSuccess(CommonBean<List<OtherInfo>> response) {

                // provinceTextList is cleared and rebuilt from each response, so it matches
                // provinceList.
                provinceList = response.getObject();
                provinceTextList.clear();
                for (int i = 0; i < provinceList.size(); i++) {
                    provinceTextList.add(provinceList.get(i).shortName);
                }
                showSelectProvinceDialog();

            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);

            }
        });
    }

    /**
     * Builds a new PickerUtils on each call and lists provinceTextList, so that list must be
     * filled first. The chosen short name is written to tv_province_text, which onClick later puts
     * in front of the plate.
     */
    private void showSelectProvinceDialog() {
        PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String result, int position) {
                tv_province_text.setText(result);
            }
        });
        pickerUtils.addPicker(getMActivity(), -1, -1, Color.parseColor("#666666"), "确定", "取消", "选择省简称", provinceTextList);

    }

    @Override
    protected void setListener() {

    }
}
