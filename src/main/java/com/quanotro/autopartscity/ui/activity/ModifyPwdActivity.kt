/*
 * Lets a user change their password by confirming a verification code sent for their phone number.
 * Creating the screen builds a 60-second countdown timer and two presenters. The get-code button
 * checks the phone field and asks CodePresenter for a code, and the onGetCode callback stores that
 * code and starts the countdown. The confirm button runs validateData, which needs the stored
 * code, before UpdatePwdPresenter sends the phone, code and new password. onUpdatePwd then shows
 * the result and closes the screen, while failures from either presenter arrive in onFail as a
 * toast.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.CodePresenter
import com.quanotro.autopartscity.mvp.presenter.UpdatePwdPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.CodeView
import com.quanotro.autopartscity.mvp.view.UpdataPwdView
import com.quanotro.autopartscity.utils.checkPhone
import com.quanotro.autopartscity.utils.checkPwd
import com.quanotro.autopartscity.utils.showToast

/**
 * Description 修改密码Activity
 */
class ModifyPwdActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), CodeView,UpdataPwdView {
    private lateinit var sendCodeCountDownTimer: SendCodeCountDownTimer
    private lateinit var codePresenter: CodePresenter
    /**
     * Holds the code delivered by onGetCode. It stays empty until then, so validateData rejects
     * every non-empty code entry made before a code has arrived.
     */
    private var code = ""
    private lateinit var updatePwdPresenter: UpdatePwdPresenter
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="修改密码"
        // Prefills the phone field from the logged-in user. If userBean is null, the field is left
        // for the user to type.
        findViewById<EditText>(R.id.et_pwd_modify_phone).setText(AutoPartsApplication.userBean?.telephone)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs 60000 ms in total with 1000 ms steps, so the button label counts down about once a
        // second for one minute.
        sendCodeCountDownTimer = SendCodeCountDownTimer(60000, 1000)
        codePresenter = CodePresenter(this)
        updatePwdPresenter=UpdatePwdPresenter(this)
    }
    override fun getLayoutId(): Int =R.layout.activity_modify_pwd
    override fun createPresenter(): BasePersenter<BaseView>? = null
    private inner class SendCodeCountDownTimer : CountDownTimer{
        constructor( millisInFuture : Long,  countDownInterval : Long) : super(millisInFuture, countDownInterval){

        }
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_modify_pwd_get_code).text= "重新发送"
            findViewById<TextView>(R.id.tv_modify_pwd_get_code).isEnabled =true
        }
        override fun onTick(millisUntilFinished: Long) {
            // Shows the whole seconds remaining, with the remainder dropped: 45300 ms shows
            // "45秒后重发". The button is disabled on each tick and only onFinish enables it again.
            findViewById<TextView>(R.id.tv_modify_pwd_get_code).text= (millisUntilFinished/1000).toString() + "秒后重发"
            findViewById<TextView>(R.id.tv_modify_pwd_get_code).isEnabled =false
        }
    }
    override fun initData() {
    }
    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_modify_pwd_get_code).setOnClickListener {
            if (validatePhone()) {
                codePresenter.getCode(findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString().trim())
            }
        }
        findViewById<TextView>(R.id.tv_modify_pwd_confirm).setOnClickListener {
            if (validateData()){
                updatePwdPresenter.updatePwd(findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString().trim(),findViewById<EditText>(R.id.et_pwd_modify_code).text.toString().trim(),findViewById<EditText>(R.id.et_pwd_modify_new_pwd).text.toString().trim())
            }
        }
    }

    /**
     * Checks only the phone field, first for emptiness and then for format via checkPhone, and
     * shows the message for the first failure. It runs before a code is requested.
     */
    private fun validatePhone(): Boolean {
        var flag =true
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString().trim())){
            showToast(this,"请输入手机号")
            flag =false
        }else if (!checkPhone(findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString().trim())){
            showToast(this,"请输入正确的手机号")
            flag =false
        }
        return flag
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one toast appears.
     * The order is: phone, code present, code equal to the stored one, new password, confirmation
     * present, match, then the checkPwd rules. Trimmed text is compared, so leading and trailing
     * spaces do not count.
     */
    private fun validateData(): Boolean {
        var flag =true
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString().trim())){
            showToast(this,"请输入手机号")
            flag =false
        }else if (!checkPhone(findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString().trim())){
            showToast(this,"请输入正确的手机号")
            flag =false
        }else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_pwd_modify_code).text.toString().trim())){
            showToast(this,"请输入验证码")
            flag =false
        }else if (findViewById<EditText>(R.id.et_pwd_modify_code).text.toString().trim()!=code){
            showToast(this,"验证码输入不正确")
            flag =false
        }else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_pwd_modify_new_pwd).text.toString().trim())){
            showToast(this,"请输入密码")
            flag =false
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_forget_pwd_new_pwd_again).text.toString().trim())){
            showToast(this,"请输入确认密码")
            flag =false
        } else if (findViewById<EditText>(R.id.et_pwd_modify_new_pwd).text.toString().trim()!=findViewById<EditText>(R.id.et_forget_pwd_new_pwd_again).text.toString().trim()){
            showToast(this,"两次输入的密码不一致")
            flag =false
        } else if (!checkPwd(findViewById<EditText>(R.id.et_pwd_modify_new_pwd).text.toString().trim())){
            showToast(this,getString(R.string.pwd_tip))
            flag =false
        }
        return flag
    }

    override fun onClick(p0: View?) {
    }
    /**
     * Called when the code request succeeds. The timer starts only here, so a failed request
     * leaves the get-code button enabled.
     */
    override fun onGetCode(code : String) {
        this.code =code
        sendCodeCountDownTimer.start()
    }
    override fun onFail(msg : String) {
        showToast(this,msg)
    }
    override fun onUpdatePwd(msg: String) {
        showToast(this,msg)
        finish()
    }
    /**
     * Cancels the timer before the screen is destroyed so that no later tick or finish writes to
     * this screen's views.
     */
    override fun onDestroy() {
        sendCodeCountDownTimer.cancel()
        super.onDestroy()
    }
}
