/*
 * Runs the login screen. It fills the phone and password fields from Preference-backed values,
 * validates input, and passes the credentials to LoginPresenter, which answers through onLogin or
 * onFail. On success it stores the user's ids on AutoPartsApplication, saves the account and
 * password, and sets the push alias and chat login. It then posts EventLoginMsg and opens
 * MainActivity. A "flag" extra clears the application's user state and shows a one-button notice.
 * EventBus registration spans onCreate to onDestroy, so a register event closes the screen.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.flyco.dialog.widget.NormalDialog
import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.EventLoginMsg
import com.quanotro.autopartscity.bean.EventLogoutSystemMsg
import com.quanotro.autopartscity.bean.EventRegisterMsg
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.LoginPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.LoginView
import com.quanotro.autopartscity.utils.Preference
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.checkPhone
import com.quanotro.autopartscity.utils.checkPwd
import com.quanotro.autopartscity.utils.showToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), LoginView {

    /**
     * Both properties read and write persistent storage under these keys, defaulting to an empty
     * string; initView reads them and onLogin writes them.
     */
    var currentAccount by Preference("cureent_accunt", "")
    var currentPwd by Preference("current_pwd", "")
    private lateinit var loginPresenter: LoginPresenter
    /**
     * Kept so that showTicktDialog can skip building a second notice while one is still visible.
     */
    private var dialog: NormalDialog?= null
    /**
     * Never changed in this class, so every login request passes 1 as its third argument.
     */
    private var loginType = 1
    override fun onClick(v: View?) {

    }

    /**
     * The base presenter slot stays null; the login presenter lives in loginPresenter, built in
     * onCreate.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "登录"
        findViewById<EditText>(R.id.et_login_pwd_phone).setText(currentAccount)
        // Puts the cursor after the saved text, e.g. at position 11 for an 11-character number.
        findViewById<EditText>(R.id.et_login_pwd_phone).setSelection(currentAccount.length)
        findViewById<EditText>(R.id.et_login_pwd_pwd).setText(currentPwd)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            toBack()
        }
        findViewById<TextView>(R.id.tv_login_register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_login_forget_pwd).setOnClickListener {
            startActivity(Intent(this, ForgetPwdActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_register_protocol).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_private_protocol).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_login_login).setOnClickListener {
            if (validateData()) {
                // Push is initialised on each tap that passes validation, before the request;
                // onLogin later resumes push and sets the alias.
                JPushInterface.setDebugMode(false)
                JPushInterface.init(AutoPartsApplication.instance)
                // Every accepted tap creates a new WaitDialog, so the isShowing check only ever
                // sees a fresh dialog.
                loadDialog = WaitDialog(this)
                if (loadDialog!= null && !loadDialog!!.isShowing) {
                    loadDialog!!.show()
                }
                // Both values are trimmed just as validateData trims them, so the checked text is
                // what gets sent.
                loginPresenter.login(findViewById<EditText>(R.id.et_login_pwd_phone).text.toString().trim(), findViewById<EditText>(R.id.et_login_pwd_pwd).text.toString().trim(), loginType)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // flag 1: logged in on another device, flag 2: ticket expired
        if (intent.hasExtra("flag")) {
            val type = intent.getIntExtra("flag", 0)
            // Removes the push alias so notifications tied to the signed-out user stop arriving.
            JPushInterface.deleteAlias(this, 0)
            if (type == 1) {
                // The phone is read from userBean before userBean is set to null below; reversing
                // these lines would leave the field empty.
                findViewById<EditText>(R.id.et_login_pwd_phone).setText(AutoPartsApplication.userBean?.telephone)
                findViewById<EditText>(R.id.et_login_pwd_pwd).setText(currentPwd)
                AutoPartsApplication.userId = ""
                AutoPartsApplication.userBean = null
                showTicktDialog("账号在其他设备上登录，请重新登录")
            } else if (type == 2) {
                findViewById<EditText>(R.id.et_login_pwd_phone).setText(AutoPartsApplication.userBean?.telephone)
                AutoPartsApplication.userId = ""
                AutoPartsApplication.userBean = null
                showTicktDialog("用户票据过期，请重新登录")
            }
        }
        // loginPresenter is lateinit and must be assigned here, before the login button handler
        // can use it.
        loginPresenter = LoginPresenter(this)
        EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        toBack()
    }

    /**
     * Used by the back arrow and by the system back button; it posts the logout event first, then
     * closes the screen.
     */
    private fun toBack() {
        EventBus.getDefault().post(EventLogoutSystemMsg())
        finish()
    }

    private fun validatePhone(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_login_pwd_phone).text.toString().trim())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (!checkPhone(findViewById<EditText>(R.id.et_login_pwd_phone).text.toString().trim())) {
            showToast(this, "请输入正确的手机号")
            return false
        }
        return true
    }

    /**
     * Checks run in order: empty phone, phone format, empty password, password rule, then the
     * agreement checkbox. The first failure shows one toast and returns false; for example, a
     * valid phone with an empty password stops at the third check, and the checkbox is never read.
     */
    private fun validateData(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_login_pwd_phone).text.toString().trim())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (!checkPhone(findViewById<EditText>(R.id.et_login_pwd_phone).text.toString().trim())) {
            showToast(this, "请输入正确的手机号")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_login_pwd_pwd).text.toString().trim())) {
            showToast(this, "请输入密码")
            return false
        }
        if (!checkPwd(findViewById<EditText>(R.id.et_login_pwd_pwd).text.toString().trim())) {
            showToast(this, getString(R.string.pwd_tip))
            return false
        }
        if (!findViewById<CheckBox>(R.id.cb_register_protocol).isChecked) {
            showToast(this, "请阅读并同意《用户协议》及《隐私政策》")
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onLogin(userInfoBean: UserInfoBean) {
        if (loadDialog!= null && loadDialog!!.isShowing)
            loadDialog!!.dismiss()
        // userId must be set before setAlias below, which reads it as the alias.
        AutoPartsApplication.userId = userInfoBean.accountInfoId
        AutoPartsApplication.cityId = userInfoBean.openareaId
        currentAccount = userInfoBean.telephone
        // The saved password comes from the input field, not from the returned bean.
        currentPwd = findViewById<EditText>(R.id.et_login_pwd_pwd).text.toString().trim()
        JPushInterface.resumePush(this)
        JPushInterface.setAlias(this, 0, AutoPartsApplication.userId)
        TIMUtils.loginTim(this, userInfoBean.accountInfoId, userInfoBean.rongToken!!)
        showToast(this, "登录成功")
        EventBus.getDefault().post(EventLoginMsg())
        SoftInputUtils.hideSoftInput(this)
        // CLEAR_TOP plus the "login" extra of 1 go to MainActivity; finish then drops this screen
        // from the stack.
        startActivity(Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }.putExtra("login", 1))
        finish()
    }

    /**
     * Closes the wait dialog and shows the presenter's message unchanged; the fields keep their
     * contents for another try.
     */
    override fun onFail(msg: String) {
        if (loadDialog!= null && loadDialog!!.isShowing)
           loadDialog!!.dismiss()
        showToast(this, msg)
    }

    private fun showTicktDialog(message: String) {
        // A second flag message is dropped while a notice is already on screen.
        if (dialog != null && dialog!!.isShowing) return
        dialog = NormalDialog(this)
        dialog!!.isTitleShow(false)
                .cornerRadius(5f)
                .content(message)
                .btnNum(1)
                .contentGravity(Gravity.CENTER)
                .btnText("确定")
                .widthScale(0.85f)
                .show()
        // The only button just dismisses the notice; the user stays on the login screen.
        dialog?.setOnBtnClickL { dialog?.dismiss() }
    }

    /**
     * A successful registration elsewhere closes this screen through EventBus.
     */
    @Subscribe
    fun onRegister(eventRegisterMsg: EventRegisterMsg) {
        finish()
    }
}
