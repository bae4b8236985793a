/*
 * Lets a user submit an identity verification as a person (type 1) or a company (type 2): contact
 * fields, a province/city/area picked from a server-supplied tree, and uploaded photos of an ID
 * card front, back and hand-held shot, plus a business license for companies. Each photo slot is
 * chosen by a tap that sets way, and the picked image is uploaded. The returned URL is stored in
 * the matching field, which submit later validates and sends. Started with reverify=true, it first
 * fills the form from the stored auth record. The area tree is fetched lazily and flattened into
 * three index-aligned name lists for the picker.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.AuthInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.CityBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo;
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean;
import com.quanotro.autopartscity.utils.GlideUtils;
import com.quanotro.autopartscity.utils.network.FileUploadWorks;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VerifyIdActivity extends BaseActivity2 {
    private ImageView iv_id_card_front,iv_id_card_back,iv_id_card_people,iv_business_license,iv_type_person,iv_type_company;
    private EditText et_company_name,et_contact_name,et_contact_phone,et_contact_address;
    private TextView tv_id_front,tv_id_back,tv_id_people_front,tv_business_license,tv_failed_reason,tv_province_city;
    private View ll_yingyezhizhao;

    /**
     * Drives select() and the license requirement on submit; starts at 1, so a fresh form is
     * treated as personal until the user switches.
     */
    private int verifyType=1;//1:个人 2：公司
    /**
     * These four fields hold server URLs, either returned by upLoad or copied from the previous
     * auth record, never local paths; submit only checks that they are non-empty.
     */
    public String idCard1;//正面
    public String idCard2;//反面
    public String idCard3;//手持
    public String license;//营业执照

    /**
     * Stays null until getAllArea succeeds, so the null check in onClick doubles as a "not yet
     * loaded" flag and a failed load is retried on the next tap.
     */
    private List<ProvinceBean> provinceBeans;//所有省市区
    /**
     * Records which slot the next picked picture belongs to (0 front, 1 back, 2 hand-held, 3
     * license). It is set in onClick before picking and read only when the upload callback
     * returns, so the slot is fixed at tap time.
     */
    private int way;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_id;
    }

    @Override
    protected void initView() {
        setTitleText("认证");
        ll_yingyezhizhao=findViewById(R.id.ll_yingyezhizhao);
        iv_id_card_front=findViewById(R.id.iv_id_card_front);
        iv_id_card_back=findViewById(R.id.iv_id_card_back);
        iv_id_card_people=findViewById(R.id.iv_id_card_people);
        iv_business_license=findViewById(R.id.iv_business_license);
        tv_id_front=findViewById(R.id.tv_id_front);
        tv_id_back=findViewById(R.id.tv_id_back);
        tv_id_people_front=findViewById(R.id.tv_id_people_front);
        tv_business_license=findViewById(R.id.tv_business_license);
        iv_type_person=findViewById(R.id.iv_type_person);
        iv_type_company=findViewById(R.id.iv_type_company);
        et_company_name=findViewById(R.id.et_company_name);
        et_contact_name=findViewById(R.id.et_contact_name);
        et_contact_phone=findViewById(R.id.et_contact_phone);
        tv_province_city=findViewById(R.id.tv_province_city);
        et_contact_address=findViewById(R.id.et_contact_address);
        tv_failed_reason=findViewById(R.id.tv_failed_reason);
    }

    @Override
    protected void setListener() {
        iv_id_card_front.setOnClickListener(this);
        iv_id_card_back.setOnClickListener(this);
        iv_id_card_people.setOnClickListener(this);
        iv_business_license.setOnClickListener(this);
        iv_type_person.setOnClickListener(this);
        iv_type_company.setOnClickListener(this);
        findViewById(R.id.tv_type_person).setOnClickListener(this);
        findViewById(R.id.tv_type_company).setOnClickListener(this);
        findViewById(R.id.ll_select_province_city).setOnClickListener(this);
        findViewById(R.id.tv_add_bank_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without the reverify extra, nothing is loaded and the form stays at its defaults.
        if (getIntent().getBooleanExtra("reverify",false)) {//重新认证
            HashMap<String, String > hashMap=new HashMap<>();
            NetWorks.Companion.getMyManageSystemInfo(hashMap, new CommonObserver<CommonBean<MyManageSystemInfo>>() {
                @Override
                public void onSuccess(CommonBean<MyManageSystemInfo> bean) {
                    AuthInfo authInfo = bean.getObject().auth;
                    //授权类型 1：个人 2：公司
                    verifyType=Integer.parseInt(authInfo.authType);
                    select(verifyType);

                    et_company_name.setText(authInfo.companyName);
                    et_contact_name.setText(authInfo.linkman);
                    et_contact_phone.setText(authInfo.phone);
                    tv_province_city.setText(authInfo.address);
                    et_contact_address.setText(authInfo.addressDetail);

                    // Copying the stored URLs lets a resubmission pass validation and resend the
                    // earlier images when the user replaces none of them.
                    idCard1 = authInfo.idCard1;
                    idCard2 = authInfo.idCard2;
                    idCard3 = authInfo.idCard3;
                    license = authInfo.license;
                    JustGlide.justGlide(getMActivity(), idCard1, iv_id_card_front);
                    // Each hint label is hidden because its slot now shows the stored image
                    // instead of the placeholder prompt.
                    tv_id_back.setVisibility(View.GONE);
                    JustGlide.justGlide(getMActivity(), idCard2, iv_id_card_back);
                    tv_id_people_front.setVisibility(View.GONE);
                    JustGlide.justGlide(getMActivity(), idCard3, iv_id_card_people);
                    tv_business_license.setVisibility(View.GONE);
                    JustGlide.justGlide(getMActivity(), license, iv_business_license);
                    tv_id_front.setVisibility(View.GONE);

                    // The stored rejection reason is shown only in this reverify path; a fresh
                    // form never sets this text.
                    tv_failed_reason.setText("失败原因："+authInfo.reason);
                }

                @Override
                public void onFail(String msg) {
                    MyUtils.showToast(getMActivity(),msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_type_person || id == R.id.tv_type_person) {
            verifyType = 1;
            select(verifyType);
        } else if (id == R.id.iv_type_company || id == R.id.tv_type_company) {
            verifyType = 2;
            select(verifyType);
        } else if (id == R.id.iv_id_card_front) {//身份证正面
            way = 0;
            selectImage(false);
        } else if (id == R.id.iv_id_card_back) {//身份证反面
            way = 1;
            selectImage(false);
        } else if (id == R.id.iv_id_card_people) {//手持身份证
            way = 2;
            selectImage(false);
        } else if (id == R.id.iv_business_license) {//营业执照
            way = 3;
            selectImage(false);
        } else if (id == R.id.ll_select_province_city) {//选择省市区
            // The first tap downloads the areas and opens the picker from the callback; later taps
            // reuse the lists that calc already built.
            if (provinceBeans == null) getAllArea();
            else showSelectAreaDialog();
        } else if (id == R.id.tv_add_bank_commit) {//提交
            // Checks run top to bottom and the first empty one shows its toast and returns, so
            // each tap reports at most one missing item and commit_info runs only when all pass.
            if (TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入公司/个人名称");
                return;
            }
            if (TextUtils.isEmpty(et_contact_name.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入联系人");
                return;
            }
            if (TextUtils.isEmpty(et_contact_phone.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入联系方式");
                return;
            }
            if (TextUtils.isEmpty(et_contact_address.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请输入详细地址");
                return;
            }
            if (TextUtils.isEmpty(tv_province_city.getText().toString().trim())) {
                MyUtils.showToast(getMActivity(), "请选择公司地址/住址");
                return;
            }
            // The license photo is required only for company type; for type 1 the check is
            // skipped.
            if (verifyType == 2 && TextUtils.isEmpty(license)) {
                MyUtils.showToast(getMActivity(), "请上传营业执照照片");
                return;
            }
            if (TextUtils.isEmpty(idCard1)) {
                MyUtils.showToast(getMActivity(), "请上传身份证正面照片");
                return;
            }
            if (TextUtils.isEmpty(idCard2)) {
                MyUtils.showToast(getMActivity(), "请上传身份证反面照片");
                return;
            }
            if (TextUtils.isEmpty(idCard3)) {
                MyUtils.showToast(getMActivity(), "请上传手持身份证正面照片");
                return;
            }
            commit_info();
        }
    }

    /**
     * Builds the request from the current field values and the stored image URLs, and posts it
     * through systemAuth.
     */
    private void commit_info() {
        HashMap<String, String > hashMap=new HashMap<>();
        //授权类型 1：个人 2：公司
        hashMap.put("authType",String.valueOf(verifyType));
        hashMap.put("companyName", et_company_name.getText().toString().trim());
        // Contact name and phone are sent as typed, without trim, unlike the name and address
        // fields.
        hashMap.put("linkman", et_contact_name.getText().toString());
        hashMap.put("phone", et_contact_phone.getText().toString());
        hashMap.put("address", tv_province_city.getText().toString().trim());
        hashMap.put("addressDetail", et_contact_address.getText().toString().trim());
        // The license is left out only when empty, so a license uploaded before switching back to
        // personal type is still sent.
        if (!TextUtils.isEmpty(license)) hashMap.put("license", license);
        hashMap.put("idCard1", idCard1);
        hashMap.put("idCard2", idCard2);
        hashMap.put("idCard3", idCard3);
        NetWorks.Companion.systemAuth(hashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                MyUtils.showToast(getMActivity(),bean.getInfo());
                // Posts an event with code 15 on the default EventBus before closing the page. On
                // failure the page stays open with everything entered intact.
                EventBus.getDefault().post(new MessageEvent(15));
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(),msg);
            }
        });
    }

    private void getAllArea() {
        // The dialog is dismissed in both callbacks, so a failed request does not leave it
        // showing.
        WaitDialog waitDialog=new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        NetWorks.Companion.getAllArea(hashMap, new CommonObserver<CommonBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProvinceBean>> bean) {
                waitDialog.dismiss();
                // calc must run before showSelectAreaDialog because the picker reads the name
                // lists that calc fills, not provinceBeans itself.
                provinceBeans = bean.getObject();
                calc();
                showSelectAreaDialog();
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    private List<String> provinceNameList=new ArrayList<>();
    private List<List<String>> cityNameList=new ArrayList<>();
    private List<List<List<String>>> areaNameList=new ArrayList<>();
    /**
     * Flattens the province→city→area tree into three lists aligned by index, so
     * cityNameList.get(i) belongs to provinceNameList.get(i). Example: a province with cities A
     * (areas x, y) and B (no areas) adds citys [A, B] and areas [[x, y], [""]]. The lists only
     * grow, and this runs once per successful getAllArea.
     */
    private void calc(){
        for (int i = 0; i < provinceBeans.size(); i++) {
            ProvinceBean provinceBean = provinceBeans.get(i);
            List<String> citys=new ArrayList<>();
            List<List<String>> areas=new ArrayList<>();
            // A province with no cities still gets one "" city holding one "" area, so every level
            // has at least one entry and the indexes stay aligned.
            if (provinceBean.children == null||provinceBean.children.size()==0) {
                citys.add("");
                List<String> a=new ArrayList<>();
                a.add("");
                areas.add(a);
            }else {
                for (int j = 0; j < provinceBean.children.size(); j++) {
                    CityBean cityBean=provinceBean.children.get(j);
                    List<String> ars=new ArrayList<>();
                    // A city with no areas likewise gets a single "" area instead of an empty
                    // list.
                    if (cityBean.children == null||cityBean.children.size()==0) ars.add("");
                    else {
                        for (int k = 0; k < cityBean.children.size(); k++) {
                            ars.add(cityBean.children.get(k).areaName);
                        }
                    }
                    citys.add(cityBean.areaName);
                    areas.add(ars);
                }
            }
            provinceNameList.add(provinceBean.areaName);
            cityNameList.add(citys);
            areaNameList.add(areas);
        }
    }

    private void showSelectAreaDialog() {
        // Both callback overloads write the picked text straight into the address label, which
        // submit then requires to be non-empty.
        new PickerUtils(getMActivity(), new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String date, int old, int payment_situation, int msgType) {
                tv_province_city.setText(date);
            }

            @Override
            public void getSelectData(String date, int old, int payment_situation) {
                tv_province_city.setText(date);
            }
        }).addPicker(getMActivity(),"公司地址/住址",Color.parseColor("#333333"),-1,Color.parseColor("#999999"),
                provinceNameList,cityNameList,areaNameList);

    }
    /**
     * 1：个人 2：公司
     */
    private void select(int e){
        // The two type icons act like radio buttons, and the business license section is shown
        // only for company type, matching the check on submit.
        iv_type_person.setImageResource(e==1?R.mipmap.select:R.mipmap.noselect);
        iv_type_company.setImageResource(e==2?R.mipmap.select:R.mipmap.noselect);
        ll_yingyezhizhao.setVisibility(e==2?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Only the picker's result (selectImage) is handled, and only the first picked item is used.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
            // The real path is preferred; getPath is the fallback when it comes back empty.
            String imagePath = obtainMultipleResult.get(0).getRealPath();
            if (TextUtils.isEmpty(imagePath)) imagePath = obtainMultipleResult.get(0).getPath();
            MyUtils.log("path:::"+imagePath);
            upLoad(imagePath);
        }
    }

    private void upLoad(String path) {
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        // The picked file is sent under the form field name "file"; the response carries the
        // stored image URL in its object.
        FileUploadWorks.upOneImage(getMActivity(), path, "file", new CommonObserver<CommonBean<ImageObject>>() {
            @Override
            public void onSuccess(CommonBean<ImageObject> bean) {
                waitDialog.dismiss();
                // way picks the target slot; a value outside 0–3 stores nothing, although the
                // dialog is still dismissed.
                switch (way) {
                    case 0:
                        // The local file is displayed at once while the field keeps the server
                        // URL, so what the user sees and what is submitted come from different
                        // sources.
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_front);
                        tv_id_front.setVisibility(View.GONE);
                        idCard1=bean.getObject().url;
                        break;
                    case 1:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_back);
                        tv_id_back.setVisibility(View.GONE);
                        idCard2=bean.getObject().url;
                        break;
                    case 2:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_people);
                        tv_id_people_front.setVisibility(View.GONE);
                        idCard3=bean.getObject().url;
                        break;
                    case 3:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_business_license);
                        tv_business_license.setVisibility(View.GONE);
                        license=bean.getObject().url;
                        break;
                }
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), msg);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every entry must be granted for b to stay true; an empty grantResults array also leaves
        // it true.
        boolean b = true;
        for (int i : grantResults) b = b && (i == PackageManager.PERMISSION_GRANTED);
        if (b) {
            // Request code 102 reopens the image picker; way is unchanged, so the image still goes
            // to the slot tapped before the permission prompt.
            if (requestCode == 102) {
                selectImage(false);
            }
        } else Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
    }

}
