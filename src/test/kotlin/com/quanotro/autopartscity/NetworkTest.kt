/*
 * Drives registration and login through the real presenters and screens against TestServer, then
 * checks what the app shows for each server answer. Each test starts TestServer and stores
 * sp_isFirst as false, so MainActivity does not open the guide. An account must exist before it
 * can log in, so register runs before login. Asynchronous outcomes are awaited with
 * TestServer.waitFor, and the screens that get started are read from Robolectric shadows.
 */
package com.quanotro.autopartscity

import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.mvp.presenter.CodePresenter
import com.quanotro.autopartscity.mvp.presenter.RegisterPresenter
import com.quanotro.autopartscity.mvp.view.CodeView
import com.quanotro.autopartscity.mvp.view.SuccessView
import com.quanotro.autopartscity.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The network layer through the screens: register, log in, the user's data on the My tab, and the 102 answer. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * A getter, so each read returns the application Robolectric set up for the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
        // commit() writes the flag before it returns, so every activity built afterwards reads it.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
    }

    /** Registers [phone] as RegisterActivity does: an SMS code first, then register with it. */
    private fun register(phone: String, pwd: String) {
        var code: String? = null
        // Both anonymous views write to these locals. Because answer is shared, a failed code
        // request leaves its message here, and the later wait on answer then returns at once.
        var answer: String? = null
        val codeView = object : CodeView {
            override fun onGetCode(code0: String) { code = code0 }
            override fun onFail(msg: String) { answer = msg }
        }
        CodePresenter(codeView).getCode(phone, "true")
        // The wait ends on either callback, so the test moves on whether the code arrived or the
        // request failed.
        TestServer.waitFor { code != null || answer != null }
        val registerView = object : SuccessView {
            override fun onSuccess(msg: String) { answer = msg }
            override fun onFail(msg: String) { answer = msg }
        }
        // With no code, an empty one is sent. In that case answer already holds the failure text,
        // so the assertion below reports that text.
        RegisterPresenter(registerView).register(phone, code ?: "", pwd, "测试汽修厂", "440100")
        TestServer.waitFor { answer != null }
        assertEquals("注册成功", answer)
    }

    private fun login(phone: String, pwd: String): LoginActivity {
        // setup() takes the screen through create, start and resume, so its fields exist before
        // they are filled.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_pwd_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_login_pwd_pwd).setText(pwd)
        login.findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
        // The click only starts the login request. Callers wait on the returned screen for the
        // outcome.
        login.findViewById<TextView>(R.id.tv_login_login).performClick()
        return login
    }

    @Test
    fun registeredAccountLogsInAndMyTabShowsItsPhone() {
        register("13900000301", "abc123")
        val login = login("13900000301", "abc123")
        // A finishing login screen marks success. The intent it started is then replayed into
        // MainActivity.
        TestServer.waitFor { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Index 4 is the tab holding tv_fragment_my_phone, which is filled once the user's data
        // arrives.
        main.setCurrent(4)
        val phone = main.findViewById<TextView>(R.id.tv_fragment_my_phone)
        TestServer.waitFor { phone.text.contains("13900000301") }
        assertEquals("手机号：13900000301", phone.text.toString())
    }

    @Test
    fun wrongPasswordShowsTheServersInfoAndStays() {
        register("13900000302", "abc123")
        val login = login("13900000302", "abc999")
        // The toast must show the server's own message for the wrong password, unchanged.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun unknownTokenOpensLoginAndDropsTheSession() {
        // A token the server does not know, so the request MainActivity makes with it is refused.
        AutoPartsApplication.userId = "no-such-token"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var opened: Intent? = null
        TestServer.waitFor {
            // The login start is read from the application's shadow, not from an activity's. The
            // loop waits until an intent has appeared there.
            opened = shadowOf(app).nextStartedActivity
            opened != null
        }
        assertEquals(LoginActivity::class.java.name, opened!!.component!!.className)
        // userId is checked only after the login screen has been set up from that intent.
        Robolectric.buildActivity(LoginActivity::class.java, opened).setup()
        assertEquals("", AutoPartsApplication.userId)
    }
}
