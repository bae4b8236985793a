/*
 * Screen for creating, editing or deleting one car record of a car owner. initData reads intent
 * extras to prefill the plate or VIN, sets the button labels from wayType, and in edit mode loads
 * the stored car into the form. Brand, series and model come from three sources: the model picker
 * screen, a scan lookup, or the static SearchCarInfoActivity.scanSearchResult. All three write the
 * shared id/text/year fields and isSearchTo, which save later reads. save posts the whole form to
 * createCar, may open a work order or card screen, broadcasts EventBus messages and closes the
 * screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseImageSelectActivity;
import com.quanotro.autopartscity.ui.second.HttpCallBack;
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.ScanSearchResult;
import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.KeyboardUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建车辆
 */
public class CreateNewCarActivity extends BaseImageSelectActivity {
    private TextView tv_car_model_name;
    private TextView tv_register_time;
    private TextView tv_yearcheck_time;
    private TextView tv_prekeep_time;
    private TextView tv_nextkeep_time;
    private TextView tv_jiaoqiang_over_time;
    private TextView tv_business_over_time;
    private TextView tv_province_text;
    private EditText et_car_number;
    private EditText et_chejia_number;
    private EditText et_total_drive_distance;
    private EditText et_engine_number;
    private EditText et_seat_count;
    private EditText et_bao_company;
    private EditText et_engine_type;
    private EditText et_prekeep_distance;
    private EditText et_nextkeep_distance;
    private EditText et_emission;
    private EditText et_color;
    private EditText et_remark;
    private TextView tv_save_and_order;//保存并开单或者保存并办卡
    private TextView tv_just_save;
    /**
     * Short province names shown in the province picker. It stays empty until getProvinceList
     * succeeds, and then each fetched entry adds its shortName.
     */
    private List<String> provinceTextList = new ArrayList<>();
    /**
     * Raw province entries from the server. A size of zero on a province click triggers a fetch
     * instead of opening the picker.
     */
    private List<OtherInfo> provinceList = new ArrayList<>();
    private String id1 = "";//品牌id
    private String id2 = "";//车系id
    private String id4 = "";//车型id
    private String text1 = "";//品牌
    private String text2 = "";//车系
    private String text4 = "";//车型
    private String year = "";//年份
    /**
     * groupId and shopId from the intent are only passed on to the next screen, while save sends
     * the values stored in SpUtils. A non-empty carId means an existing car is being edited; it is
     * sent with save and used by deleteCar.
     */
    private String groupId, shopId, carOwnerId, carId;
    /**
     * Also decides which screen, if any, save opens after success when the first button was
     * pressed.
     */
    private int wayType;//0不开单  1开单  2办卡  3编辑车辆
    private CarInfoBean carInfoBean;
    private View contentView;
    /**
     * When true, save sends only the brand, series and model names and omits brandId, seriesId,
     * modelId and year.
     */
    private boolean isSearchTo;//是否搜索到了车型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_new_car;
    }

    @Override
    public View getContentView() {
        // Inflates the same layout that getLayoutId names and keeps it in contentView, because
        // initView passes contentView to KeyboardUtil.
        contentView = View.inflate(getMActivity(), R.layout.activity_create_new_car, null);
        return contentView;
    }

    @Override
    protected void initView() {
        // The KeyboardUtil instance is not kept; it is built on the content view inflated in
        // getContentView.
        new KeyboardUtil(getMActivity(), contentView);
        setTitleText("新建车辆");
        initImageGridView();
        isDoubleWay = true;
        tv_car_model_name = findViewById(R.id.tv_car_model_name);
        tv_register_time = findViewById(R.id.tv_register_time);
        tv_yearcheck_time = findViewById(R.id.tv_yearcheck_time);
        tv_prekeep_time = findViewById(R.id.tv_prekeep_time);
        tv_nextkeep_time = findViewById(R.id.tv_nextkeep_time);
        tv_jiaoqiang_over_time = findViewById(R.id.tv_jiaoqiang_over_time);
        tv_business_over_time = findViewById(R.id.tv_business_over_time);
        tv_province_text = findViewById(R.id.tv_province_text);
        et_car_number = findViewById(R.id.et_car_number);
        et_chejia_number = findViewById(R.id.et_chejia_number);
        et_total_drive_distance = findViewById(R.id.et_total_drive_distance);
        et_engine_number = findViewById(R.id.et_engine_number);
        et_seat_count = findViewById(R.id.et_seat_count);
        et_bao_company = findViewById(R.id.et_bao_company);
        et_engine_type = findViewById(R.id.et_engine_type);
        et_prekeep_distance = findViewById(R.id.et_prekeep_distance);
        et_nextkeep_distance = findViewById(R.id.et_nextkeep_distance);
        et_emission = findViewById(R.id.et_emission);
        et_color = findViewById(R.id.et_color);
        et_remark = findViewById(R.id.et_remark);
        // Every clickable row, scan icon and button below is handled by onClick through its view
        // id.
        findViewById(R.id.ll_select_register_date).setOnClickListener(this);
        findViewById(R.id.ll_select_yearcheck_time).setOnClickListener(this);
        findViewById(R.id.ll_select_prekeep_time).setOnClickListener(this);
        findViewById(R.id.ll_select_nextkeep_time).setOnClickListener(this);
        findViewById(R.id.ll_select_single_province).setOnClickListener(this);
        findViewById(R.id.ll_jiaoqiang_over_time).setOnClickListener(this);
        findViewById(R.id.ll_business_over_time).setOnClickListener(this);
        findViewById(R.id.iv_scan_chepai).setOnClickListener(this);
        findViewById(R.id.iv_scan_chejia).setOnClickListener(this);
        findViewById(R.id.ll_select_car_model).setOnClickListener(this);
        tv_save_and_order = findViewById(R.id.tv_save_and_order);
        tv_save_and_order.setOnClickListener(this);
        tv_just_save = findViewById(R.id.tv_just_save);
        tv_just_save.setOnClickListener(this);

        MyUtils.setTransfer(et_car_number);
        MyUtils.setTransfer(et_chejia_number);
    }

    @Override
    protected void initData() {
        // Reads the launch extras, prefills fields, picks the button setup by wayType, and may
        // reuse an earlier scan result.
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        shopId = intent.getStringExtra("shopId");
        carOwnerId = intent.getStringExtra("carOwnerId");
        wayType = intent.getIntExtra("wayType", 0);
        // A prefilled plate is split only when it is longer than one character and starts with a
        // Chinese character. For example "京A12345" puts "京" in the province field and "A12345" in
        // the number field. Anything else, such as a one-character string, goes whole into the
        // number field.
        if (intent.hasExtra("fillnum")) {
            String plateNo = getIntent().getStringExtra("fillnum");
            if (!TextUtils.isEmpty(plateNo) && plateNo.length() > 1 && AtyUtils.isChinese(plateNo.substring(0, 1))) {
                String province = plateNo.substring(0, 1);
                String car_number = plateNo.substring(1);
                tv_province_text.setText(province);
                et_car_number.setText(car_number);
            } else {
                et_car_number.setText(plateNo);
            }
        } else if (intent.hasExtra("fillvin")) {
            String chejia = getIntent().getStringExtra("fillvin");
            et_chejia_number.setText(chejia.toUpperCase(Locale.getDefault()));
        }
        // The default province is requested only when neither a plate prefill nor an edit id was
        // given, so it does not fill the province field for those launches.
        if (!intent.hasExtra("fillnum") && !intent.hasExtra("id")) {
            getSystemParams(new HttpCallBack() {
                @Override
                public void onCallback(SystemParams systemParams) {
                    // An empty default province leaves the province field unchanged.
                    if (!TextUtils.isEmpty(systemParams.defaultProvince)) {
                        tv_province_text.setText(systemParams.defaultProvince);
                    }
                }
            });
        }
        if (wayType == 1) {
            tv_save_and_order.setText("保存并开单");
        } else if (wayType == 2) {
            tv_save_and_order.setText("保存并办卡");
        } else if (wayType == 3) {
            tv_save_and_order.setText("保存");
            // In edit mode the car id comes from the "id" extra. With an id, the second button
            // becomes delete and the stored car is loaded. Without one, the second button is
            // hidden and the first button only saves.
            carId = getIntent().getStringExtra("id");
            if (!TextUtils.isEmpty(carId)) {
                tv_just_save.setText("删除");
                setTitleText("编辑车辆");
                getCarDetail();
            } else {
                tv_just_save.setVisibility(View.GONE);
            }
        } else {
            // For wayType 0 or any unlisted value, only the plain save button stays visible.
            tv_save_and_order.setVisibility(View.GONE);
        }
        // When not editing, brand, series and model names are reused from SearchCarInfoActivity's
        // static scan result. The ids and year stay empty and isSearchTo is set, so save sends the
        // names only.
        if (TextUtils.isEmpty(carId) && SearchCarInfoActivity.scanSearchResult != null && SearchCarInfoActivity.scanSearchResult.car != null) {
            isSearchTo = true;
            text1 = SearchCarInfoActivity.scanSearchResult.car.brand;
            text2 = SearchCarInfoActivity.scanSearchResult.car.series;
            text4 = SearchCarInfoActivity.scanSearchResult.car.model;
            tv_car_model_name.setText(text1 + " " + text2 + " " + text4);
        }
    }

    /**
     * Fetches the stored car by carId and fills the form on success. On failure it shows the
     * server message and leaves the form as it was.
     */
    private void getCarDetail() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("carId", carId);
        NetWorks.Companion.getCarInfoDetail(map, new CommonObserver<CommonBean<CarInfoBean>>() {
            @Override
            public void onSuccess(CommonBean<CarInfoBean> model) {
                dismissDialog();
                carInfoBean = model.getObject();
                updateCarInfo();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    /**
     * Copies every field of the loaded car into its view. The ids and year are overwritten only
     * when non-null, so they otherwise keep their empty defaults. The names are copied as they
     * are.
     */
    private void updateCarInfo() {
        tv_province_text.setText(carInfoBean.provinceCode);
        et_car_number.setText(carInfoBean.plateNo);
        et_chejia_number.setText(carInfoBean.vin);
        if (carInfoBean.brandId != null) {
            id1 = carInfoBean.brandId;
        }
        if (carInfoBean.seriesId != null) {
            id2 = carInfoBean.seriesId;
        }
        if (carInfoBean.modelId != null) {
            id4 = carInfoBean.modelId;
        }
        text1 = carInfoBean.brand;
        text2 = carInfoBean.series;
        text4 = carInfoBean.model;
        if (carInfoBean.year != null) {
            year = carInfoBean.year;
        }
        // Unlike the scan paths, this display includes the year. For example, brand A, series B,
        // year 2018 and model C show as "A B 2018 C".
        tv_car_model_name.setText(text1 + " " + text2 + " " + year + " " + text4);
        et_total_drive_distance.setText(carInfoBean.odo);
        tv_register_time.setText(carInfoBean.runRegister);
        et_engine_number.setText(carInfoBean.engineNo);
        et_seat_count.setText(carInfoBean.seatNo);
        et_bao_company.setText(carInfoBean.insureCompany);
        tv_jiaoqiang_over_time.setText(carInfoBean.compulsoryExpire);
        tv_business_over_time.setText(carInfoBean.commercialExpire);
        tv_yearcheck_time.setText(carInfoBean.annualExpire);
        et_engine_type.setText(carInfoBean.engineType);
        et_prekeep_distance.setText(carInfoBean.lastKeepKm);
        tv_prekeep_time.setText(carInfoBean.lastKeepDate);
        et_nextkeep_distance.setText(carInfoBean.nextKeepKm);
        tv_nextkeep_time.setText(carInfoBean.nextKeepDate);
        et_emission.setText(carInfoBean.emission);
        et_color.setText(carInfoBean.color);
        et_remark.setText(carInfoBean.remark);
        // imageArr is replaced by the server's picture list and sent back as JSON on save. Each
        // entry's url, joined to a fixed prefix, is added to whatever imageList already holds, and
        // then the adapter is refreshed.
        imageArr = carInfoBean.pictureList;
        for (int i = 0; i < imageArr.size(); i++) {
            imageList.add("http://resource.carparts.example/" + imageArr.get(i).url);
        }
        imageSelectAdapter.setData(imageList);
        imageSelectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is closed first on every click, before any picker or screen opens.
        AtyUtils.closeSoftInput(getMActivity());
        int i = view.getId();
        // Each of the six date rows opens a PickerUtils date picker. The chosen date is formatted
        // as yyyy-MM-dd into the matching text view, so 5 March 2021 shows as "2021-03-05". save
        // later sends that text unchanged.
        if (i == R.id.ll_select_register_date) {
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_register_time.setText(strDate);
                }
            });
            pickerUtils.getDate("选择行驶证注册时间", false);
        } else if (i == R.id.ll_select_yearcheck_time) {
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_yearcheck_time.setText(strDate);
                }
            });
            pickerUtils.getDate("选择年检时间", false);
        } else if (i == R.id.ll_select_prekeep_time) {
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_prekeep_time.setText(strDate);
                }
            });
            pickerUtils.getDate("上次保养时间", false);
        } else if (i == R.id.ll_select_nextkeep_time) {
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_nextkeep_time.setText(strDate);
                }
            });
            pickerUtils.getDate("下次保养时间", false);
        } else if (i == R.id.ll_jiaoqiang_over_time) {
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_jiaoqiang_over_time.setText(strDate);
                }
            });
            pickerUtils.getDate("交强险到期时间", false);
        } else if (i == R.id.ll_business_over_time) {
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_business_over_time.setText(strDate);
                }
            });
            pickerUtils.getDate("商业险到期时间", false);
        } else if (i == R.id.iv_scan_chepai) {
            // Plate scan uses request code 15 with index 0. Its result is split into province and
            // number in onActivityResult.
            startActivityForResult(new Intent(getMActivity(), ScanCarInfoActivity.class).putExtra("index", 0).putExtra("just", true), 15);
        } else if (i == R.id.iv_scan_chejia) {
            // VIN scan uses request code 13 with index 1. Its result fills the VIN field and
            // triggers a VIN lookup.
            startActivityForResult(new Intent(getMActivity(), ScanCarInfoActivity.class).putExtra("index", 1).putExtra("just", true), 13);
        } else if (i == R.id.ll_select_car_model) {
            // Model selection uses request code 11. Its result sets the ids, names and year.
            startActivityForResult(new Intent(getMActivity(), SelectCarModelActivity.class), 11);
        } else if (i == R.id.ll_select_single_province) {
            // The first click fetches the province list and opens the picker once it loads. Later
            // clicks reuse the cached list.
            if (provinceList.size() == 0) {
                getProvinceList();
            } else {
                showSelectProvinceDialog();
            }
        } else if (i == R.id.tv_save_and_order) {
            // The checks run in this order: plate not empty, trimmed plate at least 6 characters,
            // trimmed VIN exactly 17 characters, brand name set. For example, "A1234" has 5
            // characters and is rejected with the second message.
            if (TextUtils.isEmpty(et_car_number.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入车牌号");
            } else if (et_car_number.getText().toString().trim().length() < 6) {
                MyUtils.showToast(getMActivity(), "请输入正确的车牌号");
            } else if (et_chejia_number.getText().toString().trim().length() != 17) {
                MyUtils.showToast(getMActivity(), "请输入17位车架号并且只能输入17位");
            } else if (TextUtils.isEmpty(text1)) {
                MyUtils.showToast(getMActivity(), "请选择车型");
            } else {
                // In edit mode this button only saves with no follow-up screen. Otherwise save(1)
                // lets save open the work order or card screen after success.
                if (wayType == 3)
                    save(0);
                else
                    save(1);
            }
        } else if (i == R.id.tv_just_save) {
            // In edit mode the second button deletes the car. Otherwise it saves with the plate
            // and model checks but without the 17-character VIN check.
            if (wayType == 3) {
                deleteCar();
            } else {
                if (TextUtils.isEmpty(et_car_number.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入车牌号");
                } else if (et_car_number.getText().toString().trim().length() < 6) {
                    MyUtils.showToast(getMActivity(), "请输入6位车牌号");
                } else if (isSearchTo ? TextUtils.isEmpty(text1) : TextUtils.isEmpty(text1)) {
                    MyUtils.showToast(getMActivity(), "请选择车型");
                } else {
                    save(0);
                }
            }
        }
    }

    /**
     * Deletes the car by carId. On success it shows the server info, posts MessageEvent(15) and
     * closes the screen. On failure the screen stays open with a message.
     */
    private void deleteCar() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("carId", carId);
        NetWorks.Companion.deleteCarersCar(map, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> model) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), model.getInfo());
                EventBus.getDefault().post(new MessageEvent(15));
                finish();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    /**
     * Opens a single-column picker over provinceTextList. Only the chosen text is used, written
     * into the province field; the position is ignored.
     */
    private void showSelectProvinceDialog() {
        PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String content, int position) {
                tv_province_text.setText(content);
            }
        });
        pickerUtils.addPicker(getMActivity(), -1, -1, Color.parseColor("#666666"), "确定", "取消", "选择省简称", provinceTextList);
    }

    /**
     * Requests provinces with an empty parameter map and shows no wait dialog. On success it
     * replaces provinceList, appends each shortName to provinceTextList, and then opens the
     * picker.
     */
    private void getProvinceList() {
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getProvinceList(map, new CommonObserver<CommonBean<List<OtherInfo>>>() {
            @Override
            public void onSuccess(CommonBean<List<OtherInfo>> model) {
                provinceList = model.getObject();
                for (int i = 0; i < provinceList.size(); i++) {
                    provinceTextList.add(provinceList.get(i).shortName);
                }
                showSelectProvinceDialog();
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    /**
     * Builds one parameter map from the whole form and posts it to createCar. way is 1 only when
     * the first button is pressed outside edit mode. Text values are trimmed, and the plate and
     * VIN are also uppercased with the default locale.
     */
    private void save(final int way) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // groupId and shopId come from SpUtils with an empty-string default, not from the intent;
        // carOwnerId comes from the intent.
        map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
        map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
        map.put("carOwnerId", carOwnerId);
        map.put("provinceCode", tv_province_text.getText().toString().trim());
        map.put("plateNo", et_car_number.getText().toString().trim().toUpperCase(Locale.getDefault()));
        map.put("vin", et_chejia_number.getText().toString().trim().toUpperCase(Locale.getDefault()));
        map.put("brand", text1);
        map.put("series", text2);
        map.put("model", text4);
        // Ids and year are sent only when the model came from the picker screen or a loaded car.
        // After a scan-based or search-based model they are left out.
        if (!isSearchTo) {
            map.put("brandId", id1);
            map.put("seriesId", id2);
            map.put("modelId", id4);
            map.put("year", year);
        }
        map.put("odo", et_total_drive_distance.getText().toString().trim());
        map.put("runRegister", tv_register_time.getText().toString().trim());
        map.put("engineNo", et_engine_number.getText().toString().trim());
        map.put("seatNo", et_seat_count.getText().toString().trim());
        map.put("insureCompany", et_bao_company.getText().toString().trim());
        map.put("compulsoryExpire", tv_jiaoqiang_over_time.getText().toString().trim());
        map.put("commercialExpire", tv_business_over_time.getText().toString().trim());
        map.put("annualExpire", tv_yearcheck_time.getText().toString().trim());
        map.put("engineType", et_engine_type.getText().toString().trim());
        map.put("lastKeepKm", et_prekeep_distance.getText().toString().trim());
        map.put("lastKeepDate", tv_prekeep_time.getText().toString().trim());
        map.put("nextKeepKm", et_nextkeep_distance.getText().toString().trim());
        map.put("nextKeepDate", tv_nextkeep_time.getText().toString().trim());
        map.put("emission", et_emission.getText().toString().trim());
        map.put("color", et_color.getText().toString().trim());
        map.put("remark", et_remark.getText().toString().trim());
        // The current picture list is sent as one JSON string, and an empty list is sent too.
        map.put("pictures", new Gson().toJson(imageArr));
        // The same createCar call serves both create and edit. Only the presence of carId differs.
        if (!TextUtils.isEmpty(carId)) {
            map.put("carId", carId);
        }
        NetWorks.Companion.createCar(map, new CommonObserver<CommonBean<CarInfoBean>>() {
            @Override
            public void onSuccess(CommonBean<CarInfoBean> model) {
                dismissDialog();
                // For way 1, wayType 1 opens the work order screen and wayType 2 opens the card
                // screen. Both receive the intent's group, shop and owner ids plus the carId,
                // name, mobile and plateNoAll returned by the server.
                if (way == 1) {
                    if (wayType == 1) {
                        startActivity(new Intent(getMActivity(), CreateWorkingOrderActivity.class)
                                .putExtra("groupId", groupId)
                                .putExtra("shopId", shopId)
                                .putExtra("carOwnerId", carOwnerId)
                                .putExtra("carId", model.getObject().carId)
                                .putExtra("name", model.getObject().name)
                                .putExtra("mobile", model.getObject().mobile)
                                .putExtra("plateNoAll", model.getObject().plateNoAll));
                    } else if (wayType == 2) {
                        startActivity(new Intent(getMActivity(), BuildCardActivity.class)
                                .putExtra("groupId", groupId)
                                .putExtra("shopId", shopId)
                                .putExtra("carOwnerId", carOwnerId)
                                .putExtra("carId", model.getObject().carId)
                                .putExtra("name", model.getObject().name)
                                .putExtra("mobile", model.getObject().mobile)
                                .putExtra("plateNoAll", model.getObject().plateNoAll));
                    }
                }
                // These two events are posted after every successful save, whichever button was
                // used, and before the screen closes.
                EventBus.getDefault().post(new MessageEvent(14));
                EventBus.getDefault().post(new MessageEvent(15));
                MyUtils.showToast(getMActivity(), model.getInfo());
                CreateNewCarActivity.this.finish();
            }

            @Override
            public void onFail(String message) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as from a child screen closed without data, is ignored. The result
        // code itself is never checked.
        if (data == null) {
            return;
        }
        // A picked model replaces all ids, names and year, and clears isSearchTo so save sends the
        // ids and year again.
        if (requestCode == 11) {
            id1 = data.getStringExtra("id1");
            id2 = data.getStringExtra("id2");
            id4 = data.getStringExtra("id4");
            text1 = data.getStringExtra("text1");
            text2 = data.getStringExtra("text2");
            text4 = data.getStringExtra("text4");
            year = data.getStringExtra("year");
            isSearchTo = false;
            tv_car_model_name.setText(text1 + " " + text2 + " " + year + " " + text4);
        }
        // The scanned VIN fills the VIN field unchanged and is then looked up within the stored
        // group and shop.
        if (requestCode == 13) {
            String chejia = data.getStringExtra("content");
            et_chejia_number.setText(data.getStringExtra("content"));
            HashMap<String, String> map = new HashMap<>();
            map.put("vin", chejia);
            map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
            map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
            showWaitDialog();
            NetWorks.Companion.searchOwnerVin(map, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> model) {
                    dismissDialog();
                    ScanSearchResult scanSearchResult = model.getObject();
                    // When no car matches, all model fields and the display are cleared.
                    // isSearchTo is left as it was, so the brand check will ask for a model.
                    if (scanSearchResult == null || scanSearchResult.car == null) {
                        text1 = "";
                        text2 = "";
                        text4 = "";
                        id1 = "";
                        id2 = "";
                        id4 = "";
                        year = "";
                        tv_car_model_name.setText("");
                    } else {
                        // A matched car supplies names only. Ids and year are reset to empty and
                        // the display omits the year.
                        isSearchTo = true;
                        text1 = scanSearchResult.car.brand;
                        text2 = scanSearchResult.car.series;
                        text4 = scanSearchResult.car.model;
                        id1 = "";
                        id2 = "";
                        id4 = "";
                        year = "";
                        tv_car_model_name.setText(text1 + " " + text2 + " " + text4);
                    }
                }

                @Override
                public void onFail(String message) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        }
        // Plate scan result. This path requires content with at least one character, because its
        // first character is taken without a check.
        if (requestCode == 15) {
            String chepai = data.getStringExtra("content");
            String province = chepai.substring(0, 1);
            // A leading Chinese character goes to the province field and the rest, uppercased, to
            // the number field. For example "京a12345" gives "京" and "A12345".
            if (AtyUtils.isChinese(province)) {
                String num = chepai.substring(1);
                tv_province_text.setText(province);
                et_car_number.setText(num.toUpperCase(Locale.getDefault()));
            } else {
                et_car_number.setText(chepai.toUpperCase(Locale.getDefault()));
            }
            HashMap<String, String> map = new HashMap<>();
            // The lookup uses the full scanned string as returned, without splitting or
            // uppercasing.
            map.put("plateNo", chepai);
            map.put("groupId", SpUtils.getString(getMActivity(), "groupId", ""));
            map.put("shopId", SpUtils.getString(getMActivity(), "shopId", ""));
            showWaitDialog();
            NetWorks.Companion.searchOwnerPlateNo(map, new CommonObserver<CommonBean<ScanSearchResult>>() {
                @Override
                public void onSuccess(CommonBean<ScanSearchResult> model) {
                    dismissDialog();
                    ScanSearchResult scanSearchResult = model.getObject();
                    // Unlike the VIN path, a plate with no matching car leaves the current model
                    // selection unchanged.
                    if (scanSearchResult != null && scanSearchResult.car != null) {
                        isSearchTo = true;
                        text1 = scanSearchResult.car.brand;
                        text2 = scanSearchResult.car.series;
                        text4 = scanSearchResult.car.model;
                        id1 = "";
                        id2 = "";
                        id4 = "";
                        year = "";
                        tv_car_model_name.setText(text1 + " " + text2 + " " + text4);
                    }
                }

                @Override
                public void onFail(String message) {
                    dismissDialog();
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        }
    }
}
