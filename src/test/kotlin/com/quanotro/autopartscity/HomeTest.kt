/*
 * Robolectric tests of the home tab, merchant search, merchant detail and the directory screens,
 * each run for a fresh user against TestServer's seeded data. Before every test, server() starts
 * TestServer, turns the first-run flag off and clears AutoPartsApplication.cityId. login registers
 * and logs in a new phone number through the code, register and login presenters in that order,
 * then stores the user statically. The view helpers walk the window's view tree: texts and shows
 * read visible text, find and tap click the nearest clickable ancestor of an exact text, and open
 * builds whatever activity that tap started.
 */
package com.quanotro.autopartscity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.PCABean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.presenter.CodePresenter
import com.quanotro.autopartscity.mvp.presenter.LoginPresenter
import com.quanotro.autopartscity.mvp.presenter.RegisterPresenter
import com.quanotro.autopartscity.mvp.view.CodeView
import com.quanotro.autopartscity.mvp.view.LoginView
import com.quanotro.autopartscity.mvp.view.SuccessView
import com.quanotro.autopartscity.ui.activity.BrandActivity
import com.quanotro.autopartscity.ui.activity.ClassifyActivity
import com.quanotro.autopartscity.ui.activity.HomeSearchActivity
import com.quanotro.autopartscity.ui.activity.MyCollectionActivity
import com.quanotro.autopartscity.ui.activity.RiskActivity
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity
import com.quanotro.autopartscity.ui.fragment.main.HomeFragment
import com.quanotro.autopartscity.ui.second.activity.ApplyManagerSystemActivity
import com.willy.ratingbar.BaseRatingBar
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The home tab and the merchant directory, against the stand-in backend's seed (Guangzhou: a1, a3; Shenzhen: a2, a4; types 1, 2;
 *  Hangzhou: a5 dismantled parts, a6 used cars). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun server() {
        TestServer.start()
        // commit() writes synchronously, so the flag is stored before any activity reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        // cityId is static, so a value set by one test (330100, 440300) would otherwise carry into
        // the next.
        AutoPartsApplication.cityId = ""
    }

    /** Registers and logs in a Guangzhou user of repair type "1" through the app's presenters. */
    private fun login(phone: String) {
        // Each presenter's callback sets one of these locals, and the next step waits on it, so
        // the three calls run strictly in sequence. Every onFail throws, so any failure ends the
        // test.
        var code = ""
        var registered = false
        var user: UserInfoBean? = null
        CodePresenter(object : CodeView {
            override fun onGetCode(c: String) { code = c }
            override fun onFail(msg: String) = throw AssertionError(msg)
        }).getCode(phone, "true")
        TestServer.waitFor { code.isNotEmpty() }
        RegisterPresenter(object : SuccessView {
            override fun onSuccess(msg: String) { registered = true }
            override fun onFail(msg: String) = throw AssertionError(msg)
        }).register2(phone, code, "123456", "测试修理厂", "440100", "1", "综合修理厂")
        TestServer.waitFor { registered }
        LoginPresenter(object : LoginView {
            override fun onLogin(userInfoBean: UserInfoBean) { user = userInfoBean }
            override fun onFail(msg: String) = throw AssertionError(msg)
        }).login(phone, "123456", 1)
        TestServer.waitFor { user != null }
        // Stored on AutoPartsApplication so that screens and NetWorks calls passing
        // AutoPartsApplication.userId act as this user.
        AutoPartsApplication.userId = user!!.accountInfoId
        AutoPartsApplication.userBean = user
    }

    /**
     * Depth first; a hidden view is skipped together with all its children, so a text counts only
     * when it and every ancestor are VISIBLE.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches by substring, unlike find, which needs the whole text to be equal.
     */
    private fun shows(a: Activity, text: String) = texts(a.window.decorView).any { it.contains(text) }

    /**
     * Forces a measure and layout of exactly 1080 by 4000 px, so lists and banners create their
     * children before the tree is walked.
     */
    private fun laidOut(a: Activity) = a.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Returns v first, then all descendants depth first, including hidden ones, unlike texts.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Taps the row that shows [text] and opens the screen it starts. */
    private fun open(a: Activity, text: String): Activity {
        // Waits until the text is visible, so rows filled from the server exist before tap
        // searches for them.
        TestServer.waitFor { shows(a, text) }
        tap(a.window.decorView, text)
        val next = shadowOf(a).nextStartedActivity
        // The next activity's class is loaded by name from the started intent and built with that
        // same intent, so its extras reach it.
        return Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    }

    private fun tap(root: View, text: String) {
        // find returns the first exact match in depth-first order, hidden views included. The !!
        // fails the test when no view has the text.
        var v: View = find(root, text)!!
        // Rows often put the click listener on a container, so the loop climbs parents until one
        // has it.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView -> if (v.text.toString() == text) v else null
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * first throws if no HomeFragment is attached to MainActivity.
     */
    private fun homeOf(main: MainActivity) = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

    @Test
    fun homeShowsTheAdvertsOfTheUsersCityAndTypeAndAnotherTypeOrCityReloadsThem() {
        login("13911110001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = homeOf(main)
        // homeBean stays null until the home request answers.
        TestServer.waitFor { home.homeBean != null }
        // Of the seeded adverts, only a1 matches both the user's city and type.
        assertEquals(listOf("a1"), home.homeBean!!.advertisements.map { it.advertisementId })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_main_msg_unread_num).visibility)   // the seed's system messages, unread
        assertEquals("广州市", main.findViewById<TextView>(R.id.tv_title_home_location).text.toString())
        assertEquals("综合修理厂", main.findViewById<TextView>(R.id.tv_title_home_car_type).text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), views(laidOut(main)).filter { it.id == R.id.ll_is_online }.map { it.visibility }) // s1 is online: the chat entry of its banner and row
        (main.findViewById<Banner>(R.id.banner_fragment_home).getChildAt(0) as ViewPager).getChildAt(0).performClick()
        assertEquals("a1", shadowOf(main).nextStartedActivity.getStringExtra("shopId"))

        main.findViewById<View>(R.id.tv_title_home_car_type).performClick()
        // The type picker is a PopupWindow. Its content is measured and laid out by hand, 400 wide
        // and at most 800 tall, so tap can find its rows.
        val types = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        types.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        types.layout(0, 0, 400, types.measuredHeight)
        tap(types, "快修美容店")
        // Choosing the other type reloads home, and a3 is the same city's advert for that type.
        TestServer.waitFor { home.homeBean!!.advertisements.map { it.advertisementId } == listOf("a3") }
        assertEquals(listOf("a3"), home.homeBean!!.advertisements.map { it.advertisementId })
        (main.findViewById<Banner>(R.id.banner_fragment_home).getChildAt(0) as ViewPager).getChildAt(0).performClick()
        // Unlike a1, this advert asks for confirmation in a dialog. Confirming starts a screen
        // carrying the advert's url instead of a shopId.
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("即将打开\"天河汽配快修\"应用", ask.findViewById<TextView>(R.id.tv_title).text.toString())
        ask.findViewById<View>(R.id.tv_dialog_cache_clear_confirm).performClick()
        assertEquals("https://m.tianhe-parts.example/repair", shadowOf(main).nextStartedActivity.getStringExtra("url"))

        // Feeds the city picker's result straight into the fragment: codes 100 and 100 with a
        // PCABean for area 440300, which reloads home for that area.
        home.onActivityResult(100, 100, Intent().putExtra("pcaBean", PCABean(false, "S", "440300", "深圳市")))
        TestServer.waitFor { home.homeBean!!.selectedOpenarea.areaId == "440300" }
        assertEquals(listOf("南山轮胎快修"), home.homeBean!!.advertisements.map { it.shopName })
        assertEquals("深圳市", main.findViewById<TextView>(R.id.tv_title_home_location).text.toString())
    }

    @Test
    fun merchantSearchFindsByAWordOfTheNameAndShowsTheEmptyStateForAnUnknownWord() {
        login("13911110002")
        val search = Robolectric.buildActivity(HomeSearchActivity::class.java).setup().get()
        val state = search.findViewById<MultiStateView>(R.id.multiStateView_fragment_home_search)
        search.findViewById<EditText>(R.id.et_comment_search).setText("天河")
        search.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { shows(search, "天河汽配快修") }
        assertTrue(shows(search, "天河汽配商行"))
        assertFalse(shows(search, "南山轮胎店"))

        search.findViewById<EditText>(R.id.et_comment_search).setText("不存在的店")
        search.findViewById<View>(R.id.tv_right).performClick()
        // An unknown word yields no rows, which MultiStateView shows as its empty state.
        TestServer.waitFor { state.viewState == MultiStateView.VIEW_STATE_EMPTY }
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.viewState)
    }

    @Test
    fun voiceSearchHandsTheHeardWordsToTheMerchantSearch() {
        login("13911110009")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The iflytek.text property supplies the words the test expects recognition to return.
        System.setProperty("iflytek.text", "天河")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val press = main.findViewById<View>(R.id.iv_press_and_listen)
        val t = android.os.SystemClock.uptimeMillis()
        // Down and up 500 ms apart make one press and release of the hold-to-talk button.
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        var next: Intent? = null
        // The intent is kept inside the condition because nextStartedActivity removes it from
        // Robolectric's queue, so a later read would return null.
        TestServer.waitFor { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(HomeSearchActivity::class.java.name, next!!.component!!.className)
        val search = Robolectric.buildActivity(HomeSearchActivity::class.java, next).setup().get()
        TestServer.waitFor { shows(search, "天河汽配商行") }
        assertTrue(shows(search, "天河汽配商行"))
        assertFalse(shows(search, "南山轮胎店"))
    }

    /**
     * Opens a shop's detail screen and waits until the company name is filled, which means the
     * detail request has answered.
     */
    private fun detail(id: String) =
        Robolectric.buildActivity(ShopDetailActivity::class.java, Intent().putExtra("shopId", id)).setup().get().also { d ->
            TestServer.waitFor { d.findViewById<TextView>(R.id.tv_shop_detail_company_name).text.isNotEmpty() }
        }

    @Test
    fun collectingAMerchantPutsItInMyCollection() {
        login("13911110003")
        val d = detail("a1")
        assertEquals("天河汽配商行", d.findViewById<TextView>(R.id.tv_shop_detail_company_name).text.toString())
        assertEquals(listOf("原厂配件，当天发货", "雨刮满两件九折", "周日休息，节假日照常营业", "复制微信号", "tianhe-parts"), listOf(R.id.tv_shop_detail_notice,
            R.id.tv_shop_detail_activity, R.id.tv_shop_detail_bz, R.id.tv_shop_detail_step1, R.id.tv_shop_detail_wx_no).map { d.findViewById<TextView>(it).text.toString() })
        // A rating of 4 and two banner pages come from a1's seed.
        assertEquals(4f, d.findViewById<BaseRatingBar>(R.id.baseratingbar_shop_detail_rating).rating)
        assertEquals(2, (d.findViewById<Banner>(R.id.banner_shop_detail).getChildAt(0) as ViewPager).adapter!!.count)
        d.findViewById<View>(R.id.tv_shop_detail_copy).performClick()
        assertEquals("tianhe-parts", (d.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.iv_collection).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // isCollect on the screen's own bean reads 1 once the collect request has succeeded.
        assertEquals("1", d.shopDetailBean.isCollect)

        val mine = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
        TestServer.waitFor { shows(mine, "天河汽配商行") }
        assertTrue(shows(mine, "天河汽配商行"))
        // Only the collected a1 is listed; a3, from the same city, is not.
        assertFalse(shows(mine, "天河汽配快修"))
    }

    @Test
    fun callingAMerchantOpensTheDialerAndCountsTheCall() {
        login("13911110004")
        val d = detail("a2")
        assertEquals("拨打次数0次", d.findViewById<TextView>(R.id.tv_shop_detail_call_num).text.toString())
        d.findViewById<View>(R.id.iv_shop_detail_call_mobile).performClick()
        val dial = shadowOf(d).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000002", dial.dataString)
        val calls = d.findViewById<TextView>(R.id.tv_shop_detail_call_num)
        // Each failed check calls getData() again, so the text can pick up the count the server
        // recorded for the call.
        TestServer.waitFor { (calls.text.toString() == "拨打次数1次").also { if (!it) d.getData() } }
        assertEquals("拨打次数1次", calls.text.toString())
    }

    @Test
    fun sharingAMerchantAsksForItsPermissionsThenOpensTheShareBoard() {
        // No login here: this test opens the detail and share board without a user.
        val d = detail("a3")
        d.findViewById<View>(R.id.iv_right).performClick()
        allowAsked(d)
        val board = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // The share board is an AlertDialog list, and its first entry is the WeChat item.
        assertEquals("微信", board.listView.adapter.getItem(0))
    }

    @Test
    fun workshopEntryWithoutAContractOpensThePackageScreen() {
        login("13911110005")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestServer.waitFor { homeOf(main).homeBean != null }
        // Drains every activity started while home loaded, so the next one seen is the one the
        // workshop tap starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.ll_2_shop_manager).performClick()
        // peek leaves the intent queued, so nextStartedActivity on the next line still returns it.
        TestServer.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ApplyManagerSystemActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun wearPartsLeadToTheMerchantsOfThatPartInTheUsersCity() {
        login("13911110006")
        val risk = Robolectric.buildActivity(RiskActivity::class.java).setup().get()
        // The part's merchant list holds only the user's city, so the other city's shop is absent.
        val list = open(risk, "刹车片")
        TestServer.waitFor { shows(list, "天河汽配快修") }
        assertTrue(shows(list, "天河汽配商行"))
        assertFalse(shows(list, "南山轮胎店"))

        // Back on the same risk screen: the typed word narrows the list that the search label
        // opens.
        risk.findViewById<EditText>(R.id.et_include_search_com).setText("快修")
        val found = open(risk, "搜索")
        TestServer.waitFor { shows(found, "天河汽配快修") }
        assertFalse(shows(found, "天河汽配商行"))
    }

    @Test
    fun theDismantledPartsAndUsedCarEntriesListTheirMerchants() {
        login("13911110010")
        // Set after login so that the main screen loads the city that holds a5 and a6.
        AutoPartsApplication.cityId = "330100"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parts = open(main, "拆车件")
        TestServer.waitFor { shows(parts, "西湖拆车件") }
        assertTrue(shows(parts, "西湖拆车件"))
        assertFalse(shows(parts, "杭州二手车行"))
        val cars = open(main, "二手车")
        TestServer.waitFor { shows(cars, "杭州二手车行") }
        assertTrue(shows(cars, "杭州二手车行"))
        assertFalse(shows(cars, "西湖拆车件"))
    }

    @Test
    fun categoriesLeadToSubcategoriesAndTheirMerchants() {
        login("13911110007")
        val sub = open(Robolectric.buildActivity(ClassifyActivity::class.java).setup().get(), "底盘系统")
        val list = open(sub, "轮胎")
        // Tyre merchants exist only in the other city, so the user's city gives the empty state.
        TestServer.waitFor { list.findViewById<MultiStateView>(R.id.multiStateView_shop_list).viewState == MultiStateView.VIEW_STATE_EMPTY }
        assertFalse(shows(list, "南山轮胎店"))
        // Only cityId changes before reopening the same row, and the new list queries that city.
        AutoPartsApplication.cityId = "440300"
        val inShenzhen = open(sub, "轮胎")
        TestServer.waitFor { shows(inShenzhen, "南山轮胎店") }
        assertTrue(shows(inShenzhen, "南山轮胎店"))
    }

    @Test
    fun brandPagesListTheirOwnBrands() {
        login("13911110008")
        // The type extras 2 and 1 select different brand sets, and neither page shows the other's
        // brands.
        val trucks = Robolectric.buildActivity(BrandActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        TestServer.waitFor { shows(trucks, "解放") }
        assertFalse(shows(trucks, "奥迪"))
        val goods = Robolectric.buildActivity(BrandActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        TestServer.waitFor { shows(goods, "座套脚垫") }
        assertFalse(shows(goods, "解放"))
    }
}
