/*
 * Creates a new car owner record or edits an existing one, and hands off to car creation when an
 * owner is newly saved or found. initData reads the launching intent, and a non-empty carOwnerId
 * switches the screen to edit mode: updateUI fills the form from the fetched CarerBean and a
 * delete button appears. Without that id, a watcher on the mobile field runs searchPhoneNum once
 * the input reaches 11 characters. Picker callbacks in onClick store chosen indices in int fields,
 * and saveCarer sends them with the text fields and the Gson-serialised picture list. The EventBus
 * registration in initView lasts until onDestroy, and while it holds a MessageEvent of type 14
 * closes the screen.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarerBean;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseImageSelectActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新建车主
 */
public class BuildNewCarerActivity extends BaseImageSelectActivity {
    /**
     * Read from the intent in initData, sent with the phone search and the save request, and
     * forwarded to CreateNewCarActivity.
     */
    private String groupId;
    private String shopId;
    private TextView tv_save_and_build_car, et_address_detail, et_remark, et_mobile, tv_custom_type,
            et_carer_name, tv_carer_gender, tv_birthday, tv_carer_from, tv_carer_type;
    /**
     * A value of -1 means nothing was chosen, and saveCarer then leaves that key out. Gender holds
     * the 0-based list position, while customer type, source and owner type hold position plus
     * one, so picking "会员" (second entry) stores 2.
     */
    private int customTypeIndex=-1, genderIndex=-1, carerFromIndex=-1, carerTypeIndex=-1;
    /**
     * Filled once by initAllList. Because the stored indices are list positions, the entry order
     * decides which value the server receives.
     */
    private List<String> genderList = new ArrayList<>(), customTypeList = new ArrayList<>();
    private List<String> carFromList = new ArrayList<>(), carTypeList = new ArrayList<>();
    /**
     * A non-empty value means edit mode. It is also overwritten with the id returned by a phone
     * search or a save before toCreateCar forwards it.
     */
    private String carOwnerId;
    /**
     * Set by getCarerInfos and read only by updateUI.
     */
    private CarerBean carerBean;
    /**
     * Comes from the "type" extra (0 if absent) and is forwarded unchanged as "wayType".
     */
    private int wayType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_new_carer;
    }

    @Override
    protected void initView() {
        // initData calls setText on tv_save_and_build_car, which is looked up here, so initView
        // has to run before initData.
        setTitleText("新建车主");
        initImageGridView();
        isDoubleWay = true;
        tv_carer_gender = (TextView) findViewById(R.id.tv_carer_gender);
        tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);
        tv_carer_from = (TextView) findViewById(R.id.tv_carer_from);
        tv_carer_type = (TextView) findViewById(R.id.tv_carer_type);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_mobile = (TextView) findViewById(R.id.et_mobile);
        et_carer_name = (TextView) findViewById(R.id.et_carer_name);
        et_address_detail = (TextView) findViewById(R.id.et_address_detail);
        et_remark = (TextView) findViewById(R.id.et_remark);

        // All of these clickable rows are handled by this activity's onClick.
        findViewById(R.id.ll_carer_gender).setOnClickListener(this);
        findViewById(R.id.ll_select_custom_type).setOnClickListener(this);
        findViewById(R.id.ll_carer_from).setOnClickListener(this);
        findViewById(R.id.ll_carer_type).setOnClickListener(this);
        findViewById(R.id.ll_select_birthday).setOnClickListener(this);
        tv_save_and_build_car = (TextView) findViewById(R.id.tv_save_and_build_car);
        tv_save_and_build_car.setOnClickListener(this);

        // Paired with the unregister in onDestroy so the subscriber is not kept after the activity
        // is gone.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(MessageEvent messageEvent) {
        // Other event types reach this subscriber but are ignored.
        if (messageEvent.type == 14) {
            finish();
        }
    }

    /**
     * 通过输入的手机号，检索是否存在车主
     */
    private void searchPhoneNum() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("groupId", groupId);
        hashMap.put("shopId", shopId);
        hashMap.put("mobile", et_mobile.getText().toString().trim());

        // onFail does nothing, so after a failed lookup the user can keep filling the form as a
        // new owner.
        NetWorks.Companion.searchCarerByPhone(hashMap, new CommonObserver<CommonBean<CarerBean>>() {
            @Override
            public void onSuccess(CommonBean<CarerBean> commonBean) {
                CarerBean carerBean = commonBean.getObject();
                // An empty carOwnerId in the result means no owner matched and the form stays
                // open. A match opens car creation for the existing owner instead of saving a
                // duplicate, then closes this screen.
                if (!TextUtils.isEmpty(carerBean.carOwnerId)) {
                    MyUtils.showToast(getMActivity(), "已存在的车主，请添加车辆", Gravity.CENTER);
                    carOwnerId = carerBean.carOwnerId;
                    toCreateCar();
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        shopId = getIntent().getStringExtra("shopId");
        carOwnerId = getIntent().getStringExtra("carOwnerId");
        wayType = getIntent().getIntExtra("type", 0);

        initAllList();
        // A carOwnerId extra switches the screen into edit mode: the title and save label change,
        // the details are fetched, and deletion becomes available.
        if (!TextUtils.isEmpty(carOwnerId)) {
            setTitleText("编辑车主");
            getCarerInfos();
            tv_save_and_build_car.setText("保存");
            TextView tv_just_delete = (TextView) findViewById(R.id.tv_just_delete);
            tv_just_delete.setVisibility(View.VISIBLE);
            tv_just_delete.setOnClickListener(this);
        } else {      //新建车主
            // The watcher is added only in create mode, so the et_mobile.setText in updateUI
            // during editing never starts a phone search.
            et_mobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The trimmed text must be exactly 11 characters. Every edit that brings it
                    // back to 11, such as deleting and retyping the last digit, sends a new
                    // search.
                    if (s.toString().trim().length() == 11) {
                        searchPhoneNum();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void getCarerInfos() {
        // Both callbacks dismiss this wait dialog, on success and on failure.
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("carOwnerId", carOwnerId);

        NetWorks.Companion.getCarerInfoDetail(hashMap, new CommonObserver<CommonBean<CarerBean>>() {
            @Override
            public void onSuccess(CommonBean<CarerBean> commonBean) {
                dismissDialog();
                carerBean = commonBean.getObject();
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
        et_carer_name.setText(carerBean.name);
        et_mobile.setText(carerBean.mobile);
        if (!TextUtils.isEmpty(carerBean.sex)) {
            // sex is used directly as a list position, so "1" shows "男". The three fields below
            // subtract 1, so clientType "2" shows "会员". This matches how onClick stores each
            // index.
            genderIndex = Integer.parseInt(carerBean.sex);
            String string = genderList.get(genderIndex);
            tv_carer_gender.setText(string);
        }
        if (!TextUtils.isEmpty(carerBean.clientType)) {
            customTypeIndex = Integer.parseInt(carerBean.clientType);
            tv_custom_type.setText(customTypeList.get(customTypeIndex-1));
        }
        if (!TextUtils.isEmpty(carerBean.clientFrom)) {
            carerFromIndex = Integer.parseInt(carerBean.clientFrom);
            tv_carer_from.setText(carFromList.get(carerFromIndex-1));
        }
        if (!TextUtils.isEmpty(carerBean.ownerType)) {
            carerTypeIndex = Integer.parseInt(carerBean.ownerType);
            tv_carer_type.setText(carTypeList.get(carerTypeIndex-1));
        }
        et_address_detail.setText(carerBean.addressDetail);
        tv_birthday.setText(carerBean.birthday);
        et_remark.setText(carerBean.remark);
        // The server's picture list replaces imageArr, which saveCarer later serialises. Each
        // entry's url gets a base address prefix and is added to imageList, which the adapter
        // displays.
        imageArr = carerBean.pictureList;
        for (int i = 0; i < imageArr.size(); i++) {
            String imgUrl = "http://img.example/" + imageArr.get(i).url;
            imageList.add(imgUrl);
        }
        imageSelectAdapter.setData(imageList);
        imageSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Runs once from initData. A second call would add every entry again and shift the labels the
     * picker shows.
     */
    private void initAllList() {
        genderList.add("女");
        genderList.add("男");

        customTypeList.add("散客");
        customTypeList.add("会员");

        carFromList.add("附近社区");
        carFromList.add("朋友介绍");
        carFromList.add("线上关注");
        carFromList.add("其他");

        carTypeList.add("个人车主");
        carTypeList.add("出租车司机");
        carTypeList.add("单位车司机");
        carTypeList.add("卡车司机");
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard before any picker or dialog opens over the form.
        AtyUtils.closeSoftInput(getMActivity());
        int id = v.getId();
        if (id == R.id.ll_carer_gender) {  //车主性别
            selectDialog(genderList, "选择性别", new DialogCallback() {
                @Override
                public void onCallBack(int i, Object... objects) {
                    String s = genderList.get(i);
                    // Gender is kept 0-based, unlike the other three selections, matching the
                    // direct list lookup in updateUI.
                    genderIndex = i;
                    tv_carer_gender.setText(s);
                }
            });
        } else if (id == R.id.ll_select_custom_type) {   //选择客户类型
            selectDialog(customTypeList, "选择客户类型", new DialogCallback() {
                @Override
                public void onCallBack(int i, Object... objects) {
                    String s = customTypeList.get(i);
                    customTypeIndex = i+1;
                    tv_custom_type.setText(s);
                }
            });
        } else if (id == R.id.ll_carer_from) {    //车主来源
            selectDialog(carFromList, "选择车主来源", new DialogCallback() {
                @Override
                public void onCallBack(int i, Object... objects) {
                    String s = carFromList.get(i);
                    carerFromIndex = i + 1;
                    tv_carer_from.setText(s);
                }
            });
        } else if (id == R.id.ll_carer_type) {    //车主类型
            selectDialog(carTypeList, "选择车主类型", new DialogCallback() {
                @Override
                public void onCallBack(int i, Object... objects) {
                    String s = carTypeList.get(i);
                    carerTypeIndex = i+1;
                    tv_carer_type.setText(s);
                }
            });
        } else if (id == R.id.ll_select_birthday) {  //选择生日
            PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    // The chosen date is written to the label as yyyy-MM-dd, and saveCarer sends
                    // the label text as the birthday.
                    String yyyymmdd = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_birthday.setText(yyyymmdd);
                }
            });
            pickerUtils.getDate("选择生日", false);
        } else if (id == R.id.tv_save_and_build_car) {    //保存车主
            // Only mobile and name are required. Every other field may be empty or unselected when
            // saving.
            if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(et_carer_name.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入车主姓名");
                return;
            }

            saveCarer();
        } else if (id == R.id.tv_just_delete) {   //删除车主
            new Sure2DeleteDialog(getMActivity(), "确定删除该车主？", new DialogCallback() {
                @Override
                public void onCallBack(int i, Object... objects) {
                    // The delete request is sent only when the dialog reports 1.
                    if (i==1) {
                        deleteCarer();
                    }
                }
            }).showDialog();
        }
    }

    private void deleteCarer() {
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("carOwnerId", carOwnerId);
        NetWorks.Companion.deleteCarer(hashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), commonBean.getInfo());
                // Event type 19 is posted before finishing so other registered subscribers can
                // react to the deletion.
                EventBus.getDefault().post(new MessageEvent(19));
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                MyUtils.showToast(getMActivity(), msg);
            }
        });

    }

    /**
     * Text fields are always sent, even when empty, while the four selections are sent only when
     * chosen. pictures is always the JSON of imageArr.
     */
    private void saveCarer() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("groupId",groupId);
        hashMap.put("shopId",shopId);
        hashMap.put("mobile",et_mobile.getText().toString().trim());
        hashMap.put("name",et_carer_name.getText().toString().trim());
        if (genderIndex!=-1)
        hashMap.put("sex",String.valueOf(genderIndex));
        if (customTypeIndex!=-1)
        hashMap.put("clientType",String.valueOf(customTypeIndex));
        if (carerFromIndex!=-1)
        hashMap.put("clientFrom",String.valueOf(carerFromIndex));
        if (carerTypeIndex!=-1)
        hashMap.put("ownerType",String.valueOf(carerTypeIndex));
        hashMap.put("addressDetail",et_address_detail.getText().toString().trim());
        hashMap.put("birthday",tv_birthday.getText().toString().trim());
        hashMap.put("remark",et_remark.getText().toString().trim());
        Gson gson = new Gson();
        String jsonArr = gson.toJson(imageArr);
        hashMap.put("pictures", jsonArr);
        // Adding carOwnerId is what separates an update of the existing owner from creating a new
        // one.
        if (!TextUtils.isEmpty(carOwnerId)) {
            hashMap.put("carOwnerId",carOwnerId);
        }

        NetWorks.Companion.saveCarer(hashMap, new CommonObserver<CommonBean<CarerBean>>() {
            @Override
            public void onSuccess(CommonBean<CarerBean> commonBean) {
                // No wait dialog was shown for saving, so neither callback dismisses one.
                CarerBean carerBean = commonBean.getObject();
                // Type 15 is posted after every successful save, in both create and edit mode.
                EventBus.getDefault().post(new MessageEvent(15));

                // Both branches keep the returned id, but only create mode moves on to adding a
                // car. Editing simply closes the screen.
                if (!TextUtils.isEmpty(carOwnerId)) {
                    carOwnerId = carerBean.carOwnerId;
                }else{
                    carOwnerId = carerBean.carOwnerId;
                    toCreateCar();
                }
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private void toCreateCar() {

        Intent putExtra = new Intent(getMActivity(), CreateNewCarActivity.class)
                .putExtra("groupId", groupId)
                .putExtra("shopId", shopId)
                .putExtra("carOwnerId", carOwnerId)
                .putExtra("wayType", wayType);
        // When both extras are present only "fillnum" is forwarded, so at most one fill value
        // reaches car creation.
        if (getIntent().hasExtra("fillnum")) {
            putExtra.putExtra("fillnum", getIntent().getStringExtra("fillnum"));
        }else if (getIntent().hasExtra("fillvin")) {
            putExtra.putExtra("fillvin", getIntent().getStringExtra("fillvin"));
        }

        startActivity(putExtra);
    }

    /**
     * Adapts the PickerUtils single-choice listener to DialogCallback by passing only the picked
     * index. Callers look the label up again in their own list.
     */
    public void selectDialog(List<String> datas, String title, final DialogCallback callback) {
        PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String s, int index) {
                callback.onCallBack(index);
            }
        });

        // The two -1 arguments and the grey colour are passed straight to PickerUtils, with the
        // confirm and cancel labels and the caller's title and entries.
        pickerUtils.addPicker(getMActivity(), -1, -1,
                Color.parseColor("#666666"), "确定", "取消", title, datas);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView after the base class has finished its own
        // teardown.
        EventBus.getDefault().unregister(this);
    }
}
