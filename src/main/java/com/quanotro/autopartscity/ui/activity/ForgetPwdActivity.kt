/*
 * Resets a forgotten password: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. Each button click first runs local validation,
 * which shows a toast for the first failing check and stops; only valid input reaches
 * CodePresenter or UpdatePwdPresenter. The presenters report back through onGetCode, onUpdatePwd
 * and onFail, which this activity implements as their views. A successful code request starts a
 * 60-second countdown that keeps the get-code button disabled until it ends.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.CodePresenter
import com.quanotro.autopartscity.mvp.presenter.UpdatePwdPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.CodeView
import com.quanotro.autopartscity.mvp.view.UpdataPwdView
import com.quanotro.autopartscity.utils.checkPhone
import com.quanotro.autopartscity.utils.checkPwd
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.activity_forget_pwd.*

/**
 * 忘记密码
 */
class ForgetPwdActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), CodeView, UpdataPwdView{
    /** 获取验证码presenter */
    private lateinit var codePresenter: CodePresenter
    /** 倒计时 */
    private lateinit var sendCodeCountDownTimer: SendCodeCountDownTimer
    /** 修改密码presenter */
    private lateinit var updatePwdPresenter: UpdatePwdPresenter
    /** 验证码 */
    private var code: String = ""

    // Builds the timer and both presenters, passing this activity as their view so results arrive
    // in the callbacks below.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 创建60秒,间隔是1秒的倒计时
        sendCodeCountDownTimer = SendCodeCountDownTimer(60000,1000)
        // 获取验证码
        codePresenter = CodePresenter(this)
        // 修改密码
        updatePwdPresenter = UpdatePwdPresenter(this)
    }

    // Cancels the countdown first so no later tick or finish updates the button after the activity
    // is gone.
    override fun onDestroy() {
        // 停止倒计时
        sendCodeCountDownTimer.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView() {
        tv_title.text = "忘记密码"
    }

    override fun setListener() {
        // Back simply closes the screen without any request.
        iv_back.setOnClickListener { finish() }

        // 获取验证码
        tv_forget_pwd_get_code.setOnClickListener {
            // 验证手机号
            if(validatePhone()){
                // 获取验证码
                codePresenter.getCode(et_forget_pwd_phone.text.toString().trim() )
            }
        }
        // 确定
        tv_forget_pwd_confirm.setOnClickListener {
            // 验证数据
            if(validateData()){
                // Sends the same trimmed values that validateData checked; only the first password
                // field is sent because the two were already confirmed equal.
                updatePwdPresenter.updatePwd(et_forget_pwd_phone.text.toString().trim(),
                    et_forget_pwd_code.text.toString().trim(),
                    et_forget_pwd_new_pwd.text.toString().trim())
            }
        }
    }

    override fun initData() {

    }

    override fun onClick(v: View) {

    }

    /**
     * 自定义倒计时内部类
     */
    private inner class SendCodeCountDownTimer(millisInFuture: Long,
                                               countDownInterval: Long
    ): CountDownTimer(millisInFuture, countDownInterval){
        // 计时完毕时触发
        override fun onFinish() {
            // At the end of the countdown the button is re-enabled and relabelled as resend.
            tv_forget_pwd_get_code.text = "重新发送"
            tv_forget_pwd_get_code.isEnabled = true
        }

        // 计时过程显示
        override fun onTick(millisUntilFinished: Long) {
            // Integer division turns milliseconds into whole seconds, e.g. 45300 gives "45秒后重发";
            // disabling on each tick keeps the button unclickable for the whole countdown.
            tv_forget_pwd_get_code.text = (millisUntilFinished / 1000).toString() + "秒后重发"
            tv_forget_pwd_get_code.isEnabled = false
        }
    }

    // Returns null because this screen keeps its own two presenters instead of the base-class one.
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    /**
     * 验证手机号
     */
    private fun validatePhone(): Boolean {
        // Empty input is checked before the format so it gets its own message.
        if(TextUtils.isEmpty(et_forget_pwd_phone.text.toString().trim())){
            showToast(this, "请输入手机号")
            return false
        }
        if(!checkPhone(et_forget_pwd_phone.text.toString().trim())){
            showToast(this, "请输入正确的手机号")
            return false
        }
        return true
    }

    /**
     * 验证数据
     */
    private fun validateData(): Boolean {
        // Checks run in a fixed order (phone, code, password, confirmation) and the first failure
        // alone is reported.
        if(TextUtils.isEmpty(et_forget_pwd_phone.text.toString().trim())){
            showToast(this, "请输入手机号")
            return false
        }
        if(!checkPhone(et_forget_pwd_phone.text.toString().trim())){
            showToast(this, "请输入正确的手机号")
            return false
        }
        if(TextUtils.isEmpty(et_forget_pwd_code.text.toString().trim())){
            showToast(this, "请输入验证码")
            return false
        }
        // Only codes shorter than 4 characters are rejected, so "123" fails while "12345" passes
        // this check.
        if(et_forget_pwd_code.text.toString().trim().length < 4){
            showToast(this, "请输入4位验证码")
            return false
        }
        if(TextUtils.isEmpty(et_forget_pwd_new_pwd.text.toString().trim())){
            showToast(this, "请输入密码")
            return false
        }
        if(!checkPwd(et_forget_pwd_new_pwd.text.toString().trim())){
            showToast(this, getString(R.string.pwd_tip))
            return false
        }
        if(TextUtils.isEmpty(et_forget_pwd_new_pwd_again.text.toString().trim())){
            showToast(this, "请再次输入密码")
            return false
        }
        // Both sides are trimmed, so "abc " and "abc" count as matching.
        if(et_forget_pwd_new_pwd.text.toString().trim()
            != et_forget_pwd_new_pwd_again.text.toString().trim()){
            showToast(this, "两次输入的密码不一致")
            return false
        }
        return true
    }

    // Stores the returned code and starts the countdown only after the request succeeds.
    override fun onGetCode( code: String) {
        this.code = code
        // 启动倒计时
        sendCodeCountDownTimer.start()
    }

    // Shows the server message and closes the screen.
    override fun onUpdatePwd(msg: String) {
        showToast(this, msg)
        finish()
    }

    // Shows the failure message; the countdown is not started, so the get-code button stays
    // usable.
    override fun onFail(msg: String) {
        showToast(this, msg)
    }
}
