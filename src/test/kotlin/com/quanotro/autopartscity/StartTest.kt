package com.quanotro.autopartscity

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.ui.activity.GuideActivity
import com.quanotro.autopartscity.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The start: guide on the first run, then login, and the five tabs for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun notFirstRun() =
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()

    @Test
    fun firstRunShowsFourGuidePagesAndTheLastOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val guideIntent = shadowOf(main).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
        assertTrue(main.isFinishing)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.vp_guide)
        assertEquals(4, pager.adapter!!.count)
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        val page3 = guide.supportFragmentManager.fragments.first { it.requireArguments().getInt("position") == 3 }
        val last = page3.requireView().findViewById<Button>(R.id.btn_gudide_to_main)
        assertEquals(View.VISIBLE, last.visibility)
        last.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertFalse(app.getSharedPreferences("default", Context.MODE_PRIVATE).getBoolean("sp_isFirst", true))
    }

    @Test
    fun secondStartWithNobodyLoggedInOpensLogin() {
        notFirstRun()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginWithAnEmptyPhoneAsksForItAndStays() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.tv_login_login).performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun loggedInUserSeesFiveTabsAndSetCurrentSwitchesThem() {
        notFirstRun()
        AutoPartsApplication.userId = "1"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.ctl_main)
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        assertEquals(5, tabs.childCount)
        assertEquals(5, pager.adapter!!.count)
        main.setCurrent(3)
        assertEquals(3, pager.currentItem)
        assertEquals(3, tabs.currentTab)
    }
}
