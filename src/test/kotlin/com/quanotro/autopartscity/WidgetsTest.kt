/*
 * Drives three app screens under Robolectric against the backend reached through TestServer.
 * server() runs before each test: it starts the server and sets the app's city id. The shop-list
 * tests put classifies, shops and adverts into the server's seed lists through addShop, then open
 * ShopListActivity for one classify id, wait with TestServer.waitFor and assert on the widgets.
 * drag replays a down–move–up touch sequence to pull the list down. The last test opens
 * LoginActivity with flag 1 and works the NormalDialog it shows.
 */
package com.quanotro.autopartscity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.flyco.dialog.widget.NormalDialog
import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.ui.activity.ShopListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The list, state and dialog widgets as the app's screens use them: shop list, its empty state, the re-login notice. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * Runs before every test, so each test finds a started server and the same city id.
     */
    @Before
    fun server() {
        TestServer.start()
        // The city id matches the openareaId that addShop writes into each shop and advert, so the
        // seeded rows and the app use the same area code.
        AutoPartsApplication.cityId = "440100"
    }

    /** A shop of the classify with its advert in Guangzhou, as the merchant lists read them. */
    @Suppress("UNCHECKED_CAST")
    private fun addShop(id: String, classifyId: String) {
        // Each call appends in place to the live seed lists. The classify's name is its id. The
        // shop's classifyIds holds that id, which is what shopList(classifyId) asks for. Each shop
        // also gets an advert "ad" + id.
        val seed = TestServer.server.seed
        (seed["classifies"] as MutableList<Any>).add(mapOf("classifyId" to classifyId, "classifyName" to classifyId,
            "firstLetter" to "W", "code" to "CAR", "list" to "widgets", "parentId" to ""))
        (seed["shops"] as MutableList<Any>).add(mapOf("shopId" to id, "shopName" to "店$id", "openareaId" to "440100",
            "phones" to listOf<String>(), "addressInfo" to "", "mainBusiness" to "", "classifyIds" to listOf(classifyId)))
        (seed["adverts"] as MutableList<Any>).add(mapOf("advertisementId" to "ad$id", "shopId" to id, "shopName" to "店$id",
            "openareaId" to "440100", "sliderType" to "1"))
    }

    /**
     * setup() takes the activity through create, start and resume. The classify id travels as the
     * "classifyId" extra.
     */
    private fun shopList(classifyId: String) = Robolectric.buildActivity(ShopListActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ShopListActivity::class.java).putExtra("classifyId", classifyId))
        .setup().get()

    /**
     * Sends ACTION_DOWN at fromY, ten evenly spaced ACTION_MOVE events and ACTION_UP at toY, all
     * at x = 10 and 1 ms apart. For drag(list, 10f, 600f) the moves land at 69, 128, … 600, a
     * steady 59 px pull per step.
     */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, fromY, 0))
        for (i in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10f, fromY + (toY - fromY) * i / 10, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10f, toY, 0))
    }

    @Test
    fun shopListFillsFromTheBackendAndPullDownReloadsIt() {
        addShop("w1", "widgets-wiper")
        val list = shopList("widgets-wiper").findViewById<IRecyclerView>(R.id.irv_shop_list)
        // The backend answer arrives later, so wait for the adapter before asserting the same
        // count.
        TestServer.waitFor { list.iAdapter.itemCount == 1 }
        assertEquals(1, list.iAdapter.itemCount)

        addShop("w2", "widgets-wiper")
        // A 590 px pull from the top is the refresh gesture. The count can reach 2 only if the
        // list loads again from the backend.
        drag(list, 10f, 600f)
        TestServer.waitFor { list.iAdapter.itemCount == 2 }
        assertEquals(2, list.iAdapter.itemCount)
        // The refresh indicator must be off again once the reload has filled the list.
        assertFalse(list.isRefreshing)
        // mapNotNull skips attached children that have no shop title view. The titles come back in
        // seeded order.
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_item_shop_list_title)?.text?.toString() }
        assertEquals(listOf("店w1", "店w2"), titles)
    }

    @Test
    fun shopListOfAClassifyWithoutShopsShowsTheEmptyView() {
        // No shop is seeded under this classify, so the list has nothing to show.
        val states = shopList("widgets-none").findViewById<MultiStateView>(R.id.multiStateView_shop_list)
        TestServer.waitFor { states.viewState == MultiStateView.VIEW_STATE_EMPTY }
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, states.viewState)
        // Both visibilities are checked: the state value alone does not prove which child is on
        // screen.
        assertEquals(View.VISIBLE, states.getView(MultiStateView.VIEW_STATE_EMPTY).visibility)
        assertEquals(View.GONE, states.getView(MultiStateView.VIEW_STATE_CONTENT).visibility)
    }

    @Test
    fun loggedInElsewhereShowsANoticeWhoseButtonClosesIt() {
        AutoPartsApplication.userId = "1"
        AutoPartsApplication.userBean = UserInfoBean().apply { telephone = "13900000004" }
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("flag", 1)).setup().get()
        // With flag 1 the form still shows the stored user's phone, while userId has already been
        // cleared.
        assertEquals("13900000004", login.findViewById<EditText>(R.id.et_login_pwd_phone).text.toString())
        assertEquals("", AutoPartsApplication.userId)

        // The notice is the latest dialog. The cast fails if any other kind of dialog was shown
        // after it.
        val dialog = ShadowDialog.getLatestDialog() as NormalDialog
        assertTrue(dialog.isShowing)
        val content = dialog.window!!.decorView
        val texts = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches text without regard to case. Exactly one view must carry
        // the notice.
        content.findViewsWithText(texts, "账号在其他设备上登录，请重新登录", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, texts.size)
        texts.clear()
        content.findViewsWithText(texts, "确定", View.FIND_VIEWS_WITH_TEXT)
        // single() also proves there is only one confirm button. Clicking it must dismiss the
        // dialog.
        texts.single().performClick()
        assertFalse(dialog.isShowing)
    }
}
