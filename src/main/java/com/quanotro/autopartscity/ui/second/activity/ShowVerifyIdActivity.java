/*
 * Shows a user's submitted personal or company verification in read-only form. With the "reverify"
 * extra absent or true, it loads the saved auth record from the server, fills the text fields,
 * loads the four photos and hides the submit button. The edit path is still wired: a tap on a
 * photo slot records the slot in `way`, the chosen image comes back through onActivityResult, and
 * upLoad stores the returned URL in that slot's field. The area picker fetches the area tree once,
 * and calc flattens it into three index-aligned name lists. commit_info checks nothing itself and
 * relies on onClick having validated every field first.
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

/**
 * Layout, title and click dispatch come from BaseActivity2; this class overrides its hooks to fill
 * and lock the form.
 */
public class ShowVerifyIdActivity extends BaseActivity2 {
    private ImageView iv_id_card_front, iv_id_card_back, iv_id_card_people, iv_business_license, iv_type_person, iv_type_company;
    private TextView tv_type_person, tv_type_company, tv_id_front, tv_id_back, tv_id_people_front,
            tv_business_license, tv_province_city, tv_failed_reason;
    private EditText et_company_name, et_contact_name, et_contact_phone, et_contact_address;
    /**
     * 1 means personal and 2 means company; the value sent as authType, replaced by the server's
     * authType once the record loads.
     */
    private int verifyType = 1;
    /**
     * Stays null until getAllArea succeeds; onClick uses null to decide whether to fetch the area
     * tree or open the picker directly.
     */
    private List<ProvinceBean> provinceBeans;
    /**
     * The three name lists are parallel: provinceNameList.get(i) has cities cityNameList.get(i),
     * and city j of that province has districts areaNameList.get(i).get(j).
     */
    private List<String> provinceNameList = new ArrayList<>();
    private List<List<String>> cityNameList = new ArrayList<>();
    private List<List<List<String>>> areaNameList = new ArrayList<>();
    /**
     * All four photo fields hold server URLs, taken from the loaded auth record or an upload
     * response, never local file paths.
     */
    public String license ;   //营业执照照片
    public String idCard1;  //身份证正面照片
    public String idCard2 ;  //身份证反面照片
    public String idCard3 ;  //手持身份证正面照片
    /**
     * Slot code 0 front, 1 back, 2 handheld, 3 license; it is read when an upload succeeds, not
     * when the image is picked.
     */
    private int way; //上传的哪一张图片

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_id;
    }

    @Override
    protected void initView() {
        setTitleText("认证成功");
        iv_id_card_front = findViewById(R.id.iv_id_card_front);
        iv_id_card_back = findViewById(R.id.iv_id_card_back);
        iv_id_card_people = findViewById(R.id.iv_id_card_people);
        iv_business_license = findViewById(R.id.iv_business_license);
        tv_type_person = findViewById(R.id.tv_type_person);
        tv_type_company = findViewById(R.id.tv_type_company);
        tv_id_front = findViewById(R.id.tv_id_front);
        tv_id_back = findViewById(R.id.tv_id_back);
        tv_id_people_front = findViewById(R.id.tv_id_people_front);
        tv_business_license = findViewById(R.id.tv_business_license);
        iv_type_person = findViewById(R.id.iv_type_person);
        iv_type_company = findViewById(R.id.iv_type_company);
        et_company_name = findViewById(R.id.et_company_name);
        et_contact_name = findViewById(R.id.et_contact_name);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        tv_province_city = findViewById(R.id.tv_province_city);
        et_contact_address = findViewById(R.id.et_contact_address);
        tv_failed_reason = findViewById(R.id.tv_failed_reason);
        // The four text fields are locked so the loaded record can only be viewed.
        et_company_name.setEnabled(false);
        et_contact_name.setEnabled(false);
        et_contact_phone.setEnabled(false);
        et_contact_address.setEnabled(false);
    }

    @Override
    protected void setListener() {
        // Hiding the submit button and the area arrow leaves the page read-only, though their
        // click handling still exists in onClick.
        findViewById(R.id.tv_add_bank_commit).setVisibility(View.GONE);
        findViewById(R.id.iv_select_arrow).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The default is true, so a missing extra still loads the record; only an explicit false
        // leaves the form empty.
        if (getIntent().getBooleanExtra("reverify", true)) {

            HashMap<String, String> objectHashMap = new HashMap<>();
            NetWorks.Companion.getMyManageSystemInfo(objectHashMap, new CommonObserver<CommonBean<MyManageSystemInfo>>() {
                @Override
                public void onSuccess(CommonBean<MyManageSystemInfo> bean) {
                    AuthInfo auth = bean.getObject().auth;
                    // authType comes as a numeric string, "1" or "2"; parsing it both stores the
                    // type for submission and shows only that type's icon and label.
                    select(verifyType = Integer.parseInt(auth.authType));
                    et_company_name.setText(auth.companyName);
                    et_contact_name.setText(auth.linkman);
                    et_contact_phone.setText(auth.phone);
                    tv_province_city.setText(auth.address);
                    et_contact_address.setText(auth.addressDetail);

                    license = auth.license;
                    idCard1 = auth.idCard1;
                    idCard2 = auth.idCard2;
                    idCard3 = auth.idCard3;

                    // Each saved URL is loaded into its slot, and the hint label over that slot is
                    // hidden because a photo now fills it.
                    JustGlide.justGlide(getMActivity(), idCard1, iv_id_card_front);
                    tv_id_front.setVisibility(View.GONE);
                    JustGlide.justGlide(getMActivity(), idCard2, iv_id_card_back);
                    tv_id_back.setVisibility(View.GONE);
                    JustGlide.justGlide(getMActivity(), idCard3, iv_id_card_people);
                    tv_id_people_front.setVisibility(View.GONE);
                    JustGlide.justGlide(getMActivity(), license, iv_business_license);
                    tv_business_license.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String message) {
                    MyUtils.showToast(getMActivity(), message);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and its label share one case, so a tap on either picks the same type.
            case R.id.iv_type_person:   //个人
            case R.id.tv_type_person:
                select(verifyType = 1);
                break;
            case R.id.iv_type_company:  //公司
            case R.id.tv_type_company:
                select(verifyType = 2);
                break;
            // `way` must be set before selectImage, because upLoad later reads it to decide which
            // field and view get the result.
            case R.id.iv_id_card_front:   //身份证正面照片
                way = 0;
                selectImage(false);
                break;
            case R.id.iv_id_card_back:  //身份证反面照片
                way = 1;
                selectImage(false);
                break;
            case R.id.iv_id_card_people: //手持身份证照片
                way = 2;
                selectImage(false);
                break;
            case R.id.iv_business_license: //公司营业执照
                way = 3;
                selectImage(false);
                break;
            case R.id.ll_select_province_city:  //所在区域
                // The first tap fetches the tree and opens the dialog from the callback; later
                // taps reuse the lists built by calc.
                if (provinceBeans == null) {
                    getAllArea();
                } else {
                    showSelectAreaDialog();
                }
                break;
            case R.id.tv_add_bank_commit:   //提交
                // Checks run in order and stop at the first failure with its own toast; trimming
                // makes whitespace-only input count as empty. All four photos are required,
                // including the license when verifyType is 1.
                if (TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入公司/个人名称");
                    return;
                } else if (TextUtils.isEmpty(et_contact_name.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入联系人");
                    return;
                } else if (TextUtils.isEmpty(et_contact_phone.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入联系方式");
                    return;
                } else if (TextUtils.isEmpty(et_contact_address.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请输入详细地址");
                    return;
                } else if (TextUtils.isEmpty(tv_province_city.getText().toString().trim())) {
                    MyUtils.showToast(getMActivity(), "请选择公司地址/住址");
                    return;
                }else if(TextUtils.isEmpty(license)){
                    MyUtils.showToast(getMActivity(), "请上传营业执照照片");
                    return;
                }else if(TextUtils.isEmpty(idCard1)){
                    MyUtils.showToast(getMActivity(), "请上传身份证正面照片");
                    return;
                }else if(TextUtils.isEmpty(idCard2)){
                    MyUtils.showToast(getMActivity(), "请上传身份证反面照片");
                    return;
                }else if(TextUtils.isEmpty(idCard3)){
                    MyUtils.showToast(getMActivity(), "请上传手持身份证正面照片");
                    return;
                }

                commit_info();
                break;
        }
    }

    private void commit_info() {
        //authType  认证类型1个人 2 公司
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // authType follows the rule above: 1 personal, 2 company.
        stringStringHashMap.put("authType", String.valueOf(verifyType));
        stringStringHashMap.put("companyName", et_company_name.getText().toString().trim());
        // linkman and phone are sent as typed, without the trim used for the other text fields.
        stringStringHashMap.put("linkman", et_contact_name.getText().toString());
        stringStringHashMap.put("phone", et_contact_phone.getText().toString());
        stringStringHashMap.put("address", tv_province_city.getText().toString().trim());
        stringStringHashMap.put("addressDetail", et_contact_address.getText().toString().trim());
        stringStringHashMap.put("license", license);
        stringStringHashMap.put("idCard1", idCard1);
        stringStringHashMap.put("idCard2", idCard2);
        stringStringHashMap.put("idCard3", idCard3);

        NetWorks.Companion.systemAuth(stringStringHashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                MyUtils.showToast(getMActivity(), bean.getInfo());
                // Event code 15 is posted before finish so listeners can react to the new
                // submission.
                EventBus.getDefault().post(new MessageEvent(15));
                finish();
            }

            @Override
            public void onFail(String message) {
                MyUtils.showToast(getMActivity(), message);
            }
        });

    }

    private void getAllArea() {
        // The wait dialog is dismissed in both callbacks, so a failed fetch does not leave it on
        // screen.
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        NetWorks.Companion.getAllArea(hashMap, new CommonObserver<CommonBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProvinceBean>> bean) {
                waitDialog.dismiss();
                provinceBeans = bean.getObject();
                // calc must run before the dialog, because the picker reads the name lists it
                // fills.
                calc();

                showSelectAreaDialog();
            }

            @Override
            public void onFail(String message) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), message);
            }
        });

    }

    /**
     * Appends to the lists without clearing them. This is safe because it runs only after the
     * first successful fetch, and provinceBeans is then non-null so later taps skip the fetch.
     */
    private void calc() {
        for (int i = 0; i < provinceBeans.size(); i++) {
            ProvinceBean provinceBean = provinceBeans.get(i);

            List<String> cities = new ArrayList<>();
            List<List<String>> areas = new ArrayList<>();

            // A province with no cities gets one empty city with one empty district, cities [""]
            // and areas [[""]], so every picker column still has an entry at index i.
            if (provinceBean.children == null || provinceBean.children.size() == 0) {
                cities.add("");
                List<String> strings = new ArrayList<>();
                strings.add("");
                areas.add(strings);
            } else {
                for (int j = 0; j < provinceBean.children.size(); j++) {
                    CityBean cityBean = provinceBean.children.get(j);
                    List<String> areaNames = new ArrayList<>();
                    // A city with no districts gets the single district "", keeping areas.get(j)
                    // non-empty for the third column.
                    if (cityBean.children == null || cityBean.children.size() == 0) {
                        areaNames.add("");
                    } else {
                        for (int k = 0; k < cityBean.children.size(); k++) {
                            areaNames.add(cityBean.children.get(k).areaName);
                        }
                    }
                    cities.add(cityBean.areaName);
                    areas.add(areaNames);
                }
            }
            // The three lists are appended together at the end of each pass, so index i points to
            // the same province in all of them.
            provinceNameList.add(provinceBean.areaName);
            cityNameList.add(cities);
            areaNameList.add(areas);
        }
    }

    private void showSelectAreaDialog() {
        // Both overloads only write the joined selection text into the address field; the index
        // arguments are ignored.
        PickerUtils pickerUtils = new PickerUtils(getMActivity(), new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String selectData, int flag, int flag3, int flag2) {
                tv_province_city.setText(selectData);
            }

            @Override
            public void getSelectData(String selectData, int flag, int flag3) {
                tv_province_city.setText(selectData);
            }
        });
        // The title, text colors and the three name lists are passed to the picker, which shows
        // the province, city and district columns.
        pickerUtils.addPicker(getMActivity(), "公司地址/住址", Color.parseColor("#333333"), Color.WHITE, Color.parseColor("#999999"),
                provinceNameList, cityNameList, areaNameList);
    }

    /**
     * Only the chosen type's icon and label stay visible; for example, 2 hides the person icon and
     * label and shows the company pair with the select image.
     */
    private void select(int verifyType) {
        iv_type_person.setImageResource(verifyType == 1 ? R.mipmap.select : R.mipmap.noselect);
        iv_type_person.setVisibility(verifyType == 1 ? View.VISIBLE : View.GONE);
        tv_type_person.setVisibility(verifyType == 1 ? View.VISIBLE : View.GONE);

        iv_type_company.setImageResource(verifyType == 2 ? R.mipmap.select : R.mipmap.noselect);
        iv_type_company.setVisibility(verifyType == 2 ? View.VISIBLE : View.GONE);
        tv_type_company.setVisibility(verifyType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick changes nothing and `way` simply waits
        // for the next pick.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used; a cropped path is preferred when the
                    // picker produced one.
                    String path = selectList.get(0).getCutPath();
                    // not cropped: fall back to the original image
                    if (TextUtils.isEmpty(path)) {
                        path = selectList.get(0).getPath();
                    }
                    MyUtils.log("path:::" + path);
                    upLoad(path);
                }
                break;
        }
    }

    /**
     * The view shows the local file at path, while the field keeps the URL returned by the server,
     * which is what commit_info sends.
     */
    private void upLoad(String path) {
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        FileUploadWorks.upOneImage(getMActivity(), path, "file", new CommonObserver<CommonBean<ImageObject>>() {
            @Override
            public void onSuccess(CommonBean<ImageObject> bean) {
                waitDialog.dismiss();
                // The slot comes from `way` as it is when the response arrives; a value outside 0
                // to 3 stores nothing.
                switch (way) {
                    case 0:   //身份证正面照片
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_front);
                        tv_id_front.setVisibility(View.GONE);
                        idCard1 = bean.getObject().url;
                        break;
                    case 1:  //身份证反面照片
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_back);
                        tv_id_back.setVisibility(View.GONE);
                        idCard2 = bean.getObject().url;
                        break;
                    case 2: //手持身份证照片
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_people);
                        tv_id_people_front.setVisibility(View.GONE);
                        idCard3 = bean.getObject().url;
                        break;
                    case 3://公司营业执照
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_business_license);
                        tv_business_license.setVisibility(View.GONE);
                        license = bean.getObject().url;
                        break;
                }
            }
            @Override
            public void onFail(String message) {
                waitDialog.dismiss();
                MyUtils.showToast(getMActivity(), message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is the AND of all results, so one denial gives false; for example, [GRANTED,
        // DENIED] ends false. An empty array leaves it true.
        boolean granted = true;
        for (int i : grantResults) {
            granted &= (i == PackageManager.PERMISSION_GRANTED);
        }

        if (granted) {
            // Only request code 102 retries image selection, now with selectImage(true); a grant
            // under any other code does nothing.
            if (requestCode == 102) {
                selectImage(true);
            }
        } else {
            Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        }
    }
}
