/*
 * Registration screen that checks the phone number, requests a verification code, lets the user
 * pick a city in another activity and a repair type in a picker, and submits the form. Each
 * presenter answers through this activity's callbacks (onGetCode, onSuccess, onFail, onCallBack),
 * and those callbacks dismiss the shared loadDialog that was shown before each request. The repair
 * type list is requested in initData, or again when the type field is tapped while no list is
 * held. The countdown timer is built in onCreate, started once a code arrives and cancelled in
 * onDestroy.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.PCABean
import com.quanotro.autopartscity.bean.TypeItem
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.CodePresenter
import com.quanotro.autopartscity.mvp.presenter.RegisterPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.CodeView
import com.quanotro.autopartscity.mvp.view.SuccessView
import com.quanotro.autopartscity.ui.second.mvp.domain.TypeListBean
import com.quanotro.autopartscity.ui.second.mvp.presenter.GetFixTypeListPresenter
import com.quanotro.autopartscity.ui.second.mvp.view.ResultView
import com.quanotro.autopartscity.utils.checkPhone
import com.quanotro.autopartscity.utils.checkPwd
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.PickerUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), SuccessView, CodeView,
    ResultView<TypeListBean> {
    private lateinit var sendCodeCountDownTimer: SendCodeCountDownTimer
    private var code = ""
    private lateinit var registerPresenter: RegisterPresenter
    private lateinit var codePresenter: CodePresenter
    // Set only by onActivityResult and stays null until a city comes back, yet register2
    // dereferences its areaId with !!.
    private var selectedCityBean: PCABean? = null
    private lateinit var typeListPresenter: GetFixTypeListPresenter
    // Null until the first onCallBack, and that null decides whether tapping the type field
    // fetches the list or opens the picker.
    private var sliderTypeList: List<TypeItem>? = null
    private var selectType: TypeItem? = null
    // Type list result: the first delivery only preselects an entry, while any later delivery
    // (from a tap on the field) opens the picker.
    override fun onCallBack(bean: TypeListBean) {
        sliderTypeList = bean.sliderTypeList
        if(initType) {
            initType = false
            // An empty list leaves selectType null, so validateData will block registration.
            if (sliderTypeList!!.isNotEmpty()) {
                selectType = sliderTypeList!![0]
                tv_select_fix_type.text = selectType!!.text
            }
        }else{
            showSelectType()
        }
    }

    // True until the first list arrives. If the fetch in initData fails, the first tap's result is
    // still treated as the silent preselection rather than opening the picker.
    var initType = true
    // Builds the label list in the same order as sliderTypeList so the picker's position indexes
    // straight back into it. It requires sliderTypeList to be non-null.
    private fun showSelectType() {
        val options1Items: MutableList<String> = ArrayList()
        for (i in sliderTypeList!!.indices) {
            options1Items.add(sliderTypeList!![i].text)
        }
        PickerUtils(mActivity) { option1, position ->
            selectType = sliderTypeList!![position]
            tv_select_fix_type.text = option1
        }.addPicker(
            mActivity,
            -1,
            -1,
            Color.parseColor("#999999"),
            "确定",
            "取消",
            "选择维修类型",
            options1Items
        )
    }
    // Creates a 60 s timer ticking each second, which gives the resend countdown on the code
    // button.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerPresenter = RegisterPresenter(this)
        codePresenter = CodePresenter(this)
        sendCodeCountDownTimer = SendCodeCountDownTimer(60 * 1000, 1000)
    }

    override fun getLayoutId() = R.layout.activity_register

    override fun initView() {
        tv_title.text = "注册"
        // initData calls getTypeList on this presenter, so initView must run before initData.
        typeListPresenter = GetFixTypeListPresenter(this)
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Only the phone is validated before asking for a code. The countdown starts later in
        // onGetCode, not here.
        tv_register_get_code.setOnClickListener {
            if (validatePhone()) {
                // A new WaitDialog replaces any earlier reference each time, so the isShowing
                // check is made on the fresh dialog.
                loadDialog = WaitDialog(this)
                if (loadDialog != null && !loadDialog!!.isShowing) {
                    loadDialog!!.show()
                }
                codePresenter.getCode(et_register_phone.text.toString().trim(),"true")
            }
        }
        // Selected state means the password is shown in plain text. setSelection keeps the cursor
        // at the end after the input type changes.
        iv_register_pwd_show.setOnClickListener {
            if (iv_register_pwd_show.isSelected) {
                iv_register_pwd_show.isSelected = false
                et_register_pwd.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                et_register_pwd.setSelection(et_register_pwd.text.toString().length)
            } else {
                iv_register_pwd_show.isSelected = true
                et_register_pwd.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                et_register_pwd.setSelection(et_register_pwd.text.toString().length)
            }
        }
        iv_confirm_pwd_show.setOnClickListener {
            if (iv_confirm_pwd_show.isSelected) {
                iv_confirm_pwd_show.isSelected = false
                et_confirm_pwd.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                et_confirm_pwd.setSelection(et_confirm_pwd.text.toString().length)
            } else {
                iv_confirm_pwd_show.isSelected = true
                et_confirm_pwd.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                et_confirm_pwd.setSelection(et_confirm_pwd.text.toString().length)
            }
        }
        // The "type" extra is 0 here and 1 for the privacy link, and selects which page
        // WebActivity opens.
        tv_register_protocol.setOnClickListener {
            val intent2 = Intent(this, WebActivity::class.java)
            intent2.putExtra("type", 0)
            startActivity(intent2)
        }
        tv_private_protocol.setOnClickListener {
            val intent2 = Intent(this, WebActivity::class.java)
            intent2.putExtra("type", 1)
            startActivity(intent2)
        }
        tv_register_city.setOnClickListener {
            // Request code 100, and onActivityResult also expects result code 100 before reading
            // the city.
            startActivityForResult(
                Intent(this, SelectCityActivity::class.java),100
            )
        }
        tv_select_fix_type.setOnClickListener {
            //显示维修类型
            if(sliderTypeList==null){
                typeListPresenter.getTypeList()
            }else {
                showSelectType()
            }
        }
        tv_register_register.setOnClickListener {
            if (validateData()) {
                loadDialog = WaitDialog(this)
                if (loadDialog != null && !loadDialog!!.isShowing) {
                    loadDialog!!.show()
                }
                // Sends trimmed field texts plus the area id from selectedCityBean and the code
                // and text of selectType.
                registerPresenter.register2(
                    et_register_phone.text.toString().trim()
                    ,
                    et_register_code.text.toString().trim(),
                    et_register_pwd.text.toString().trim(),
                    et_register_company_name.text.toString().trim(),
                    selectedCityBean?.areaId!!, selectType?.code!!, selectType?.text!!
                )
            }
        }
    }

    override fun onClick(v: View?) {

    }

    // Each tick shows whole seconds left, for example 59500 ms becomes "59秒后重发". The button stays
    // disabled until onFinish re-enables it.
    private inner class SendCodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            tv_register_get_code.text = "${millisUntilFinished / 1000}秒后重发"
            tv_register_get_code.isEnabled = false
        }

        override fun onFinish() {
            tv_register_get_code.text = "重新发送"
            tv_register_get_code.isEnabled = true
        }
    }


    // No base presenter. The three presenters are created and held directly by this activity.
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    private fun validatePhone(): Boolean {
        if (TextUtils.isEmpty(et_register_phone.text.toString().trim())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (!checkPhone(et_register_phone.text.toString().trim())) {
            showToast(this, "请输入正确的手机号")
            return false
        }
        return true
    }

    // Checks run in a fixed order, and the first failure shows its toast and returns false. The
    // company name must contain 市 or 县. The code check only rejects fewer than 4 characters, so
    // "12345" passes.
    private fun validateData(): Boolean {
        if (TextUtils.isEmpty(et_register_phone.text.toString().trim())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (!checkPhone(et_register_phone.text.toString().trim())) {
            showToast(this, "请输入正确的手机号")
            return false
        }
        if (TextUtils.isEmpty(et_register_pwd.text.toString().trim())) {
            showToast(this, "请输入密码")
            return false
        }
        if (TextUtils.isEmpty(et_confirm_pwd.text.toString().trim())) {
            showToast(this, "请确认密码")
            return false
        }
        if (et_register_pwd.text.toString().trim() != et_confirm_pwd.text.toString().trim()) {
            showToast(this, "两次密码输入不一致")
            return false
        }
        if (!checkPwd(et_register_pwd.text.toString().trim())) {
            showToast(this, getString(R.string.pwd_tip))
            return false
        }

        if (TextUtils.isEmpty(et_register_company_name.text.toString().trim())) {
            showToast(this, "请输入地区+公司名称")
            return false
        }
        if(!et_register_company_name.text.toString().trim().contains("市")
            &&!et_register_company_name.text.toString().trim().contains("县")
        ){
            showToast(this, "请输入地区+公司名称并包含市或县")
            return false
        }
        if (TextUtils.isEmpty(et_register_code.text.toString().trim())) {
            showToast(this, "请输入验证码")
            return false
        }
        if (et_register_code.text.toString().trim().length<4) {
            showToast(this, "请输入4位验证码")
            return false
        }
        // Checks the city label's text, not whether selectedCityBean is set.
        if (TextUtils.isEmpty(tv_register_city.text.toString())) {
            showToast(this, "请选择常发货地区")
            return false
        }
        // Both the chosen item and the displayed label must be present.
        if (selectType==null) {
            showToast(this, "请选维修类型")
            return false
        }
        if (TextUtils.isEmpty(tv_select_fix_type.text.toString())) {
            showToast(this, "请选择维修类型")
            return false
        }
        if (!cb_register_protocol.isChecked) {
            showToast(this, "请阅读并同意《用户协议》及《隐私政策》")
            return false
        }
        return true
    }

    override fun initData() {
        typeListPresenter.getTypeList()
    }

    // Only a result with both request and result code 100 is read. The extra is cast without a
    // null check.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == 100) {
            selectedCityBean = data?.getSerializableExtra("pcaBean") as PCABean
            tv_register_city.text = selectedCityBean?.areaName
        }
    }

    // Registration succeeded, so the screen closes after showing the message.
    override fun onSuccess(msg: String) {
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog!!.dismiss()
        }
        showToast(this,msg)
        finish()

    }

    // The countdown starts only after a code was sent. On failure the button stays enabled for a
    // retry.
    override fun onGetCode(code: String) {
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog!!.dismiss()
        }
        this.code = code
       sendCodeCountDownTimer.start()
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks from touching this activity's views after it is
        // destroyed.
        sendCodeCountDownTimer.cancel()
        super.onDestroy()
    }

    // Shared failure path: it dismisses the dialog and shows the message but keeps the screen
    // open, so the user can retry.
    override fun onFail(msg: String) {
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog!!.dismiss()
        }
        showToast(this,msg)
    }

}
