/*
 * Shows the signed-in user's profile and lets them change the avatar, usual shipping city and
 * repair type, reading and writing AutoPartsApplication.userBean. The screen has no presenter of
 * its own and instead drives four separate presenters, whose results come back through the view
 * interfaces it implements. A new avatar comes from the picture selector once permissions are
 * granted, is previewed in onActivityResult and is then uploaded. The city comes from
 * SelectCityActivity and the repair type from a fetched list shown in a picker, and both are saved
 * through modifyOther. Any field that is already filled is locked, and tapping it offers to dial
 * the support number from TelUsPresenter.
 */
package com.quanotro.autopartscity.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.NicknameModifyBean
import com.quanotro.autopartscity.bean.PCABean
import com.quanotro.autopartscity.bean.TelUsBean
import com.quanotro.autopartscity.bean.TypeItem
import com.quanotro.autopartscity.custom.dialog.BtnTwoDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.NicknameModifyPresenter
import com.quanotro.autopartscity.mvp.presenter.TelUsPresenter
import com.quanotro.autopartscity.mvp.presenter.UploadHeadPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.NicknameModifyView
import com.quanotro.autopartscity.mvp.view.TelUsView
import com.quanotro.autopartscity.mvp.view.UploadHeadView
import com.quanotro.autopartscity.ui.second.mvp.domain.TypeListBean
import com.quanotro.autopartscity.ui.second.mvp.presenter.GetFixTypeListPresenter
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PermissionUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.GlideEngine
import com.quanotro.autopartscity.utils2.PickerUtils

/**
 * Each implemented view interface matches one presenter below, so every presenter reports its
 * results to this activity.
 */
class UserInfoActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), UploadHeadView, NicknameModifyView, TelUsView, ResultView<TypeListBean> {
    private lateinit var uploadHeadPresenter: UploadHeadPresenter
    private lateinit var nicknameModifyPresenter: NicknameModifyPresenter
    private lateinit var typeListPresenter: GetFixTypeListPresenter
    private lateinit var telUsPresenter: TelUsPresenter
    /**
     * Set only from the SelectCityActivity result, and used to fill the city request and the local
     * address.
     */
    private var selectedCityBean: PCABean? = null
    /**
     * Support number used by the locked-field dialog; it stays empty until onGetTelUs delivers it.
     */
    private var phone: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        // The stored userhead value is appended to a fixed resource host to form the avatar URL.
        GlideUtils.loadImageViewCircleImg(this, "http://resource.partsmall.example/" + AutoPartsApplication.userBean?.userhead, findViewById(R.id.iv_user_info_modify_head), R.mipmap.img_default_head)
        findViewById<TextView>(R.id.tv_user_info_modify_name).text = AutoPartsApplication.userBean?.companyName
        // Fetches the support number early so the dialogs can dial it later.
        telUsPresenter.getTelUs()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, unlike the other presenters, so it is ready if the base
        // class calls initData from its onCreate; the others are only used later from clicks and
        // results.
        telUsPresenter=TelUsPresenter(this)
        super.onCreate(savedInstanceState)
        uploadHeadPresenter = UploadHeadPresenter(this)
        nicknameModifyPresenter = NicknameModifyPresenter(this)
        typeListPresenter = GetFixTypeListPresenter(this)
    }

    /**
     * Null because each call goes through the dedicated presenters held in the fields above.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "修改个人资料"
        findViewById<TextView>(R.id.tv_user_info_modify_phone).text = AutoPartsApplication.userBean?.telephone
        // Shows openareaName first; setoperator replaces it with address when one is stored.
        findViewById<TextView>(R.id.tv_user_info_usually_send_city).text = AutoPartsApplication.userBean?.openareaName
        setoperator()
        setFixTYpe()
    }

    /**
     * An empty repairText means no type has been chosen yet, so the row shows its arrow and opens
     * the picker. Otherwise the row is locked behind the support dialog. Calling this again after
     * a pick re-binds the click listener to the locked branch.
     */
    private fun setFixTYpe() {
        if (TextUtils.isEmpty(AutoPartsApplication.userBean?.repairText)) {
            findViewById<ImageView>(R.id.iv_fix_type_arrow).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_change_fix_type).setOnClickListener {
                // The type list is fetched only while mList is null; onCallBack caches it and
                // opens the picker, so later taps reuse the cache.
                if (mList == null) {
                    typeListPresenter.getTypeList()
                } else {
                    showSelectType()
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_user_info_fix_type).text = AutoPartsApplication.userBean?.repairText
            findViewById<ImageView>(R.id.iv_fix_type_arrow).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_change_fix_type).setOnClickListener {
                showNoModifyNicknameDialog("更换维修类型，请联系官方客服！")
            }
        }
    }

    /**
     * Applies the same lock to the shipping city, keyed on address. After a city is chosen,
     * onActivityResult fills address and calls this again, so the row becomes locked.
     */
    private fun setoperator() {
        if (TextUtils.isEmpty(AutoPartsApplication.userBean?.address)) {
            findViewById<LinearLayout>(R.id.ll_change_usually_send_city).setOnClickListener {
                // Request code 100; onActivityResult accepts the reply only with result code 100
                // and a "pcaBean" extra.
                startActivityForResult(Intent(this@UserInfoActivity, SelectCityActivity::class.java), 100)
            }
        } else {
            findViewById<TextView>(R.id.tv_user_info_usually_send_city).text = AutoPartsApplication.userBean?.address
            findViewById<ImageView>(R.id.iv_city_arrow).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_change_usually_send_city).setOnClickListener {
                showNoModifyNicknameDialog("更换常发货地，请联系官方客服！")
            }
        }
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The name row is never editable here and only offers to contact support.
        findViewById<LinearLayout>(R.id.ll_user_info_nick_name).setOnClickListener {
            showNoModifyNicknameDialog("更换名称，请联系官方客服！")
        }
        findViewById<LinearLayout>(R.id.ll_user_info_head).setOnClickListener {
            // Asks for storage and camera permissions; onGrant opens the picture selector and
            // onDenied shows a toast.
            var permissionUtils = PermissionUtils(mActivity)
            permissionUtils.setCallBack(object : PermissionUtils.CallBack {
                override fun onGrant() {
                    // Single image, camera allowed, returned immediately after selection, cropped
                    // to a 1:1 square; the result arrives in onActivityResult under
                    // CHOOSE_REQUEST.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .isSingleDirectReturn(true)
                            .isCamera(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isEnableCrop(true) .setCropDimmedColor(Color.parseColor("#aa000000"))
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }

                override fun onDenied() {
                    Toast.makeText(mActivity, "权限未授权", Toast.LENGTH_LONG).show()
                }
            })
            permissionUtils.startPermission(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA))
        }
    }

    /**
     * Shared by the name, city and repair-type rows; the title gives the reason, and confirming
     * dials the support number in phone.
     */
    private fun showNoModifyNicknameDialog(title: String) {
        var noModifyNicknameDialog = BtnTwoDialog(this, -1)
        noModifyNicknameDialog.show()
        noModifyNicknameDialog.setMsg(title)
        noModifyNicknameDialog.setCancleMsg("取消")
        noModifyNicknameDialog.setConfirmMsg("联系客服")
        noModifyNicknameDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onConfirm() {
                PhoneUtils.callPhone(this@UserInfoActivity,phone)
                noModifyNicknameDialog.dismiss()
            }

            override fun onCancle() {
                noModifyNicknameDialog.dismiss()
            }
        })
    }

    /**
     * Handles three independent replies: 10000 with a "select_result" path list, CHOOSE_REQUEST
     * from the picture selector, and 100 from SelectCityActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            val str = data?.getStringArrayListExtra("select_result")

            GlideUtils.loadImageViewCircleImg(this, str?.get(0), findViewById(R.id.iv_user_info_modify_head), R.mipmap.img_default)
            uploadHeadPresenter.uploadHead(this, str!!.get(0))
        }

            if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Because cropping is on, cutPath is the cropped file; index 0 suffices since the
                // selector is in single mode.
                GlideUtils.loadImageViewCircleImg(this, selectList[0].cutPath, findViewById(R.id.iv_user_info_modify_head), R.mipmap.img_default)
                // The local file is previewed before the upload, and onUploadHead then stores the
                // server's path.
                uploadHeadPresenter.uploadHead(this, selectList[0].cutPath)
            }
        // SelectCityActivity signals success with result code 100 rather than RESULT_OK.
        if (requestCode == 100 && resultCode == 100) {
            selectedCityBean = data?.getSerializableExtra("pcaBean") as PCABean
            findViewById<TextView>(R.id.tv_user_info_usually_send_city).text = selectedCityBean?.areaName
            var paramMap = HashMap<String, String>()
            // Only the area id goes to the server, while the area name is kept locally in address.
            paramMap["openareaId"] = selectedCityBean!!.areaId
            nicknameModifyPresenter.modifyOther(paramMap)
            AutoPartsApplication.userBean?.address = selectedCityBean!!.areaName
            // Re-run now that address is non-empty, so the city row switches to its locked state.
            setoperator()
        }
    }

    override fun onUploadHead(path: String) {
        showToast("头像上传成功")
        // Storing the returned path lets the URL built in initData point at the new image.
        AutoPartsApplication.userBean?.userhead = path
    }

    /**
     * Success callback of NicknameModifyPresenter, which also serves modifyOther. The local
     * userBean fields were already updated before the request was sent.
     */
    override fun modifyNickname(nicknameModifyBean: NicknameModifyBean) {
        showToast("修改成功")
    }

    /**
     * Null until the first onCallBack, which marks the type list as not yet fetched.
     */
    private var mList: List<TypeItem>? = null
    private var selectType: TypeItem? = null
    override fun onCallBack(data: TypeListBean) {
        mList = data.sliderTypeList
        // Opens the picker right away, so the first tap needs only one network round trip.
        showSelectType()
    }

    /**
     * Builds the labels in the same order as mList, so a picker position indexes mList directly;
     * for example, position 2 selects mList[2].
     */
    private fun showSelectType() {
        val textLists: MutableList<String?> = ArrayList()
        for (i in mList!!.indices) {
            textLists.add(mList!![i].text)
        }
        PickerUtils(mActivity) { text, position ->
            selectType = mList!![position]
            // userBean is updated before setFixTYpe runs, so it sees a non-empty repairText and
            // locks the row.
            AutoPartsApplication.userBean?.repairCode = selectType!!.code
            AutoPartsApplication.userBean?.repairText = selectType!!.text
            findViewById<TextView>(R.id.tv_user_info_fix_type).text = text
            val paramMap= HashMap<String, String>()
            paramMap["repairCode"] = selectType!!.code
            paramMap["repairText"] = selectType!!.text
            nicknameModifyPresenter.modifyOther(paramMap)
            setFixTYpe()
        }.addPicker(mActivity, -1, -1, Color.parseColor("#999999"), "确定", "取消", "选择维修类型", textLists)
    }

    override fun onGetTelUs(telUsBean: TelUsBean) {
        // Replaces the empty default that the locked-field dialogs dial.
        phone=telUsBean.contactUs.phoneNo
    }

    /**
     * Shared failure callback for every presenter, which simply shows the message.
     */
    override fun onFail(msg: String) {
        showToast(msg)
    }

    override fun onClick(v: View?) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fold is true only when every entry is PERMISSION_GRANTED; for example, [GRANTED,
        // DENIED] gives false, and an empty array keeps the initial true.
        val result = grantResults.fold(true)
        { acc, next -> acc && (next == PackageManager.PERMISSION_GRANTED) }
        if (result) {
            // Only request code 102 reopens the selector with the same settings as the click
            // handler; other codes do nothing even when granted.
            if (requestCode == 102) {
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isSingleDirectReturn(true)
                        .isCamera(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isEnableCrop(true).setCropDimmedColor(Color.parseColor("#aa000000"))
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        } else {
            Toast.makeText(mActivity, "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show()
        }
    }

}
