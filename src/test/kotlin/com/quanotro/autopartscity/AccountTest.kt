/*
 * Drives the account screens end to end under Robolectric, asserting on toasts, finished screens,
 * started intents and what the backend returns afterwards. TestServer.start() runs before each
 * test and the session on AutoPartsApplication is cleared, so each test begins logged out. Helpers
 * chain register, then login, then loggedIn; the last also loads the server's profile into
 * userBean. Results of child screens such as the city picker and the image picker are passed back
 * by hand with receiveResult, and asynchronous work is awaited with TestServer.waitFor before
 * asserting.
 */
package com.quanotro.autopartscity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelectorActivity
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.FeedbackActivity
import com.quanotro.autopartscity.ui.activity.ForgetPwdActivity
import com.quanotro.autopartscity.ui.activity.HelpCenterActivity
import com.quanotro.autopartscity.ui.activity.HelpTitleListActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.ModifyPwdActivity
import com.quanotro.autopartscity.ui.activity.RegisterActivity
import com.quanotro.autopartscity.ui.activity.SelectCityActivity
import com.quanotro.autopartscity.ui.activity.SettingsActivity
import com.quanotro.autopartscity.ui.activity.TelUsActivity
import com.quanotro.autopartscity.ui.activity.UserInfoActivity
import com.quanotro.autopartscity.ui.activity.WebActivity
import com.quanotro.autopartscity.ui.fragment.main.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** The account jobs: register, log in, reset and change the password, profile, settings, help. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun server() {
        // TestServer.start() runs first so the reset session and every screen built later talk to
        // the started server.
        TestServer.start()
        // login() relies on userId being empty before an attempt to tell whether the attempt
        // succeeded.
        AutoPartsApplication.userId = ""
        AutoPartsApplication.userBean = null
    }

    /**
     * Shorthands for typing into an EditText and clicking a view by id; performClick runs the
     * click listener at once, on the calling thread.
     */
    private fun Activity.text(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The SMS code the screen was sent (what the user reads from the SMS). */
    private fun smsCode(screen: Activity): String {
        // The screen keeps the sent code in a private field named code, so reflection reads it
        // once the get-code request has filled it in. The field is read twice: once as the wait
        // condition and once for the value returned.
        TestServer.waitFor { (screen.javaClass.getDeclaredField("code").apply { isAccessible = true }.get(screen) as String).isNotEmpty() }
        return screen.javaClass.getDeclaredField("code").apply { isAccessible = true }.get(screen) as String
    }

    /** Picks the city named [name] on the city screen that [from] opened, and hands its result back. */
    private fun pickCity(from: Activity, name: String) {
        // nextStartedActivity takes the city screen's intent off the queue of [from], so the city
        // row must have been clicked just before, and once per pick.
        val open = shadowOf(from).nextStartedActivity
        assertEquals(SelectCityActivity::class.java.name, open.component!!.className)
        val city = Robolectric.buildActivity(SelectCityActivity::class.java, open).setup().get()
        val list = city.findViewById<RecyclerView>(R.id.rv_select_city)
        TestServer.waitFor { list.adapter!!.itemCount > 0 }
        // Measure and layout in a 1000 by 4000 box make RecyclerView create its row views; without
        // this pass childCount stays 0 and no row can be found.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // first throws when no visible row has name among its texts, which fails the test.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
        row.performClick()
        // A row click must finish the picker; its result code and intent are then delivered to
        // [from] as if the system had returned them.
        assertTrue(city.isFinishing)
        val result = shadowOf(city)
        shadowOf(from).receiveResult(open, result.resultCode, result.resultIntent)
    }

    /**
     * Flattens a view tree, depth-first, into the text of every TextView in it; buttons count too,
     * as they extend TextView.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Registers [phone] through the register screen, with Hangzhou as shipping city and the first repair type. */
    private fun register(phone: String, pwd: String = "abc123", again: String = pwd): RegisterActivity {
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Waits until the repair types have loaded and one is shown, so the form is submitted with
        // a type.
        TestServer.waitFor { reg.findViewById<TextView>(R.id.tv_select_fix_type).text.isNotEmpty() }
        reg.text(R.id.et_register_phone, phone)
        reg.click(R.id.tv_register_get_code)
        // The code can only be read after the get-code click above, which makes the screen request
        // it.
        reg.text(R.id.et_register_code, smsCode(reg))
        reg.text(R.id.et_register_pwd, pwd)
        reg.text(R.id.et_confirm_pwd, again)
        reg.text(R.id.et_register_company_name, "杭州市顺达汽修")
        reg.click(R.id.tv_register_city)
        pickCity(reg, "杭州市")
        reg.findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
        // The toast is reset right before submitting so the wait below ends on this submission's
        // toast, success or refusal, and not on an earlier one.
        ShadowToast.reset()
        reg.click(R.id.tv_register_register)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return reg
    }

    /** Logs in on the login screen; true when the app took the account. */
    private fun login(phone: String, pwd: String): Boolean {
        // Clears userId first so the result reflects only this attempt, even after an earlier
        // login in the same test.
        AutoPartsApplication.userId = ""
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.text(R.id.et_login_pwd_phone, phone)
        login.text(R.id.et_login_pwd_pwd, pwd)
        // Ticks the agreement checkbox, which on this screen has the same id as on the register
        // screen.
        login.findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
        ShadowToast.reset()
        login.click(R.id.tv_login_login)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // A toast comes on success and on failure alike, so success is read from userId having
        // been set.
        return AutoPartsApplication.userId.isNotEmpty()
    }

    @Test
    fun registerWithSmsCodeCityAndRepairTypeThenLogIn() {
        val reg = register("13900000001")
        assertEquals("杭州市", reg.findViewById<TextView>(R.id.tv_register_city).text.toString())
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertTrue(login("13900000001", "abc123"))
        // Logging in also sets cityId, from the shipping city picked while registering.
        assertEquals("330100", AutoPartsApplication.cityId)
        // the repair type picked is one of the home's types: the home tab lists Hangzhou's merchants of that type
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        TestServer.waitFor { home.homeBean != null }
        // The ids are compared as an ordered list, so the order the server returns is part of the
        // check.
        assertEquals(listOf("a5", "a6"), home.homeBean!!.advertisements.map { it.advertisementId })
    }

    @Test
    fun mismatchedSecondPasswordIsRefusedOnTheScreen() {
        // The second password differs from the first in its last character, so the screen refuses
        // the form, stays open, and the later login with abc123 fails because no account was made.
        val reg = register("13900000002", "abc123", "abc124")
        assertFalse(reg.isFinishing)
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        assertFalse(login("13900000002", "abc123"))
    }

    @Test
    fun resetPasswordBySmsLogsInAndTheOldOneFails() {
        // register() sets abc123 as the password; the steps below replace it.
        register("13900000003")
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        forget.text(R.id.et_forget_pwd_phone, "13900000003")
        forget.click(R.id.tv_forget_pwd_get_code)
        forget.text(R.id.et_forget_pwd_code, smsCode(forget))
        forget.text(R.id.et_forget_pwd_new_pwd, "newpwd9")
        forget.text(R.id.et_forget_pwd_new_pwd_again, "newpwd9")
        forget.click(R.id.tv_forget_pwd_confirm)
        // The screen finishes only after the backend accepts the reset, so both logins below see
        // the new state: the old password is refused and the new one is taken.
        TestServer.waitFor { forget.isFinishing }
        assertTrue(forget.isFinishing)
        assertFalse(login("13900000003", "abc123"))
        assertTrue(login("13900000003", "newpwd9"))
    }

    /** Registers and logs in [phone], with the profile the app keeps for the user. */
    private fun loggedIn(phone: String) {
        register(phone)
        assertTrue(login(phone, "abc123"))
        // Puts the server's profile into userBean so screens opened afterwards start from the
        // user's data, e.g. the change-password screen shows the phone.
        AutoPartsApplication.userBean = serverUser()
    }

    /** The user as the backend now has it. */
    private fun serverUser(): UserInfoBean {
        var user: UserInfoBean? = null
        // Calls the network layer directly, outside any screen; onFail does nothing, so a failed
        // request shows only as the wait for user never ending.
        NetWorks.getUserInfo(AutoPartsApplication.userId, object : CommonObserver<CommonBean<UserInfoBean>>() {
            override fun onSuccess(t: CommonBean<UserInfoBean>) { user = t.`object` }
            override fun onFail(msg: String) {}
        })
        TestServer.waitFor { user != null }
        return user!!
    }

    @Test
    fun settingsLogoutClearsTheUserAndOpensLogin() {
        loggedIn("13900000004")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Logout asks for confirmation; after the 确定 click the screen finishes, both session
        // fields are cleared and the login screen is the next started activity.
        settings.click(R.id.tv_settings_logout)
        clickInDialog("确定")
        TestServer.waitFor { settings.isFinishing }
        assertEquals("", AutoPartsApplication.userId)
        assertNull(AutoPartsApplication.userBean)
        assertEquals(LoginActivity::class.java.name, started(settings).component!!.className)
    }

    @Test
    fun cityPickedOnUserInfoIsShownAndSaved() {
        loggedIn("13900000005")
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // Shows 杭州市 because registration picked it and loggedIn loaded that profile.
        assertEquals("杭州市", info.findViewById<TextView>(R.id.tv_user_info_usually_send_city).text.toString())
        info.click(R.id.ll_change_usually_send_city)
        // The label changes as soon as the pick returns; the 修改成功 toast marks the save on the
        // backend, after which the server profile holds the new area id and name.
        pickCity(info, "广州市")
        assertEquals("广州市", info.findViewById<TextView>(R.id.tv_user_info_usually_send_city).text.toString())
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("440100", serverUser().openareaId)
        assertEquals("广州市", serverUser().openareaName)
    }

    @Test
    fun avatarPickedOnUserInfoIsUploaded() {
        loggedIn("13900000006")
        // Writes a small 40 by 30 PNG into the shared Pictures directory before the picker opens,
        // so there is an image on the device for it to read.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        FileOutputStream(File(pictures, "head.png")).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // Grants the storage and camera permissions up front, as the next steps expect the head
        // click to start the picker activity directly.
        shadowOf(info.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        info.click(R.id.ll_user_info_head)
        val open = started(info)
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, open).setup().get()
        // Whatever result the picker set is handed back to the info screen, which then uploads the
        // image; success is read from the 头像上传成功 toast.
        shadowOf(info).receiveResult(open, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "头像上传成功" }
        // The stored avatar path starts with userhead/, and the copy in userBean matches the one
        // the server returns.
        assertTrue(AutoPartsApplication.userBean!!.userhead.startsWith("userhead/"))
        assertEquals(AutoPartsApplication.userBean!!.userhead, serverUser().userhead)
    }

    @Test
    fun agreementAndPrivacyPolicyAreShownFromTheBackend() {
        // Type 0 opens the user agreement and type 1 the privacy policy; the title keeps its 《》
        // brackets, while the loaded HTML is searched for the bare title, e.g. 《用户协议》 is looked up
        // as 用户协议.
        for ((type, title) in listOf(0 to "《用户协议》", 1 to "《隐私政策》")) {
            val web = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("type", type)).setup().get()
            assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
            val view = shadowOf(web.findViewById<WebView>(R.id.wv_web))
            // The text comes from the backend and is shown with loadDataWithBaseURL, so the wait
            // is on the shadow's record of that call.
            TestServer.waitFor { view.lastLoadDataWithBaseURL != null }
            assertTrue(view.lastLoadDataWithBaseURL.data.contains(title.trim('《', '》')))
        }
    }

    @Test
    fun feedbackIsSentAndClosesTheScreen() {
        loggedIn("13900000007")
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // An empty submission is refused with a toast before any request, so it can be asserted
        // without a wait.
        feedback.click(R.id.tv_feedback_save)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        feedback.text(R.id.et_feed_back_content, "希望增加夜间配送")
        feedback.click(R.id.tv_feedback_save)
        // The screen finishes only after the backend accepts the feedback, and the 提交成功 toast is
        // checked after that.
        TestServer.waitFor { feedback.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactUsShowsTheContactOfTheUsersCity() {
        // Sets the city directly, without logging in; the screen chooses the phone and address to
        // show from cityId.
        AutoPartsApplication.cityId = "440100"
        val tel = Robolectric.buildActivity(TelUsActivity::class.java).setup().get()
        val phone = tel.findViewById<TextView>(R.id.tv_tel_us_phone)
        // Waits until the phone label has the 电话: form the loaded contact is shown in.
        TestServer.waitFor { phone.text.startsWith("电话:") }
        assertEquals("电话:02088001234", phone.text.toString())
        assertEquals("地址:广州市天河区天河路2号", tel.findViewById<TextView>(R.id.tv_tel_us_address).text.toString())
    }

    @Test
    fun helpCentreGroupsTopicsAndOpensATopicsList() {
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        val list = help.findViewById<RecyclerView>(R.id.rl_list)
        // itemCount 2 is the number of rows in the help centre list; row 0 must then show exactly
        // these two texts, in this order.
        TestServer.waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        assertEquals(listOf("移动端帮助指南", "账号与登录"), texts(list.getChildAt(0)))
        // Clicking the title area of row 0 starts the topic list, which is built from that intent
        // and must load two items.
        list.getChildAt(0).findViewById<View>(R.id.ll_help_title).performClick()
        val open = started(help)
        val topic = Robolectric.buildActivity(HelpTitleListActivity::class.java, open).setup().get()
        val items = topic.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { items.adapter!!.itemCount == 2 }
        // The right-hand title button shows a dialog; the hotline check is a substring match over
        // every text in it.
        help.click(R.id.tv_right)
        TestServer.waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "4008001234" in it })
    }

    @Test
    fun changePasswordWithTheSmsCodeOfTheUsersPhone() {
        loggedIn("13900000008")
        val modify = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        // The phone field is filled from the logged-in user, and the get-code click sends the code
        // for that number.
        assertEquals("13900000008", modify.findViewById<EditText>(R.id.et_pwd_modify_phone).text.toString())
        modify.click(R.id.tv_modify_pwd_get_code)
        modify.text(R.id.et_pwd_modify_code, smsCode(modify))
        modify.text(R.id.et_pwd_modify_new_pwd, "other77")
        modify.text(R.id.et_forget_pwd_new_pwd_again, "other77")
        modify.click(R.id.tv_modify_pwd_confirm)
        TestServer.waitFor { modify.isFinishing }
        // The screen finishes after the backend accepts the change, and the new password then logs
        // in.
        assertTrue(login("13900000008", "other77"))
    }

    @Test
    fun settingsShowsTheCacheSizeAndClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        // 1572864 bytes is 1.5 × 1024 × 1024, shown as 1.50M; the size is read as the screen is
        // created, so the file must exist before buildActivity.
        File(app.cacheDir, "pages.bin").writeBytes(ByteArray(1572864))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val size = settings.findViewById<TextView>(R.id.tv_settings_cache_num)
        assertEquals("1.50M", size.text.toString())
        settings.click(R.id.ll_settings_cache)
        clickInDialog("确定")
        // After the confirmation the label reads 0.00M and cacheDir holds no files at all.
        assertEquals("0.00M", size.text.toString())
        assertEquals(0, app.cacheDir.listFiles()!!.size)
    }

    @Test
    fun aWrongSmsCodeKeepsTheOldPassword() {
        register("13900000009")
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        forget.text(R.id.et_forget_pwd_phone, "13900000009")
        forget.click(R.id.tv_forget_pwd_get_code)
        // Flips the lowest bit of the real code so the wrong one differs in exactly one digit,
        // e.g. 123456 becomes 123457; padStart restores the leading zeros that toInt drops, e.g.
        // 000124 becomes 125 and then 000125.
        forget.text(R.id.et_forget_pwd_code, (smsCode(forget).toInt() xor 1).toString().padStart(6, '0'))
        forget.text(R.id.et_forget_pwd_new_pwd, "newpwd9")
        forget.text(R.id.et_forget_pwd_new_pwd_again, "newpwd9")
        // Reset so the wait below ends on the confirm's toast and not an earlier one.
        ShadowToast.reset()
        forget.click(R.id.tv_forget_pwd_confirm)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // The refused screen stays open, and the password set at registration still logs in.
        assertFalse(forget.isFinishing)
        assertTrue(login("13900000009", "abc123"))
    }

    /** Clicks the button labelled [label] in the dialog shown last. */
    private fun clickInDialog(label: String) {
        // Searches the latest dialog's view tree, depth-first, for a TextView whose text equals
        // label exactly; the first match is clicked, and no match fails on the !!.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
    }

    /**
     * Takes the next started intent off the activity's queue; a second call returns the one after
     * it.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity
}
