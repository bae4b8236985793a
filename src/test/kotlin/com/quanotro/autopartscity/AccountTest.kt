package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.ui.activity.ForgetPwdActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.RegisterActivity
import com.quanotro.autopartscity.ui.activity.SelectCityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account jobs: register, log in, reset and change the password, profile, settings, help. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun server() {
        TestServer.start()
        AutoPartsApplication.userId = ""
        AutoPartsApplication.userBean = null
    }

    private fun Activity.text(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The SMS code the screen was sent (what the user reads from the SMS). */
    private fun smsCode(screen: Activity): String {
        TestServer.waitFor { (screen.javaClass.getDeclaredField("code").apply { isAccessible = true }.get(screen) as String).isNotEmpty() }
        return screen.javaClass.getDeclaredField("code").apply { isAccessible = true }.get(screen) as String
    }

    /** Picks the city named [name] on the city screen that [from] opened, and hands its result back. */
    private fun pickCity(from: Activity, name: String) {
        val open = shadowOf(from).nextStartedActivity
        assertEquals(SelectCityActivity::class.java.name, open.component!!.className)
        val city = Robolectric.buildActivity(SelectCityActivity::class.java, open).setup().get()
        val list = city.findViewById<RecyclerView>(R.id.rv_select_city)
        TestServer.waitFor { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
        row.performClick()
        assertTrue(city.isFinishing)
        val result = shadowOf(city)
        shadowOf(from).receiveResult(open, result.resultCode, result.resultIntent)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Registers [phone] through the register screen, with Hangzhou as shipping city and the first repair type. */
    private fun register(phone: String, pwd: String = "abc123", again: String = pwd): RegisterActivity {
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        TestServer.waitFor { reg.findViewById<TextView>(R.id.tv_select_fix_type).text.isNotEmpty() }
        reg.text(R.id.et_register_phone, phone)
        reg.click(R.id.tv_register_get_code)
        reg.text(R.id.et_register_code, smsCode(reg))
        reg.text(R.id.et_register_pwd, pwd)
        reg.text(R.id.et_confirm_pwd, again)
        reg.text(R.id.et_register_company_name, "杭州市顺达汽修")
        reg.click(R.id.tv_register_city)
        pickCity(reg, "杭州市")
        reg.findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
        ShadowToast.reset()
        reg.click(R.id.tv_register_register)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return reg
    }

    /** Logs in on the login screen; true when the app took the account. */
    private fun login(phone: String, pwd: String): Boolean {
        AutoPartsApplication.userId = ""
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.text(R.id.et_login_pwd_phone, phone)
        login.text(R.id.et_login_pwd_pwd, pwd)
        login.findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
        ShadowToast.reset()
        login.click(R.id.tv_login_login)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return AutoPartsApplication.userId.isNotEmpty()
    }

    @Test
    fun registerWithSmsCodeCityAndRepairTypeThenLogIn() {
        val reg = register("13900000001")
        assertEquals("杭州市", reg.findViewById<TextView>(R.id.tv_register_city).text.toString())
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertTrue(login("13900000001", "abc123"))
        assertEquals("330100", AutoPartsApplication.cityId)
    }

    @Test
    fun mismatchedSecondPasswordIsRefusedOnTheScreen() {
        val reg = register("13900000002", "abc123", "abc124")
        assertFalse(reg.isFinishing)
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        assertFalse(login("13900000002", "abc123"))
    }

    @Test
    fun resetPasswordBySmsLogsInAndTheOldOneFails() {
        register("13900000003")
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        forget.text(R.id.et_forget_pwd_phone, "13900000003")
        forget.click(R.id.tv_forget_pwd_get_code)
        forget.text(R.id.et_forget_pwd_code, smsCode(forget))
        forget.text(R.id.et_forget_pwd_new_pwd, "newpwd9")
        forget.text(R.id.et_forget_pwd_new_pwd_again, "newpwd9")
        forget.click(R.id.tv_forget_pwd_confirm)
        TestServer.waitFor { forget.isFinishing }
        assertTrue(forget.isFinishing)
        assertFalse(login("13900000003", "abc123"))
        assertTrue(login("13900000003", "newpwd9"))
    }

    /** Clicks the button labelled [label] in the dialog shown last. */
    private fun clickInDialog(label: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
    }

    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity
}
