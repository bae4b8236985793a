/*
 * Collects and submits a bank card: holder name, card number, bank name, the opening province and
 * city, and uploaded photos of the ID card's two sides, an optional third ID photo and the card's
 * front. Launched with an "item" extra, it shows an existing card, which is editable only when its
 * status is "2"; without that extra the form starts empty. Tapping a photo records its slot in
 * way, then onActivityResult hands the picked file to upLoad, which stores the returned URL for
 * that slot. The province and city lists are fetched from the network on first use and reused
 * afterwards.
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
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean;
import com.quanotro.autopartscity.utils.GlideUtils;
import com.quanotro.autopartscity.utils.network.FileUploadWorks;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends BaseActivity2 {
    /**
     * True when the launching Intent set the "cashier" extra; commit then adds the group and shop
     * ids and passes the flag on to addBankCard.
     */
    private boolean cashier;
    private EditText et_user_name, et_bank_number, et_bank_name;
    private TextView tv_province_city, tv_failed_reason, tv_add_bank_commit, tv_id_front,tv_id_back
            ,tv_id_people_front,tv_back_card_front;
    private View ll_reason_layout,ll_select_province_city;
    private ImageView iv_id_card_front, iv_id_card_back, iv_id_card_people, iv_bank_card_front;
    /**
     * Areas from the server, null until the first fetch succeeds; onClick uses this null check to
     * decide between fetching and showing the picker.
     */
    private List<ProvinceBean> provinceBeans;
    /**
     * Parallel lists built by calc: index i of provinceNameList names a province and index i of
     * cityNameList holds that province's city names, which is the shape addPicker receives.
     */
    private List<String> provinceNameList = new ArrayList<>();
    private List<List<String>> cityNameList = new ArrayList<>();
    /**
     * Photo slot the next upload fills: 0 is the ID front, 1 the ID back, 2 the third ID photo and
     * 3 the bank card front; it is read when the upload succeeds.
     */
    private int way;
    /**
     * Card opened through the "item" extra, null when adding a new card; when it is set, commit
     * sends its bankCardId.
     */
    private AccountItem accountItem;
    /**
     * Server URLs of the photos, taken from accountItem or from upLoad; commit sends these URLs,
     * not the local file paths.
     */
    private String IDCard1, IDCard2, IDCard3, bankCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The field's own value, still false here, is the default when the extra is absent.
        cashier = intent.getBooleanExtra("cashier", cashier);
        setTitleText("添加银行卡");
        et_user_name = findViewById(R.id.et_user_name);
        et_bank_number = findViewById(R.id.et_bank_number);
        et_bank_name = findViewById(R.id.et_bank_name);
        tv_province_city = findViewById(R.id.tv_province_city);
        iv_id_card_front = findViewById(R.id.iv_id_card_front);
        iv_id_card_back = findViewById(R.id.iv_id_card_back);
        iv_id_card_people = findViewById(R.id.iv_id_card_people);
        iv_bank_card_front = findViewById(R.id.iv_bank_card_front);
        ll_reason_layout = findViewById(R.id.ll_reason_layout);
        tv_failed_reason = findViewById(R.id.tv_failed_reason);
        tv_add_bank_commit = findViewById(R.id.tv_add_bank_commit);
        ll_select_province_city = findViewById(R.id.ll_select_province_city);
        tv_id_front = findViewById(R.id.tv_id_front);
        tv_id_back = findViewById(R.id.tv_id_back);
        tv_id_people_front = findViewById(R.id.tv_id_people_front);
        tv_back_card_front = findViewById(R.id.tv_back_card_front);
    }

    @Override
    protected void setListener() {
        iv_id_card_front.setOnClickListener(this);
        iv_id_card_back.setOnClickListener(this);
        iv_id_card_people.setOnClickListener(this);
        iv_bank_card_front.setOnClickListener(this);
        findViewById(R.id.ll_select_province_city).setOnClickListener(this);
        tv_add_bank_commit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("item")) {
            accountItem = (AccountItem) intent.getSerializableExtra("item");
            // Status "2" keeps the form editable, shows the item's reason text and shows the
            // commit button; any other status disables every input and photo slot and hides the
            // button, so the screen is read-only.
            if (accountItem.status.equals("2")){
                setTitleText("修改银行卡");
                ll_reason_layout.setVisibility(View.VISIBLE);
                tv_failed_reason.setText(accountItem.reason);
                tv_add_bank_commit.setVisibility(View.VISIBLE);
            }else {
                setTitleText("银行卡信息");
                et_user_name.setEnabled(false);
                et_bank_number.setEnabled(false);
                et_bank_name.setEnabled(false);
                ll_select_province_city.setEnabled(false);
                iv_id_card_front.setEnabled(false);
                iv_id_card_back.setEnabled(false);
                iv_id_card_people.setEnabled(false);
                iv_bank_card_front.setEnabled(false);
                tv_add_bank_commit.setVisibility(View.GONE);
            }
            et_user_name.setText(accountItem.realName);
            et_bank_number.setText(accountItem.cardNo);
            et_bank_name.setText(accountItem.bankName);
            tv_province_city.setText(accountItem.bankArea);
            // The existing URLs are copied so commit can resend them unchanged if a photo is not
            // replaced; each placeholder label is hidden because its slot now shows an image.
            IDCard1 = accountItem.IDCard1;
            IDCard2 = accountItem.IDCard2;
            IDCard3 = accountItem.IDCard3;
            bankCard = accountItem.bankCard;
            JustGlide.justGlide(getMActivity(),IDCard1,iv_id_card_front);
            tv_id_front.setVisibility(View.GONE);
            JustGlide.justGlide(getMActivity(),IDCard2,iv_id_card_back);
            tv_id_back.setVisibility(View.GONE);
            JustGlide.justGlide(getMActivity(),IDCard3,iv_id_card_people);
            tv_id_people_front.setVisibility(View.GONE);
            JustGlide.justGlide(getMActivity(),bankCard,iv_bank_card_front);
            tv_back_card_front.setVisibility(View.GONE);
        }else {
            // Adding a new card: the form starts empty with the commit button shown.
            tv_add_bank_commit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_id_card_front) {
            way = 0;
            selectImage(true);
        } else if (viewId == R.id.iv_id_card_back) {
            way = 1;
            selectImage(true);
        } else if (viewId == R.id.iv_id_card_people) {
            way = 2;
            selectImage(true);
        } else if (viewId == R.id.iv_bank_card_front) {
            way = 3;
            selectImage(true);
        } else if (viewId == R.id.ll_select_province_city) {
            if (provinceBeans == null) {
                getAllArea();
            } else {
                showSelectAreaDialog();
            }
        } else if (viewId == R.id.tv_add_bank_commit) {
            // The checks run in order and stop at the first failure with a toast; the third ID
            // photo is not checked, and commit sends it only when present.
            if (TextUtils.isEmpty(et_user_name.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请输入持卡人姓名");
                return;
            }

            if (TextUtils.isEmpty(et_bank_number.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请输入卡号");
                return;
            }

            // A trimmed number shorter than 16 characters is rejected, so 15 digits fail while 16
            // or 19 pass; no other format check is made.
            if (et_bank_number.getText().toString().trim().length() < 16){
                MyUtils.showToast(getMActivity(),"请输入正确的银行卡号");
                return;
            }

            if (TextUtils.isEmpty(et_bank_name.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请输入银行名称");
                return;
            }

            if (TextUtils.isEmpty(tv_province_city.getText().toString().trim())){
                MyUtils.showToast(getMActivity(),"请选择开户省市");
                return;
            }

            if (TextUtils.isEmpty(IDCard1)){
                MyUtils.showToast(getMActivity(),"请上传身份证正面照片");
                return;
            }

            if (TextUtils.isEmpty(IDCard2)){
                MyUtils.showToast(getMActivity(),"请上传身份证反面照片");
                return;
            }

            if (TextUtils.isEmpty(bankCard)){
                MyUtils.showToast(getMActivity(),"请上传银行卡正面照片");
                return;
            }

            commit();
        }
    }

    /**
     * Fetches the area tree with an empty parameter map, then fills the picker lists and opens the
     * picker; on failure the dialog closes, the server message is shown, and provinceBeans stays
     * null, so the next tap fetches again.
     */
    private void getAllArea() {
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        HashMap<String, String> map = new HashMap<>();
        NetWorks.Companion.getAllArea(map, new CommonObserver<CommonBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<ProvinceBean>> bean) {
                waitDialog.dismiss();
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

    /**
     * Flattens provinceBeans into the two picker lists, appending rather than replacing. A
     * province without children gets a single empty city name so its city column still has an
     * entry: provinces A with cities x and y, and B with none, give [A, B] and [[x, y], [""]].
     */
    private void calc() {
        ProvinceBean bean;
        for (int i = 0; i < provinceBeans.size(); i++) {
            bean = provinceBeans.get(i);
            List<String> cityName = new ArrayList<>();
            if (bean.children == null || bean.children.size() == 0) {
                cityName.add("");
            } else {
                for (int j = 0; j < bean.children.size(); j++) {
                    cityName.add(bean.children.get(j).areaName);
                }
            }

            provinceNameList.add(bean.areaName);
            cityNameList.add(cityName);
        }
    }

    /**
     * Only the three-argument callback acts; the string it receives becomes the displayed area,
     * which commit later sends as bankArea.
     */
    private void showSelectAreaDialog() {
        new PickerUtils(getMActivity(), new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String city, int state, int cityId, int districtId) {

            }

            @Override
            public void getSelectData(String city, int state, int cityId) {
                tv_province_city.setText(city);
            }
        }).addPicker(getMActivity(), "选择开户省市", Color.parseColor("#333333"), Color.WHITE, Color.parseColor("#999999"), provinceNameList, cityNameList);
    }

    /**
     * Builds the request from the trimmed form values and the stored photo URLs.
     */
    private void commit() {
        HashMap<String, String> map = new HashMap<>();
        // bankCardId is sent only when an existing card was opened through the "item" extra.
        if (accountItem != null){
            map.put("bankCardId",accountItem.bankCardId);
        }
        map.put("realName", et_user_name.getText().toString().trim());
        map.put("bankName", et_bank_name.getText().toString().trim());
        map.put("cardNo", et_bank_number.getText().toString().trim());
        map.put("bankArea", tv_province_city.getText().toString().trim());
        map.put("IDCard1", IDCard1);
        map.put("IDCard2", IDCard2);
        if (!TextUtils.isEmpty(IDCard3)) {
            map.put("IDCard3", IDCard3);
        }
        map.put("bankCard", bankCard);

        // In the cashier flow, the group and shop ids come from SpUtils, with an empty string when
        // either is not stored.
        if (cashier) {
            map.put("groupId", SpUtils.getString(AutoPartsApplication.instance, "groupId", ""));
            map.put("shopId", SpUtils.getString(AutoPartsApplication.instance, "shopId", ""));
        }

        NetWorks.Companion.addBankCard(map, cashier, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                // On success, the server's info text is shown, a MessageEvent with code 11 is
                // posted on the default EventBus for any subscriber, and the screen closes.
                MyUtils.showToast(getMActivity(), bean.getInfo());
                EventBus.getDefault().post(new MessageEvent(11));
                finish();
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(getMActivity(), msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, and the slot keeps its current image and URL.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both request codes are handled the same way: the cropped path of the first selected item (or
        // its own path when it was not cropped) is uploaded. At least one item is assumed.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            String path = result.get(0).getCutPath();
            if (TextUtils.isEmpty(path)) {
                path = result.get(0).getPath();
            }
            upLoad(path);

        }

        if (requestCode == 909) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            String path = result.get(0).getCutPath();
            if (TextUtils.isEmpty(path)) {
                path = result.get(0).getPath();
            }
            upLoad(path);
        }
    }

    /**
     * Shows a wait dialog while the local file uploads under the form field name "file". On
     * success, the local file is shown in the slot chosen by way and the URL from the response is
     * stored there; a way outside 0 to 3 only closes the dialog. On failure, nothing is stored.
     */
    private void upLoad(String path) {
        WaitDialog waitDialog = new WaitDialog(getMActivity());
        waitDialog.show();
        FileUploadWorks.upOneImage(getMActivity(), path, "file", new CommonObserver<CommonBean<ImageObject>>() {
            @Override
            public void onSuccess(CommonBean<ImageObject> bean) {
                waitDialog.dismiss();
                switch (way) {
                    case 0:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_front);
                        tv_id_front.setVisibility(View.GONE);
                        IDCard1 = bean.getObject().url;
                        break;

                    case 1:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_back);
                        tv_id_back.setVisibility(View.GONE);
                        IDCard2 = bean.getObject().url;
                        break;

                    case 2:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_id_card_people);
                        tv_id_people_front.setVisibility(View.GONE);
                        IDCard3 = bean.getObject().url;
                        break;

                    case 3:
                        GlideUtils.loadImageView(getMActivity(), new File(path), iv_bank_card_front);
                        tv_back_card_front.setVisibility(View.GONE);
                        bankCard = bean.getObject().url;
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
        // A single denial counts as a refusal; an empty grantResults array leaves the flag false
        // and is treated as all granted.
        boolean hasPermissionDismiss = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                hasPermissionDismiss = true;
                break;
            }
        }
        //如果有权限没有被允许
        if (hasPermissionDismiss) {
            Toast.makeText(getMActivity(), "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        } else {
            // Once all permissions are granted, request code 102 restarts image selection with the
            // same argument the photo taps use.
            if (requestCode == 102) {
                selectImage(true);
            }
        }

    }
}
