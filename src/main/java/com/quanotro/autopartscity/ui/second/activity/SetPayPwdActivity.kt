/*
 * Sets or resets the trading password after the phone is verified by a code. The "type" extra
 * picks the title: 0 or a missing extra means set, anything else means reset. The get-code button
 * checks the phone and asks CodePresenter for a code. onGetCode stores the returned code and
 * starts a 60-second countdown that disables the button. The confirm button runs validateData over
 * the phone, code, new password and repeated password, then sends the phone, code and password
 * through UpdatePwdPresenter. A success shows the message and closes the screen, while either
 * presenter's failure only shows a toast.
 */
package com.quanotro.autopartscity.ui.second.activity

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
import com.quanotro.autopartscity.ui.activity.BaseActivity
import com.quanotro.autopartscity.utils.checkPhone
import com.quanotro.autopartscity.utils.checkPwd
import com.quanotro.autopartscity.utils.showToast

class SetPayPwdActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), CodeView,
    UpdataPwdView {

    /**
     * Created in onCreate and cancelled in onDestroy, so ticks stop touching views after the
     * activity is gone.
     */
    private lateinit var sendCodeCountDownTimer: SendCodeCountDownTimer

    private lateinit var codePresenter: CodePresenter
    private lateinit var updatePwdPresenter: UpdatePwdPresenter
    /**
     * Holds the code returned by the last onGetCode.
     */
    private var code = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 60000 ms in total with 1000 ms ticks gives about sixty label updates.
        sendCodeCountDownTimer = SendCodeCountDownTimer(60000, 1000)

        // Both presenters report to this activity through its CodeView and UpdataPwdView
        // callbacks.
        codePresenter = CodePresenter(this)
        updatePwdPresenter = UpdatePwdPresenter(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_set_pay_pwd
    }

    override fun initView() {
        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_title).text = "设置交易密码"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "重置交易密码"
        }
        findViewById<TextView>(R.id.tv_notice_pwd).text = "请输入六位数字密码"
    }

    override fun initData() {

    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_forget_pwd_get_code).setOnClickListener {
            // Only the phone is checked before a code is requested.
            if (validatePhone()) {
                codePresenter.getCode(
                    findViewById<EditText>(R.id.et_forget_pwd_phone).text.toString().trim()
                )
            }
        }

        findViewById<TextView>(R.id.tv_forget_pwd_confirm).setOnClickListener {
            if (validateData()) {
                updatePwdPresenter.updatePayPwd(
                    findViewById<EditText>(R.id.et_forget_pwd_phone).text.toString().trim(),
                    findViewById<EditText>(R.id.et_forget_pwd_code).text.toString().trim(),
                    findViewById<EditText>(R.id.et_forget_pwd_new_pwd).text.toString().trim()
                )
            }
        }
    }

    /**
     * Left empty; clicks are handled by the listeners set in setListener.
     */
    override fun onClick(v: View) {
    }


    /**
     * An inner class, so its callbacks can reach the activity's findViewById.
     */
    private inner class SendCodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * When the countdown ends, the button becomes clickable again with a resend label.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_forget_pwd_get_code).text = "重新发送"
            findViewById<TextView>(R.id.tv_forget_pwd_get_code).isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 59500 ms remaining shows 59.
            findViewById<TextView>(R.id.tv_forget_pwd_get_code).text =
                "${millisUntilFinished / 1000}秒后重发"
            findViewById<TextView>(R.id.tv_forget_pwd_get_code).isEnabled = false
        }
    }

    /**
     * The countdown starts only after the server returns a code, so a failed request leaves the
     * button enabled for a retry.
     */
    override fun onGetCode(code: String) {
        this.code = code
        sendCodeCountDownTimer.start()
    }

    override fun onUpdatePwd(msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * A shared failure callback for both the code request and the password update.
     */
    override fun onFail(msg: String) {
        showToast(msg)
    }

    override fun onDestroy() {
        sendCodeCountDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Returns no presenter; requests go through the two presenters created in onCreate.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }


    private fun validatePhone(): Boolean {
        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.et_forget_pwd_phone).text.toString().trim()
            )
        ) {
            showToast("请输入手机号")
            return false
        }

        if (!checkPhone(findViewById<EditText>(R.id.et_forget_pwd_phone).text.toString().trim())) {
            showToast("请输入正确的手机号")
            return false
        }

        return true
    }

    /**
     * Checks run in order and stop at the first failure with its own toast. For example, a valid
     * phone and a 3-character code stop at the length check, before any password is read.
     */
    private fun validateData(): Boolean {
        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.et_forget_pwd_phone).text.toString().trim()
            )
        ) {
            showToast("请输入手机号")
            return false
        }

        if (!checkPhone(
                findViewById<EditText>(R.id.et_forget_pwd_phone).text.toString().trim()
            )
        ) {
            showToast("请输入正确的手机号")
            return false
        }

        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.et_forget_pwd_code).text.toString().trim()
            )
        ) {
            showToast("请输入验证码")
            return false
        }
        // Only a minimum length is enforced, so a 5-character code also passes.
        if (findViewById<EditText>(R.id.et_forget_pwd_code).text.toString().trim().length < 4
        ) {
            showToast("请输入4位验证码")
            return false
        }

        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.et_forget_pwd_new_pwd).text.toString().trim()
            )
        ) {
            showToast("请输入密码")
            return false
        }

        if (!checkPwd(
                findViewById<EditText>(R.id.et_forget_pwd_new_pwd).text.toString().trim()
            )
        ) {
            showToast("请输入六位数字密码")
            return false
        }
        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.et_forget_pwd_new_pwd_again).text.toString().trim()
            )
        ) {
            showToast("请再次输入密码")
            return false
        }
        // Both fields are trimmed before comparing, so surrounding spaces do not cause a mismatch.
        if (findViewById<EditText>(R.id.et_forget_pwd_new_pwd).text.toString().trim() !=
            findViewById<EditText>(R.id.et_forget_pwd_new_pwd_again).text.toString().trim()
        ) {
            showToast("两次输入的密码不一致")
            return false
        }

        return true
    }
}
