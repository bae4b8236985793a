/*
 * Drives the app's mall screens under Robolectric against the test server, then checks both what
 * the screens show and what the server answers through NetWorks calls. Helpers lay views out at a
 * fixed size and collect the visible texts depth-first, so list rows exist and their order can be
 * compared. Other helpers add goods, place and pay orders or read orders straight from the server,
 * which sets up a state without going through every screen. Most checks hand a condition to
 * TestServer.waitFor and then assert the same thing again, so a failure reports the actual value.
 * Two members reach into the server object by reflection, to remove a route or to change a stored
 * order that no screen here can change.
 */
package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.MyAddressBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.bean.ProductDetailBean
import com.quanotro.autopartscity.bean.ShoppingCarBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.AddAddressActivity
import com.quanotro.autopartscity.ui.activity.AddressEditActivity
import com.quanotro.autopartscity.ui.activity.GoodsDetailActivity
import com.quanotro.autopartscity.ui.activity.MyAddressActivity
import com.quanotro.autopartscity.ui.activity.MyOrderActivity
import com.quanotro.autopartscity.ui.activity.OrderConfirmActivity
import com.quanotro.autopartscity.ui.activity.OrderCommentActivity
import com.quanotro.autopartscity.ui.activity.OrderCommentActivity2
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity
import com.quanotro.autopartscity.ui.activity.OrderGoodsListActivity
import com.quanotro.autopartscity.ui.activity.OrderSearchActivity
import com.quanotro.autopartscity.ui.activity.PaySuccessActivity
import com.quanotro.autopartscity.ui.activity.PayTypeActivity
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity
import com.quanotro.autopartscity.ui.activity.ScoreShopActivity
import com.quanotro.autopartscity.ui.activity.SendAddressActivity
import com.quanotro.autopartscity.ui.activity.SendTypeActivity
import com.quanotro.autopartscity.ui.activity.ShopActivity
import com.quanotro.autopartscity.ui.activity.StoreActivity
import com.quanotro.autopartscity.bean.OrderDetailBean
import com.quanotro.autopartscity.bean.OrderComBean
import com.quanotro.autopartscity.ui.fragment.MyOrderFragment
import androidx.viewpager.widget.ViewPager
import android.widget.FrameLayout
import com.flyco.tablayout.CommonTabLayout
import com.quanotro.autopartscity.ui.second.activity.ScoreGoodsDetailActivity
import com.quanotro.autopartscity.ui.second.activity.MyPurseActivity
import com.quanotro.autopartscity.ui.second.activity.PurseRecordDetailActivity
import com.willy.ratingbar.BaseRatingBar
import android.widget.ImageView
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import com.quanotro.autopartscity.ui.fragment.ShopContentFragment
import com.quanotro.autopartscity.ui.fragment.StoreGoodsListFragment
import android.webkit.WebView
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack
import org.junit.Assert.assertEquals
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
import com.youth.banner.Banner

/** The mall: goods into the cart, quantities and totals, checkout, unpaid orders, addresses. */
@RunWith(RobolectricTestRunner::class)
class MallTest {
    /**
     * A getter, so each use asks Robolectric for the application of the test now running instead
     * of keeping one from when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test method, so the server is started before any activity is built or any
     * NetWorks call is made.
     */
    @Before
    fun server() {
        TestServer.start()
    }

    /**
     * Measures the tree at exactly 1000 by 4000 pixels and lays it out at that size. Nothing lays
     * these views out on its own here, and a RecyclerView only creates its row views during
     * layout, so without this texts() would find no rows. It answers the same view, so it can wrap
     * an expression, as in the sort popup and car type dialog below.
     */
    private fun laidOut(v: View) = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    /**
     * Collects the text of each visible TextView depth-first in child order; a GONE or INVISIBLE
     * view hides its whole subtree. EditText and CheckBox count because they extend TextView,
     * while images and other leaves add nothing. Blank texts are kept, so checks that compare
     * whole lists first filter them down to known names.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The window's decor view, so texts in the title bar and included layouts are searched along
     * with the content.
     */
    private fun root(a: Activity) = a.window.decorView

    /** The main screen on its mall tab. */
    private fun mall(): MainActivity {
        // commit() writes synchronously, so sp_isFirst is already false in the "default"
        // preferences when MainActivity is built on the next line.
        app.getSharedPreferences("default", 0).edit().putBoolean("sp_isFirst", false).commit()
        // setup() takes the activity through create, start and resume before setCurrent(1) moves
        // it to the mall tab.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.setCurrent(1) }
    }

    /** The goods the mall's newest goods list shows. */
    private fun goods(main: Activity): List<String>? {
        // The whole window is laid out first so the goods list has bound rows to read.
        laidOut(root(main))
        // Takes the last ShopContentFragment the manager holds and answers null while there is
        // none or its view isn't created, so wait conditions can compare the result without
        // throwing. Only the three known goods names are kept, in screen order; for instance the
        // full list reads 博世雨刮器, 米其林轮胎 205/55R16, 嘉实多机油 4L.
        return (main as MainActivity).supportFragmentManager.fragments.filterIsInstance<ShopContentFragment>().lastOrNull()?.view
            ?.let { texts(it).filter { t -> t in listOf("博世雨刮器", "米其林轮胎 205/55R16", "嘉实多机油 4L") } }
    }

    /** Taps the row of the list [list] that shows [name], once it shows. */
    private fun pick(a: Activity, list: Int, name: String) {
        // A lambda, so every use looks the RecyclerView up again; it may only exist once a screen
        // or popup has been shown.
        val rows = { a.findViewById<RecyclerView>(list) }
        // Lays out before each check so the rows are bound. The row tapped next is the first
        // direct child whose texts include the name, and first() throws if the list changed
        // between the wait and the tap.
        TestServer.waitFor { laidOut(root(a)); rows() != null && texts(rows()).contains(name) }
        (0 until rows().childCount).map { rows().getChildAt(it) }.first { name in texts(it) }.performClick()
    }

    /** The first picture that reacts to a tap (a banner's page). */
    private fun photo(v: View): View? = if (v is ImageView && v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { photo(g.getChildAt(it)) } }

    /** Goods detail → quality dialog (first quality) → quantity → add to cart. */
    private fun addToCart(productId: String, name: String, number: Int) {
        // Opens the detail screen straight from an intent that carries only productId.
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java,
            Intent(app, GoodsDetailActivity::class.java).putExtra("productId", productId)).setup().get()
        // The wait ends when the header title equals the goods name, which means the product reply
        // has been shown. irv_goods_detail is laid out inside the wait so that its header row,
        // which holds the title, is created.
        TestServer.waitFor {
            laidOut(detail.findViewById(R.id.irv_goods_detail))
            detail.findViewById<TextView>(R.id.tv_head_goods_detail_title)?.text == name
        }
        // The add-to-cart tap is expected to open the quality dialog as a fragment tagged
        // qualitySelect, found by that tag below.
        detail.findViewById<View>(R.id.tv_goods_detail_add_shopping_car).performClick()
        TestServer.waitFor { detail.supportFragmentManager.findFragmentByTag("qualitySelect") != null }
        // dialog!! throws if the fragment exists but its dialog has not been created.
        val dialog = (detail.supportFragmentManager.findFragmentByTag("qualitySelect") as DialogFragment).dialog!!
        // The dialog starts at one piece, so number - 1 taps of its add button reach the number
        // wanted; for 2, one tap, which the 738.00 total of the first test confirms. For 1 or
        // less, repeat runs zero times and one piece is ordered.
        repeat(number - 1) { dialog.findViewById<View>(R.id.tv_dialog_qulity_select_add).performClick() }
        dialog.findViewById<View>(R.id.tv_dialog_qulity_select_confirm).performClick()
        // The success toast is read after the wait and then reset, so a later wait on a toast
        // can't be met by this one.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "加入购物车成功" }
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
    }

    /** The main screen on its cart tab. */
    private fun cart(): MainActivity {
        // Same as mall(), but setCurrent(3) moves the main screen to the cart tab.
        app.getSharedPreferences("default", 0).edit().putBoolean("sp_isFirst", false).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.setCurrent(3) }
    }

    @Test
    fun twoGoodsAddedToTheCartShowWithTheirTotal() {
        // Every test here registers its own phone number, different from all the others.
        registerAndLogin("13900000901")
        addToCart("g1", "博世雨刮器", 2)
        addToCart("g2", "米其林轮胎 205/55R16", 1)

        val main = cart()
        // Lays out before each read. While the cart fragment's view is missing, the safe call
        // yields null and toString() turns it into the string "null", so the comparison just fails
        // until the total shows.
        val total = { laidOut(root(main)); main.findViewById<TextView>(R.id.tv_include_money_all)?.text.toString() }
        // Two wipers at 89.00 and one tyre at 560.00: 2 × 89 + 560 = 738.00.
        TestServer.waitFor { total() == "738.00" }
        assertEquals("738.00", total())
        // The count in 去结算 is two cart lines, not the three pieces in them.
        assertEquals("去结算(2)", main.findViewById<TextView>(R.id.tv_include_to_pay).text.toString())
        laidOut(root(main))
        // Both goods and both shop names must be among the visible texts; the message prints the
        // whole text list when it fails.
        assertTrue(texts(root(main)).toString(), texts(root(main)).containsAll(listOf("博世雨刮器", "米其林轮胎 205/55R16", "天河汽配商行", "南山轮胎店")))
    }

    @Test
    fun aQuantityChangeChangesTheTotal() {
        registerAndLogin("13900000902")
        addToCart("g1", "博世雨刮器", 1)
        addToCart("g3", "嘉实多机油 4L", 1)

        val main = cart()
        val total = { laidOut(root(main)); main.findViewById<TextView>(R.id.tv_include_money_all)?.text.toString() }
        // One wiper at 89.00 plus one oil at 239.00 gives 328.00.
        TestServer.waitFor { total() == "328.00" }
        // findViewById answers the first add button in the tree. The total rising by 89.00, from
        // 328.00 to 417.00, shows it belongs to the wiper's line, whose quantity field then reads
        // 2.
        main.findViewById<View>(R.id.tv_item_shopping_car_add).performClick()
        val num = { main.findViewById<EditText>(R.id.et_item_shopping_car_num).text.toString() }
        // Both values are checked in one wait, since the total and the quantity field may update
        // at different times.
        TestServer.waitFor { total() == "417.00" && num() == "2" }
        assertEquals("417.00", total())
        assertEquals("2", num())
    }

    @Test
    fun checkoutWithAnAddressMakesAnUnpaidOrder() {
        registerAndLogin("13900000903")
        // The address is stored with defAddress 1 before any screen opens, so the confirm screen
        // has a default receiver, 李四, to show.
        call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("addressArea" to "广东省广州市天河区", "userName" to "李四",
                "mobile" to "13900000903", "addressInfo" to "天河路9号", "defAddress" to "1"), it)
        }
        // Two tyres at 560.00 each, so the goods come to 1120.00.
        addToCart("g2", "米其林轮胎 205/55R16", 2)

        // Built with no extras; the 1120.00 expected next is what the cart holds.
        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java).setup().get()
        val money = confirm.findViewById<TextView>(R.id.tv_order_confirm_bottom_money)
        TestServer.waitFor { money.text.toString() == "1120.00" }
        assertEquals("李四", confirm.findViewById<TextView>(R.id.tv_order_confirm_recive_name).text.toString())
        confirm.findViewById<RadioGroup>(R.id.rg_order_confirm_isNeed).getChildAt(1).performClick()   // 需要 an invoice: 6% of the goods
        // The invoice adds 6% of 1120.00, which is 67.20, so the amount to pay becomes 1120.00 +
        // 67.20 = 1187.20.
        TestServer.waitFor { money.text.toString() == "1187.20" }
        assertEquals("67.20", confirm.findViewById<TextView>(R.id.tv_order_confirm_fp_money).text.toString())
        confirm.findViewById<View>(R.id.tv_order_confirm_bottom_order).performClick()
        var pay: Intent? = null
        // also() keeps the intent in pay while the condition only checks it isn't null.
        // nextStartedActivity removes the intent from the queue, so it can be read only once.
        TestServer.waitFor { shadowOf(confirm).nextStartedActivity?.also { pay = it } != null }
        assertEquals(PayTypeActivity::class.java.name, pay!!.component!!.className)
        assertEquals("1187.20", pay!!.getStringExtra("money"))
        // single() needs exactly one order for this account, and its stored invoice amount must
        // equal the 67.20 shown.
        assertEquals("67.20", detail(orders().single().orderId).invioceAmount)

        // position 1 opens the order list on the tab where the new order is expected with 待付款.
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java,
            Intent(app, MyOrderActivity::class.java).putExtra("position", 1)).setup().get()
        TestServer.waitFor {
            laidOut(root(orders))
            texts(root(orders)).contains("米其林轮胎 205/55R16")
        }
        assertTrue(texts(root(orders)).toString(), texts(root(orders)).containsAll(listOf("米其林轮胎 205/55R16", "待付款", "南山轮胎店")))
        // After ordering, the server's cart for this user must have no lines left.
        val left = call<CommonBean<ShoppingCarBean>> { NetWorks.getShoppingCar(AutoPartsApplication.userId, it) }.`object`
        assertTrue(left.cartList.isEmpty())
    }

    @Test
    fun anUnpaidOrderIsCancelled() {
        registerAndLogin("13900000904")
        // The order is made straight through NetWorks with a fixed 89.00 total and no invoice,
        // without the cart or confirm screens.
        call<CommonBean<InquiryOrderAddBean>> {
            NetWorks.addOrder(AutoPartsApplication.userId, hashMapOf("receiverName" to "王五", "receiverPhone" to "13900000904",
                "addressArea" to "浙江省杭州市西湖区", "addressInfo" to "文三路1号", "addressId" to "", "totalAmount" to "89.00",
                "needInvioce" to "0", "invioceAmount" to "0", "payType" to "", "remark" to ""), it)
        }
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java,
            Intent(app, MyOrderActivity::class.java).putExtra("position", 1)).setup().get()
        TestServer.waitFor {
            laidOut(root(orders))
            texts(root(orders)).contains("取消订单")
        }
        // findViewById takes the first cancel button in the tree, which belongs to the only order
        // of this account.
        orders.findViewById<View>(R.id.tv_order_item_bottom_cancle).performClick()
        // The cancel tap opens a dialog, and its confirm button is tapped to go ahead.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_torder2_tip_confirm).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        // OS_2 is the status queried for unpaid orders, as the two-shop test also shows; after the
        // cancel none is left.
        val unpaid = call<CommonBean<OrderListBean>> {
            NetWorks.getMyOrder(AutoPartsApplication.userId, hashMapOf("orderStatus" to "OS_2", "page" to "1", "shopId" to ""), it)
        }.`object`.orderList
        assertTrue(unpaid.isEmpty())
    }

    /**
     * Reads this user's addresses from the server, so the checks don't depend on what a screen has
     * refreshed.
     */
    private fun myAddresses() =
        call<CommonBean<MyAddressBean>> { NetWorks.getMyAddress(AutoPartsApplication.userId, it) }.`object`.addressList

    @Test
    fun anAddressIsAddedEditedAndDeletedButNotWithoutAName() {
        registerAndLogin("13900000905")
        val add = Robolectric.buildActivity(AddAddressActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.et_add_address_phone).setText("13900000905")
        add.findViewById<EditText>(R.id.et_add_address_detail).setText("中山路1号")
        // Opens the region picker as a dialog. The wait needs the latest dialog showing with a 确定
        // text in it, which the nested ok() then finds depth-first.
        add.findViewById<View>(R.id.ll_receive_address_add_select).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && "确定" in texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        fun ok(v: View): View? = if (v is TextView && v.text == "确定") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { ok(g.getChildAt(it)) } }
        ok(picker)!!.performClick()
        // Confirmed without any change, the picker gives its first entries, 广东省-广州市-荔湾区.
        assertEquals("广东省-广州市-荔湾区", add.findViewById<TextView>(R.id.tv_receive_address_add_address).text.toString())
        add.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        // The toast is read right after the tap, with no wait, and the server still lists no
        // address for this user.
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast())
        assertTrue(myAddresses().isEmpty())
        add.findViewById<EditText>(R.id.et_add_address_name).setText("赵六")
        add.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "添加成功" }
        // single() also proves that only one address was stored.
        assertEquals("赵六", myAddresses().single().userName)

        val list = Robolectric.buildActivity(MyAddressActivity::class.java).setup().get()
        TestServer.waitFor { laidOut(root(list)); texts(root(list)).contains("赵六") }
        list.findViewById<View>(R.id.tv_item_receive_address_edit).performClick()
        // The edit screen is built from the intent the list's edit tap started, so it gets the
        // list's extras.
        val edit = Robolectric.buildActivity(AddressEditActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.et_add_address_name).setText("赵七")
        edit.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // The edit renames the same address: still a single entry on the server, now named 赵七.
        assertEquals("赵七", myAddresses().single().userName)

        // Deletes the list's only row; the server's empty list is the check that counts.
        list.findViewById<View>(R.id.tv_item_receive_address_del).performClick()
        TestServer.waitFor { laidOut(root(list)); !texts(root(list)).contains("赵六") }
        assertTrue(myAddresses().isEmpty())
    }

    @Test
    fun twoAddressesDeletedBeforeTheFirstReplyLeaveTheListAsTheServerHasIt() {
        registerAndLogin("13813130404")
        val names = listOf("周一", "吴二", "郑三")
        // Three addresses, none of them default, all with the same phone number.
        for (name in names) call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("addressArea" to "浙江省杭州市西湖区", "userName" to name,
                "mobile" to "13813130404", "addressInfo" to "文三路2号", "defAddress" to "0"), it)
        }
        val list = Robolectric.buildActivity(MyAddressActivity::class.java).setup().get()
        // Which of the three names the list shows after a fresh layout, in the order of names.
        fun shown() = laidOut(root(list)).let { names.filter { it in texts(root(list)) } }
        TestServer.waitFor { shown().size == 3 }
        // Collects every delete button in the tree depth-first, one for each shown address.
        fun dels(v: View): List<View> = if (v.id == R.id.tv_item_receive_address_del) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { dels(g.getChildAt(it)) } } ?: emptyList()
        // The first two delete buttons are tapped back to back with no wait, so the second request
        // goes out before the first reply is handled.
        dels(root(list)).take(2).forEach { it.performClick() }
        // Whatever the replies do, the list must then show exactly the names the server still
        // holds; with both deletes done, one name of three on each side.
        TestServer.waitFor { shown().size < 3 }
        assertEquals(myAddresses().map { it.userName }.toSet(), shown().toSet())
    }

    @Test
    fun anAddressReRegionedAndMadeDefaultInTheListIsPickedForTheOrder() {
        registerAndLogin("13900000921")
        // 钱一 is stored as the default and 孙二 not; def also goes into addressInfo, giving 文三路1号 and
        // 文三路0号.
        for ((name, def) in listOf("钱一" to "1", "孙二" to "0")) call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("addressArea" to "浙江省杭州市西湖区", "userName" to name,
                "mobile" to "13900000921", "addressInfo" to "文三路${def}号", "defAddress" to def), it)
        }
        // One oil is put into the cart directly, with quality g3q1.
        call<CommonBean<Any>> {
            NetWorks.addShoppingCar(AutoPartsApplication.userId, hashMapOf("product.productId" to "g3", "number" to "1",
                "productQuality.productQualityId" to "g3q1"), it)
        }
        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java).setup().get()
        val name = confirm.findViewById<TextView>(R.id.tv_order_confirm_recive_name)
        // The confirm screen opens on the default address, 钱一.
        TestServer.waitFor { name.text.toString() == "钱一" }
        confirm.findViewById<View>(R.id.ll_order_confirm_address).performClick()
        // The address tap starts the list for a result, and the request is kept to hand the result
        // back later.
        val pick = shadowOf(confirm).nextStartedActivityForResult
        // Starting for a result also records the intent in the plain started-activities queue;
        // taking it out here leaves started(confirm) below to find the PayTypeActivity intent
        // instead of this one.
        shadowOf(confirm).nextStartedActivity
        // The list is opened in select mode, marked by isSelectAddress.
        assertTrue(pick.intent.getBooleanExtra("isSelectAddress", false))
        // The controller is kept, not just the activity, so the list can be paused and resumed
        // later.
        val list = Robolectric.buildActivity(MyAddressActivity::class.java, pick.intent).setup()
        // row goes through pick, which waits for 孙二 to show and taps that row, then finds the row
        // view again, since the RecyclerView may have rebound its rows.
        val row = { pick(list.get(), R.id.rv_my_address, "孙二"); (0 until list.get().findViewById<RecyclerView>(R.id.rv_my_address).childCount)
            .map { list.get().findViewById<RecyclerView>(R.id.rv_my_address).getChildAt(it) }.first { "孙二" in texts(it) } }
        row().findViewById<View>(R.id.tv_item_receive_address_edit).performClick()

        // The edit screen is built from the intent the row's edit tap started.
        val edit = Robolectric.buildActivity(AddressEditActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        edit.findViewById<View>(R.id.ll_receive_address_add_select).performClick()
        // The wait ends when the area picker's first displayed value is a non-empty string,
        // meaning region data has arrived before confirming.
        TestServer.waitFor { (edit.supportFragmentManager.findFragmentByTag("selectAddress") as? DialogFragment)?.dialog
            ?.findViewById<android.widget.NumberPicker>(R.id.np_dialog_address_select_area)?.displayedValues?.firstOrNull()?.isNotEmpty() == true }
        (edit.supportFragmentManager.findFragmentByTag("selectAddress") as DialogFragment).dialog!!
            .findViewById<View>(R.id.tv_dialog_address_select_confirm).performClick()
        // Confirmed without a change, the dialog gives the first region, 广东省-广州市-荔湾区.
        assertEquals("广东省-广州市-荔湾区", edit.findViewById<TextView>(R.id.tv_receive_address_add_address).text.toString())
        edit.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        // Saving is expected to close the edit screen.
        TestServer.waitFor { edit.isFinishing }

        // The list is paused and resumed, as it would be on coming back from the edit screen.
        list.pause().resume()
        // The row must now show the new region joined to its street: 广东省广州市荔湾区 plus 文三路0号.
        TestServer.waitFor { laidOut(root(list.get())); "广东省广州市荔湾区文三路0号" in texts(row()) }
        // Ticking the row's checkbox asks for 孙二 to become the default.
        row().findViewById<View>(R.id.cb_item_receive_address).performClick()
        // single() throws unless exactly one address is default, so 钱一 must have lost it.
        TestServer.waitFor { myAddresses().single { it.defAddress == 1 }.userName == "孙二" }
        // The expected text starts with two spaces, matching the row's label as it is set.
        TestServer.waitFor { laidOut(root(list.get())); "  默认地址" in texts(row()) }
        // In select mode, tapping the row must close the list.
        row().performClick()
        assertTrue(list.get().isFinishing)
        // The list's result code and intent are handed to the confirm screen under the original
        // request.
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(list.get()).resultCode, shadowOf(list.get()).resultIntent)
        assertEquals("孙二", name.text.toString())
        confirm.findViewById<View>(R.id.tv_order_confirm_bottom_order).performClick()
        // started(confirm) finds the PayTypeActivity start, because the address start was taken
        // from the queue earlier.
        assertEquals(PayTypeActivity::class.java.name, started(confirm).component!!.className)
        // The stored order must carry 孙二's new region and name, not the old default.
        assertEquals("广东省广州市荔湾区", detail(orders().single().orderId).addressArea)
        assertEquals("孙二", detail(orders().single().orderId).receiverName)
    }

    /** Puts the goods into the cart and orders the checked lines; answers the parent order id. */
    private fun placeOrder(productId: String, number: Int = 1): String {
        // The quality id is the goods id plus q1, for example g1q1; number is sent as text.
        call<CommonBean<Any>> {
            NetWorks.addShoppingCar(AutoPartsApplication.userId, hashMapOf("product.productId" to productId, "number" to "$number",
                "productQuality.productQualityId" to "${productId}q1"), it)
        }
        // totalAmount is sent as 0, and tests read amounts from the server's stored orders
        // instead, such as 89.00 and 560.00 in the two-shop test. The answer is parentOrderId,
        // which payOffline takes as its targetId.
        return call<CommonBean<InquiryOrderAddBean>> {
            NetWorks.addOrder(AutoPartsApplication.userId, hashMapOf("receiverName" to "王五", "receiverPhone" to "13900000000",
                "addressArea" to "浙江省杭州市西湖区", "addressInfo" to "文三路1号", "addressId" to "", "totalAmount" to "0",
                "needInvioce" to "0", "invioceAmount" to "0", "payType" to "", "remark" to ""), it)
        }.`object`.parentOrderId
    }

    /**
     * Pays through pay2 with PT_Offline and an empty pay password; the caller passes the amount,
     * for example 560.00 for one tyre or 178.00 for two wipers.
     */
    private fun payOffline(tid: String, money: String) = call<CommonBean<RedPack>> {
        NetWorks.pay2(AutoPartsApplication.userId, hashMapOf("targetId" to tid, "busType" to "POT_1", "payType" to "PT_Offline",
            "amount" to money, "payPwd" to ""), it)
    }

    /**
     * An empty status asks for orders of every status; only page 1 is read, and shopId is empty so
     * no shop narrows the list.
     */
    private fun orders(status: String = "") = call<CommonBean<OrderListBean>> {
        NetWorks.getMyOrder(AutoPartsApplication.userId, hashMapOf("orderStatus" to status, "page" to "1", "shopId" to ""), it)
    }.`object`.orderList

    /**
     * Reads one order's detail from the server by its id.
     */
    private fun detail(orderId: String) = call<CommonBean<OrderDetailBean>> {
        NetWorks.getOrderDetail(AutoPartsApplication.userId, hashMapOf("orderId" to orderId), it)
    }.`object`.orderDetail

    /**
     * Waits for the activity to start another one and answers that intent; next!! throws if none
     * was ever started. The intent is taken out of the queue, so a second call needs a second
     * start.
     */
    private fun started(a: Activity): Intent {
        var next: Intent? = null
        TestServer.waitFor { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** The stand-in's routes by path. */
    @Suppress("UNCHECKED_CAST")
    private val routes get() = TestServer.server.javaClass.getDeclaredField("routes").apply { isAccessible = true }.get(TestServer.server) as MutableMap<String, Any>

    /** The stand-in's stored order [orderId], found through the orders path's route (the merchant side has no screen here). */
    @Suppress("UNCHECKED_CAST")
    private fun storedOrder(orderId: String): MutableMap<String, Any?> {
        // Finds the server.PayRoutes object by class name. Objects whose class name contains
        // Lambda are searched through their fields recursively, and any other object ends that
        // branch with null.
        fun payRoutes(o: Any): Any? = if (o.javaClass.name == "server.PayRoutes") o
            else if (!o.javaClass.name.contains("Lambda")) null
            else o.javaClass.declaredFields.firstNotNullOfOrNull { f -> f.isAccessible = true; f.get(o)?.let(::payRoutes) }
        // The search starts at the handler stored for getMyOrder.rm; !! throws if no PayRoutes
        // object is reached from it.
        val pay = payRoutes(routes.getValue("getMyOrder.rm"))!!
        // The orders list is read by reflection, and its maps are the server's own objects, so a
        // put() on the answer changes the stored order.
        val orders = pay.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(pay) as List<MutableMap<String, Any?>>
        // single() throws if no stored order, or more than one, has this id.
        return orders.single { it["orderId"] == orderId }
    }

    @Test
    fun eachOrderTabListsTheOrdersOfItsStatus() {
        registerAndLogin("13900000920")
        // Three orders: the wiper stays unpaid, the tyre is paid at 560.00 and the oil at 239.00.
        placeOrder("g1")
        payOffline(placeOrder("g2"), "560.00")
        payOffline(placeOrder("g3"), "239.00")
        // Maps each paid order's shop to its id; associate would keep the later one if a shop had
        // two, but here the tyre is from 南山轮胎店 and the oil from 天河汽配商行.
        val paid = orders("OS_3").associate { it.shopName to it.orderId }
        storedOrder(paid.getValue("南山轮胎店")).apply { put("orderStatus", "OS_4"); put("orderStatustText", "待收货") }   // the merchant ships it
        // done is the paid oil order, which is then received and reviewed.
        val done = paid.getValue("天河汽配商行")
        call<CommonBean<Any>> { NetWorks.confirmReceive(AutoPartsApplication.userId, hashMapOf("orderId" to done), it) }
        call<CommonBean<OrderComBean>> {
            NetWorks.orderComment(AutoPartsApplication.userId, hashMapOf("order.orderId" to done, "content" to "好用", "qualityStar" to "5"), it)
        }

        val screen = Robolectric.buildActivity(MyOrderActivity::class.java,
            Intent(app, MyOrderActivity::class.java).putExtra("position", 2)).setup().get()
        // position 2 opens the pager on its third page.
        assertEquals(2, screen.findViewById<ViewPager>(R.id.vp_my_order).currentItem)
        // The tabs are sorted by their type argument, so tabs[i] is the tab of type i whatever
        // order the fragments were added in.
        val tabs = screen.supportFragmentManager.fragments.filterIsInstance<MyOrderFragment>().sortedBy { it.requireArguments().getInt("type") }
        val names = listOf("博世雨刮器", "米其林轮胎 205/55R16", "嘉实多机油 4L")
        val shown = { tab: Int -> laidOut(root(screen)); texts(tabs[tab].requireView()).filter { it in names } }
        // Tab 0 lists all three orders newest first (oil, tyre, wiper); tab 1 the unpaid wiper,
        // tab 2 the shipped tyre, tab 3 the received and reviewed oil.
        val wanted = listOf(names.reversed(), listOf("博世雨刮器"), listOf("米其林轮胎 205/55R16"), listOf("嘉实多机油 4L"))
        // One wait covers all four tabs, since each loads its own list.
        TestServer.waitFor { (0..3).all { shown(it) == wanted[it] } }
        assertEquals(wanted, (0..3).map(shown))
    }

    @Test
    fun aBalancePaymentNeedsTheRightPayPasswordAndEnoughBalanceAndShowsTheSuccess() {
        registerAndLogin("13900000906")
        // Pay password 123456 and a balance of 50.00, less than the 89.00 order.
        account("13900000906").apply { put("payPwd", "123456"); put("balance", "50.00") }
        val tid = placeOrder("g1")
        // The amount and type are passed as extras, the way another screen would open payment.
        val pay = Robolectric.buildActivity(PayTypeActivity::class.java, Intent(app, PayTypeActivity::class.java)
            .putExtra("tid", tid).putExtra("money", "89.00").putExtra("type", 0)).setup().get()
        // Chooses balance payment before confirming.
        pay.findViewById<View>(R.id.ll_pay_type_balance).performClick()
        // Remembers the latest dialog, taps confirm, waits until a different dialog is the latest
        // and types the password into it. No further tap follows; the test expects the typed text
        // alone to lead to the payment reply.
        fun password(pwd: String) {
            val before = ShadowDialog.getLatestDialog()
            pay.findViewById<View>(R.id.tv_pay_type_confirm).performClick()
            TestServer.waitFor { ShadowDialog.getLatestDialog() !== before }
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.passwordEdt).setText(pwd)
        }
        // A wrong password is refused with 支付密码错误.
        password("654321")
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast())
        password("123456")
        // The right password with 50.00 against 89.00 is refused with 余额不足, and the balance stays
        // 50.00.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "余额不足" }
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals("50.00", account("13900000906")["balance"])

        // With 100.00 the payment goes through: 100.00 - 89.00 = 11.00 is left.
        account("13900000906")["balance"] = "100.00"
        password("123456")
        val success = started(pay)
        assertEquals(PaySuccessActivity::class.java.name, success.component!!.className)
        assertEquals("11.00", account("13900000906")["balance"])
        // The paid order now shows under OS_3 with the text 待发货.
        assertEquals("待发货", orders("OS_3").single().orderStatustText)
        val purse = Robolectric.buildActivity(MyPurseActivity::class.java).setup().get()    // the wallet's record of it names the order
        // pick taps the wallet record named 购买配件订单, which starts its detail screen.
        pick(purse, R.id.rl_list, "购买配件订单")
        val record = Robolectric.buildActivity(PurseRecordDetailActivity::class.java, started(purse)).setup().get()
        // The order number row becomes visible only once the record's reply is shown.
        TestServer.waitFor { record.findViewById<View>(R.id.ll_order_number).visibility == View.VISIBLE }
        // The record shows the title, the amount taken (-89.00) and the order number that the
        // server's order detail holds.
        assertEquals(listOf("购买配件订单", "-89.00", "订单编号", detail(orders("OS_3").single().orderId).orderNo),
            listOf(R.id.tv_detail_title, R.id.tv_detail_amount, R.id.tv_order_key_title, R.id.tv_order_number).map { record.findViewById<TextView>(it).text.toString() })

        // The success screen is built from the intent the payment screen started and shows the
        // 89.00 paid.
        val done = Robolectric.buildActivity(PaySuccessActivity::class.java, success).setup().get()
        assertEquals("¥89.00", done.findViewById<TextView>(R.id.tv_pay_success_money).text.toString())
        done.findViewById<View>(R.id.tv_pay_success_to_order).performClick()
        // Its order button must start the order list.
        assertEquals(MyOrderActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        app.getSharedPreferences("default", 0).edit().putBoolean("sp_isFirst", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()     // the launcher below
        done.findViewById<View>(R.id.tv_pay_success_continu).performClick()     // 继续购物: the mall tab
        // newIntent delivers the intent the success screen started to the MainActivity already
        // built, and its pager must then be on page 1, the mall.
        main.newIntent(shadowOf(done).nextStartedActivity)
        assertEquals(1, main.get().findViewById<ViewPager>(R.id.vp_main).currentItem)
    }

    @Test
    fun aCheckoutFromTwoShopsMakesAnOrderEachAndOneIsPaidAloneFromItsDetail() {
        registerAndLogin("13900000922")
        account("13900000922").apply { put("payPwd", "112233"); put("balance", "100.00") }
        // A tyre is in the cart first, so placeOrder's checkout holds goods from two shops.
        call<CommonBean<Any>> {
            NetWorks.addShoppingCar(AutoPartsApplication.userId, hashMapOf("product.productId" to "g2", "number" to "1",
                "productQuality.productQualityId" to "g2q1"), it)
        }
        placeOrder("g1")
        val mine = orders()
        // One order for each shop, with the wiper's 89.00 apart from the tyre's 560.00.
        assertEquals(mapOf("天河汽配商行" to "89.00", "南山轮胎店" to "560.00"), mine.associate { it.shopName to it.totalAmount })

        val wiper = mine.single { it.shopName == "天河汽配商行" }.orderId
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("orderId", wiper)).setup().get()
        val button = detail.findViewById<TextView>(R.id.tv_order_item_bottom_pay)
        // The layout's own text is 付款 too: wait for the answered total before tapping.
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_order_detail_real_price).text.toString() == "¥89.00" }
        // The button only means something after the wait above, when the order's reply has been
        // shown.
        assertEquals("付款", button.text.toString())
        button.performClick()
        // The payment screen is built from the intent the 付款 tap started.
        val pay = Robolectric.buildActivity(PayTypeActivity::class.java, started(detail)).setup().get()
        pay.findViewById<View>(R.id.ll_pay_type_balance).performClick()
        pay.findViewById<View>(R.id.tv_pay_type_confirm).performClick()
        // Waits for a dialog that holds the password field before typing into it.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.passwordEdt) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.passwordEdt).setText("112233")
        assertEquals("¥89.00", Robolectric.buildActivity(PaySuccessActivity::class.java, started(pay)).setup().get()
            .findViewById<TextView>(R.id.tv_pay_success_money).text.toString())
        // Only the wiper order was paid: 100.00 - 89.00 = 11.00 left.
        assertEquals("11.00", account("13900000922")["balance"])
        // The wiper order moves to OS_3 while the tyre order stays unpaid at OS_2.
        assertEquals(mapOf("天河汽配商行" to "OS_3", "南山轮胎店" to "OS_2"), orders().associate { it.shopName to it.orderStatus })
        detail.findViewById<View>(R.id.iv_tel).performClick()      // the merchant's phone
        // The dial prompt's title carries the merchant's number.
        assertEquals("拨打电话13800000001?", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun anOrderFoundBySearchIsReceivedFromItsDetail() {
        registerAndLogin("13900000908")
        // The tyre order is paid offline and the oil order left unpaid, so the search has two
        // orders to tell apart.
        payOffline(placeOrder("g2"), "560.00")
        placeOrder("g3")
        // An empty shopId searches orders of all shops.
        val search = Robolectric.buildActivity(OrderSearchActivity::class.java,
            Intent(app, OrderSearchActivity::class.java).putExtra("shopId", "")).setup().get()
        search.findViewById<EditText>(R.id.et_comment_search).setText("米其林")
        search.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { laidOut(root(search)); texts(root(search)).contains("米其林轮胎 205/55R16") }
        // The keyword matches the tyre order only; the oil order must not be listed.
        assertFalse(texts(root(search)).contains("嘉实多机油 4L"))

        // The only result row opens the order detail.
        search.findViewById<RecyclerView>(R.id.rv_order_search).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, started(search)).setup().get()
        // The status 待发货 shows once the detail reply has arrived.
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_order_detail_oder_status).text.toString() == "待发货" }
        // A paid order awaiting delivery offers 确认收货 on the button, and the pay type reads 线下支付
        // because it was paid offline.
        assertEquals("确认收货", detail.findViewById<TextView>(R.id.tv_order_item_bottom_pay).text.toString())
        assertEquals("线下支付", detail.findViewById<TextView>(R.id.tv_order_detail_pay_type).text.toString())
        detail.findViewById<View>(R.id.tv_order_item_bottom_pay).performClick()
        // Confirming receipt closes the detail screen.
        TestServer.waitFor { detail.isFinishing }
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast())
        // first() picks the tyre order by its shop, since the oil order is listed too, and it must
        // be at OS_5.
        assertEquals("OS_5", orders().first { it.shopName == "南山轮胎店" }.orderStatus)
    }

    @Test
    fun aCancelledOrderIsDeletedFromItsDetail() {
        registerAndLogin("13900000909")
        placeOrder("g1")
        val orderId = orders().single().orderId
        // The order is cancelled through NetWorks before the detail screen opens.
        call<CommonBean<Any>> { NetWorks.cancleOrder(AutoPartsApplication.userId, hashMapOf("orderId" to orderId), it) }
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("orderId", orderId)).setup().get()
        val button = detail.findViewById<TextView>(R.id.tv_order_item_bottom_cancle)
        // For a cancelled order the same button reads 删除订单 once the reply has been shown.
        TestServer.waitFor { button.text.toString() == "删除订单" }
        button.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_torder2_tip_confirm).performClick()
        TestServer.waitFor { detail.isFinishing }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Deleting removes the order from the server's list altogether.
        assertTrue(orders().isEmpty())
    }

    @Test
    fun aReceivedOrdersGoodsAreReviewedWithTheirStars() {
        registerAndLogin("13900000910")
        // The wiper's sales and review count before anything here changes them.
        val before = call<CommonBean<ProductDetailBean>> {
            NetWorks.getProductDetail(AutoPartsApplication.userId, hashMapOf("productId" to "g1"), it)
        }.`object`.productInfo
        // Two wipers at 89.00 each: 178.00 paid offline.
        payOffline(placeOrder("g1", 2), "178.00")
        val orderId = orders().single().orderId
        call<CommonBean<Any>> { NetWorks.confirmReceive(AutoPartsApplication.userId, hashMapOf("orderId" to orderId), it) }

        // position 0 opens the list on its first tab, where the received order offers 评价.
        val list = Robolectric.buildActivity(MyOrderActivity::class.java, Intent(app, MyOrderActivity::class.java).putExtra("position", 0)).setup().get()
        val review = { list.findViewById<TextView>(R.id.tv_order_item_bottom_modify) }
        TestServer.waitFor { laidOut(root(list)); review()?.text == "评价" }
        review().performClick()
        // The 评价 tap starts the order's goods list, and its review button starts the review
        // screen.
        val goods = Robolectric.buildActivity(OrderGoodsListActivity::class.java, started(list)).setup().get()
        TestServer.waitFor { laidOut(root(goods)); texts(root(goods)).contains("博世雨刮器") }
        goods.findViewById<View>(R.id.tv_order_goods_recom).performClick()
        val comment = Robolectric.buildActivity(OrderCommentActivity2::class.java, started(goods)).setup().get()
        // The rating is set on the bar directly rather than by a touch.
        comment.findViewById<BaseRatingBar>(R.id.brb_order_comment).rating = 4f
        comment.findViewById<EditText>(R.id.et_order_comment_content).setText("雨刮很安静")
        comment.findViewById<View>(R.id.tv_order_comment_commit).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "评价成功" }
        // Confirming the dialog after the review starts the goods detail screen read below with
        // started(comment).
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_cache_clear_confirm).performClick()
        // Reviewing the goods completes the order.
        assertEquals("已完成", detail(orderId).orderStatustText)
        placeOrder("g1")    // unpaid: not sold

        val shown = Robolectric.buildActivity(GoodsDetailActivity::class.java, started(comment)).setup().get()
        TestServer.waitFor { laidOut(root(shown)); texts(root(shown)).contains("雨刮很安静")
            && shown.findViewById<TextView>(R.id.tv_head_goods_detail_sale_num).text.isNotEmpty() } // two answers: reviews and detail
        assertEquals(4f, shown.findViewById<BaseRatingBar>(R.id.brb_item_goods_com_rating).rating)
        // Sales rise by the two paid pieces only: if before.sales was 10, the text reads 销量12. The
        // review count rises by one, and the rating rate reads 100%.
        assertEquals(listOf("销量${before.sales.toInt() + 2}", "好评率:100%", "宝贝评价(${before.evaluateNumber + 1})"),
            listOf(R.id.tv_head_goods_detail_sale_num, R.id.tv_head_goods_detail_goods, R.id.tv_head_goods_detail_comment_num)
                .map { shown.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun aReceivedInquiryOrderIsReviewed() {
        // The account for this test comes from enterWorkshop, not registerAndLogin.
        enterWorkshop("13900001313")
        call<CommonBean<Any>> {
            // Marks the quote line sq4p1 as checked before ordering quotation sq4.
            NetWorks.changeInquiryManifestPrice(AutoPartsApplication.userId, hashMapOf("quotationPriceId" to "sq4p1", "isChecked" to "1"), it)
        }
        // The inquiry order is made for 168.00 and answers its parent id, which the offline
        // payment takes.
        val tid = call<CommonBean<InquiryOrderAddBean>> {
            NetWorks.addInquiryOrder(AutoPartsApplication.userId, hashMapOf("quotationId" to "sq4", "receiverName" to "王店长",
                "receiverPhone" to "13900001313", "addressArea" to "广东省广州市天河区", "addressInfo" to "天河路13号", "addressId" to "",
                "totalAmount" to "168.00", "needInvioce" to "0", "invioceAmount" to "0", "payType" to "", "remark" to ""), it)
        }.`object`.parentOrderId
        payOffline(tid, "168.00")
        // first() picks the order by its shop, 南山轮胎店.
        val orderId = orders().first { it.shopName == "南山轮胎店" }.orderId
        call<CommonBean<Any>> { NetWorks.confirmReceive(AutoPartsApplication.userId, hashMapOf("orderId" to orderId), it) }

        val comment = Robolectric.buildActivity(OrderCommentActivity::class.java,
            Intent(app, OrderCommentActivity::class.java).putExtra("oid", orderId)).setup().get()
        // Committing with no content is refused at once with 请输入评价内容, with no wait.
        comment.findViewById<View>(R.id.tv_order_comment_commit).performClick()
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast())
        comment.findViewById<BaseRatingBar>(R.id.brb_order_comment).rating = 3f
        comment.findViewById<EditText>(R.id.et_order_comment_content).setText("报价准，发货快")
        comment.findViewById<View>(R.id.tv_order_comment_commit).performClick()
        // A 3-star review with content goes through and completes the order.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "评价成功" }
        assertEquals("已完成", detail(orderId).orderStatustText)
        // Cancelling the dialog after the review closes the review screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_cache_clear_cancle).performClick()
        assertTrue(comment.isFinishing)
    }

    @Test
    fun theShopPageShowsTheShopAndItsGoodsAndIsCollected() {
        registerAndLogin("13900000919")
        val shop = Robolectric.buildActivity(ShopActivity::class.java,
            Intent(app, ShopActivity::class.java).putExtra("shopId", "s1")).setup().get()
        val title = shop.findViewById<TextView>(R.id.tv_include_store_top_title)
        // The title and the goods list fill from separate replies, so both are waited for.
        TestServer.waitFor { laidOut(root(shop)); texts(root(shop)).contains("博世雨刮器") && title.text.isNotEmpty() } // two answers (新品 too)
        assertEquals("天河汽配商行", title.text.toString())
        // The shop's goods and its range text both show on the page.
        assertTrue(texts(root(shop)).toString(), texts(root(shop)).containsAll(listOf("嘉实多机油 4L", "发动机配件、雨刮")))
        // Collects the shop and expects 收藏成功.
        shop.findViewById<View>(R.id.iv_collection).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        val again = Robolectric.buildActivity(ShopActivity::class.java, Intent(app, ShopActivity::class.java).putExtra("shopId", "s1")).setup().get()
        TestServer.waitFor { again.findViewById<TextView>(R.id.tv_include_store_top_title).text.isNotEmpty() }
        // A freshly opened page shows the filled star resource, so the collected state comes from
        // the server, not from the first page. createdFromResId compares the drawable's source
        // resource.
        assertEquals(R.mipmap.rb_star_fill, shadowOf(again.findViewById<ImageView>(R.id.iv_collection).drawable).createdFromResId)
    }

    @Test
    fun buyNowOrdersOnlyThatGoodsAndLeavesTheCart() {
        registerAndLogin("13900000911")
        // A wiper goes into the cart first, to show that buying now leaves it there.
        addToCart("g1", "博世雨刮器", 1)
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java,
            Intent(app, GoodsDetailActivity::class.java).putExtra("productId", "g3")).setup().get()
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_head_goods_detail_title)?.text == "嘉实多机油 4L" }
        // The buy-now button opens the same quality dialog as add-to-cart, confirmed here at one
        // piece.
        detail.findViewById<View>(R.id.tv_goods_detail_to_buy).performClick()
        TestServer.waitFor { detail.supportFragmentManager.findFragmentByTag("qualitySelect") != null }
        (detail.supportFragmentManager.findFragmentByTag("qualitySelect") as DialogFragment).dialog!!
            .findViewById<View>(R.id.tv_dialog_qulity_select_confirm).performClick()
        // Buying now must go straight to the confirm screen.
        val next = started(detail)
        assertEquals(OrderConfirmActivity::class.java.name, next.component!!.className)

        // The confirm screen is built from that intent, so it gets the detail screen's extras.
        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java, next).setup().get()
        val money = confirm.findViewById<TextView>(R.id.tv_order_confirm_bottom_money)
        // One oil at 239.00, and no wiper's 89.00 added.
        TestServer.waitFor { money.text.toString() == "239.00" }
        laidOut(root(confirm))
        assertTrue(texts(root(confirm)).contains("嘉实多机油 4L"))
        assertFalse(texts(root(confirm)).contains("博世雨刮器"))
        val cart = call<CommonBean<ShoppingCarBean>> { NetWorks.getShoppingCar(AutoPartsApplication.userId, it) }.`object`
        // The cart still holds only the wiper.
        assertEquals(listOf("博世雨刮器"), cart.cartList.flatMap { it.productList }.map { it.productName })
    }

    @Test
    fun theGoodsPhotosOpenInTheViewerAndItsCarsAreListed() {
        registerAndLogin("13900000912")
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java,
            Intent(app, GoodsDetailActivity::class.java).putExtra("productId", "g1")).setup().get()
        TestServer.waitFor { laidOut(root(detail)); detail.findViewById<TextView>(R.id.tv_head_goods_detail_title)?.text == "博世雨刮器" }
        // Taps the first clickable picture in the banner, which must open the photo viewer.
        photo(detail.findViewById(R.id.banner_head_goods_detail))!!.performClick()
        val viewer = started(detail)
        assertEquals(PhotoViewPagerActivity::class.java.name, viewer.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val urls = viewer.getSerializableExtra("data") as List<String>
        // substringAfterLast(".example/") keeps only the path part, so just the two photo paths of
        // g1 are compared.
        assertEquals(listOf("goods/g1-front.jpg", "goods/g1-side.jpg"), urls.map { it.substringAfterLast(".example/") })
        val shown = Robolectric.buildActivity(PhotoViewPagerActivity::class.java, viewer).setup().get()
        // The viewer starts at the first of two photos.
        assertEquals("1/2", shown.findViewById<TextView>(R.id.tv_photo_view_pager_index).text.toString())

        // The compatible-car line names the first car and the count of two.
        assertEquals("速腾 2019款 1.4T 舒适型(适用2款)", detail.findViewById<TextView>(R.id.tv_head_goods_detail_car_adaptable).text.toString())
        // The OEM number shows, and the HTML loaded into the web view contains 博世无骨雨刮.
        assertEquals(listOf("3397118908", true), listOf(detail.findViewById<TextView>(R.id.tv_head_goods_detail_oem).text.toString(),
            shadowOf(detail.findViewById<WebView>(R.id.wv_head_goods_detail)).lastLoadDataWithBaseURL.data.contains("博世无骨雨刮")))
        // The car type tap opens a dialog fragment tagged carType, laid out below so its rows
        // exist.
        detail.findViewById<View>(R.id.ll_head_goods_detail_car_type).performClick()
        TestServer.waitFor { detail.supportFragmentManager.findFragmentByTag("carType") != null }
        val cars = laidOut((detail.supportFragmentManager.findFragmentByTag("carType") as DialogFragment).dialog!!.window!!.decorView)
        assertTrue(texts(cars).toString(), texts(cars).containsAll(listOf("适用车型", "速腾 2019款 1.4T 舒适型", "丰田")))

        // Collects the goods, then opens the detail again to see the filled star come back from
        // the server.
        detail.findViewById<View>(R.id.iv_collection).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        val again = Robolectric.buildActivity(GoodsDetailActivity::class.java, Intent(app, GoodsDetailActivity::class.java).putExtra("productId", "g1")).setup().get()
        TestServer.waitFor { again.findViewById<TextView>(R.id.tv_head_goods_detail_title)?.text == "博世雨刮器" }
        assertEquals(R.mipmap.rb_star_fill, shadowOf(again.findViewById<ImageView>(R.id.iv_collection).drawable).createdFromResId)
    }

    @Test
    fun aStorePageListsItsGoodsAndSearchesThem() {
        registerAndLogin("13900000913")
        val store = Robolectric.buildActivity(StoreActivity::class.java,
            Intent(app, StoreActivity::class.java).putExtra("shopId", "s1")).setup().get()
        TestServer.waitFor { laidOut(root(store)); texts(root(store)).contains("博世雨刮器") }      // 所有商品, not 新品
        assertEquals("天河汽配商行", store.findViewById<TextView>(R.id.tv_include_store_top_title).text.toString())
        // The goods count in 所有商品(2) matches the store's two goods.
        assertTrue(texts(root(store)).toString(), texts(root(store)).containsAll(listOf("所有商品(2)", "嘉实多机油 4L")))
        val fresh = { laidOut(root(store)); store.supportFragmentManager.fragments.filterIsInstance<StoreGoodsListFragment>()     // the 新品 tab
            .single { it.requireArguments().getString("isNew") == "1" }.view?.let { v -> texts(v).filter { it in listOf("博世雨刮器", "嘉实多机油 4L") } } }
        // Of the store's goods, only the oil is in its 新品 tab.
        TestServer.waitFor { fresh() == listOf("嘉实多机油 4L") }
        assertEquals(listOf("嘉实多机油 4L"), fresh())

        store.findViewById<EditText>(R.id.et_store_search).setText("机油")
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key on the store's
        // search field.
        store.findViewById<EditText>(R.id.et_store_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search for 机油 leaves the oil and drops the wiper.
        TestServer.waitFor { laidOut(root(store)); !texts(root(store)).contains("博世雨刮器") }
        assertTrue(texts(root(store)).contains("嘉实多机油 4L"))
        assertFalse(texts(root(store)).contains("博世雨刮器"))

        @Suppress("UNCHECKED_CAST")     // two reviews of s2's only goods, which no other test reviews: 4 stars is good, 3 is not
        val tyre = (TestServer.server.seed["goods"] as List<MutableMap<String, Any>>).first { it["productId"] == "g2" }
        // 3..4 makes two reviews, e3 with 3 stars and e4 with 4.
        tyre["evaluates"] = (3..4).map { mapOf("companyName" to "测试修理厂", "content" to "轮胎不错", "createDate" to "2020-05-0$it 10:00:00",
            "evaluateId" to "e$it", "orderId" to "", "qualityStar" to it.toFloat(), "userhead" to "") }
        val tyres = Robolectric.buildActivity(StoreActivity::class.java, Intent(app, StoreActivity::class.java).putExtra("shopId", "s2")).setup().get()
        TestServer.waitFor { tyres.findViewById<TextView>(R.id.tv_include_store_top_title).text.toString() == "南山轮胎店" }
        // Of the two reviews, only the 4-star one counts as good: 1 of 2 gives 好评率50%.
        assertEquals(listOf("好评率50%", "四条轮胎送四轮定位", "轮胎"), listOf(R.id.tv_include_store_top_good, R.id.tv_include_store_top_hd,
            R.id.tv_include_store_top_range).map { tyres.findViewById<TextView>(it).text.toString() })
        // The banner's first child is its ViewPager, whose adapter must hold a single page.
        assertEquals(1, (tyres.findViewById<Banner>(R.id.banner_store_top).getChildAt(0) as ViewPager).adapter!!.count)
    }

    @Test
    fun cartLinesAreTickedAllTickedAndDeletedAndCountedOnTheCartTab() {
        registerAndLogin("13900000914")
        // Wiper and oil, one each, straight into the cart.
        for (g in listOf("g1", "g3")) call<CommonBean<Any>> {
            NetWorks.addShoppingCar(AutoPartsApplication.userId, hashMapOf("product.productId" to g, "number" to "1",
                "productQuality.productQualityId" to "${g}q1"), it)
        }
        val main = cart()
        val total = { laidOut(root(main)); main.findViewById<TextView>(R.id.tv_include_money_all)?.text.toString() }
        // The cart tab is the tab layout's fourth child, a FrameLayout, and its second child is
        // the TextView used as the count badge.
        val badge = (main.findViewById<CommonTabLayout>(R.id.ctl_main).getChildAt(3) as FrameLayout).getChildAt(1) as TextView
        // 89.00 + 239.00 = 328.00, and the badge counts two lines.
        TestServer.waitFor { total() == "328.00" && badge.text.toString() == "2" }
        assertEquals(View.VISIBLE, badge.visibility)
        // The first checkbox belongs to the wiper: unticking it drops the total by 89.00 to
        // 239.00.
        main.findViewById<View>(R.id.cb_item_shopping_car).performClick()
        TestServer.waitFor { total() == "239.00" }
        assertEquals("去结算(1)", main.findViewById<TextView>(R.id.tv_include_to_pay).text.toString())
        // With one line unticked, the tick-all box must be off.
        assertFalse(main.findViewById<android.widget.CheckBox>(R.id.cb_include_shopping_car_checked_all).isChecked)

        // Tick-all ticks both lines again: back to 328.00 and 去结算(2).
        main.findViewById<View>(R.id.cb_include_shopping_car_checked_all).performClick()
        TestServer.waitFor { total() == "328.00" }
        assertEquals("去结算(2)", main.findViewById<TextView>(R.id.tv_include_to_pay).text.toString())

        // The first delete button is the wiper's; the confirm dialog that follows is accepted.
        main.findViewById<View>(R.id.btn_item_shopping_car_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_torder2_tip_confirm).performClick()
        // Only the oil is left: 239.00 and a badge of 1.
        TestServer.waitFor { total() == "239.00" && badge.text.toString() == "1" }
        assertEquals("1", badge.text.toString())
        val lines = texts(main.findViewById(R.id.rv_fragment_shopping_car))
        assertTrue(lines.toString(), lines.contains("嘉实多机油 4L") && !lines.contains("博世雨刮器"))
    }

    @Test
    fun thePointsMallShowsMyPointsAndItsGiftsAndCallsTheGiftLine() {
        registerAndLogin("13900000915")
        // The account gets 950 points to show at the top of the points mall.
        account("13900000915")["cent"] = "950"
        val mall = Robolectric.buildActivity(ScoreShopActivity::class.java).setup().get()
        TestServer.waitFor { laidOut(root(mall)); texts(root(mall)).contains("车载吸尘器") }
        assertEquals("950", mall.findViewById<TextView>(R.id.tv_score_shop_score).text.toString())
        assertTrue(texts(root(mall)).containsAll(listOf("800积分", "玻璃水 2L", "120积分")))

        mall.findViewById<View>(R.id.tv_right).performClick()
        // The right-hand button dials the gift line as a tel: URI.
        assertEquals("tel:400-800-1234", shadowOf(mall).nextStartedActivity.data.toString())
        // Tapping a gift row opens its detail, and the gift's id cp2 is passed as the id extra.
        pick(mall, R.id.irv_score_shop, "玻璃水 2L")
        val gift = shadowOf(mall).nextStartedActivity
        assertEquals(ScoreGoodsDetailActivity::class.java.name, gift.component!!.className)
        assertEquals("cp2", gift.getStringExtra("id"))
    }

    @Test
    fun pickupSendsOnToItsPickupSites() {
        registerAndLogin("13900000916")
        val type = Robolectric.buildActivity(SendTypeActivity::class.java).setup().get()
        val rows = type.findViewById<RecyclerView>(R.id.rv_send_type)
        TestServer.waitFor { laidOut(root(type)); texts(root(type)).contains("自提") }
        // The second row is the 自提 choice; confirming opens the pickup sites.
        rows.getChildAt(1).performClick()
        type.findViewById<View>(R.id.tv_send_type_confirm).performClick()
        val next = shadowOf(type).nextStartedActivity
        assertEquals(SendAddressActivity::class.java.name, next.component!!.className)

        val sites = Robolectric.buildActivity(SendAddressActivity::class.java, next).setup().get()
        TestServer.waitFor { laidOut(root(sites)); texts(root(sites)).contains("鹿城区自提点(车站大道8号)") }
        // Only one of the two sites is listed here.
        assertFalse(texts(root(sites)).contains("海曙区自提点(中山西路3号)"))
        sites.findViewById<RecyclerView>(R.id.rv_send_address).getChildAt(0).performClick()
        sites.findViewById<View>(R.id.tv_send_address_confirm).performClick()
        // Confirming a site closes both the sites screen and the send type screen.
        assertTrue(sites.isFinishing)
        assertTrue(type.isFinishing)
    }

    @Test
    fun mallGoodsAreSortedSearchedAndPickedByBrandWithTheBanner() {
        registerAndLogin("13900000917")
        val main = mall()
        val names = listOf("博世雨刮器", "米其林轮胎 205/55R16", "嘉实多机油 4L")
        val goods = { goods(main) }
        // The first load lists all three goods in their default order.
        TestServer.waitFor { goods() == names }
        assertEquals(names, goods())
        // The goods rows show the compatible cars joined with 、.
        assertTrue(texts(root(main)).toString(), texts(root(main)).contains("适用车型:速腾 2019款 1.4T 舒适型、丰田"))

        main.findViewById<View>(R.id.ll_fragment_shop_sort).performClick()
        // The sort choices open in a popup window, laid out here so its rows exist.
        val sorts = laidOut(shadowOf(app).latestPopupWindow.contentView).findViewById<RecyclerView>(R.id.rv_pop_com)
        // The third choice sorts by price, highest first.
        sorts.getChildAt(2).performClick()
        // With prices 89, 560 and 239 for wiper, tyre and oil, the order becomes tyre (560), oil
        // (239), wiper (89).
        TestServer.waitFor { goods() == names.sortedByDescending { listOf(89, 560, 239)[names.indexOf(it)] } }
        assertEquals(listOf("米其林轮胎 205/55R16", "嘉实多机油 4L", "博世雨刮器"), goods())

        // The search for 轮胎 leaves only the tyre.
        main.findViewById<EditText>(R.id.et_fragment_shop_search).setText("轮胎")
        main.findViewById<View>(R.id.tv_fragment_shop_search).performClick()
        TestServer.waitFor { goods() == listOf("米其林轮胎 205/55R16") }
        assertEquals(listOf("米其林轮胎 205/55R16"), goods())

        // The search text is cleared first, so the brand is the only filter left.
        main.findViewById<EditText>(R.id.et_fragment_shop_search).setText("")
        main.findViewById<View>(R.id.ll_fragment_shop_brand).performClick()
        pick(main, R.id.rv_fragment_car_brand, "本田")
        // 本田 matches only the oil.
        TestServer.waitFor { goods() == listOf("嘉实多机油 4L") }
        assertEquals(listOf("嘉实多机油 4L"), goods())
        assertEquals("本田", main.findViewById<TextView>(R.id.tv_fragment_shop_car_brand).text.toString())

        photo(main.findViewById(R.id.banner_fragment_shop))!!.performClick()
        // The banner's first picture opens the goods detail of g1.
        assertEquals("g1", shadowOf(main).nextStartedActivity.getStringExtra("productId"))
    }

    @Test
    fun mallGoodsArePickedByBrandSeriesAndYear() {
        registerAndLogin("13900000918")
        val main = mall()
        TestServer.waitFor { goods(main)?.size == 3 }
        main.findViewById<View>(R.id.ll_fragment_shop_brand).performClick()
        // 大众 keeps the wiper and the oil; the series 速腾 keeps both as well.
        pick(main, R.id.rv_fragment_car_brand, "大众")
        TestServer.waitFor { goods(main) == listOf("博世雨刮器", "嘉实多机油 4L") }
        main.findViewById<View>(R.id.ll_fragment_shop_audi).performClick()
        pick(main, R.id.rv_fragment_audi, "速腾")
        TestServer.waitFor { goods(main) == listOf("博世雨刮器", "嘉实多机油 4L") }
        assertEquals("速腾", main.findViewById<TextView>(R.id.tv_fragment_shop_car_audi).text.toString())

        main.findViewById<View>(R.id.ll_fragment_shop_model).performClick()
        // The model list shows a 2019所有车型 entry once the years have loaded.
        TestServer.waitFor { laidOut(root(main)); main.findViewById<TextView>(R.id.tv_fragment_model_content_type_all)?.text == "2019所有车型" }
        main.findViewById<View>(R.id.tv_fragment_model_content_type_all).performClick()
        TestServer.waitFor { goods(main) == listOf("博世雨刮器") }
        // Picking every 2019 model leaves only the wiper, and the bar shows 2019年所有车型, with 年.
        assertEquals("2019年所有车型", main.findViewById<TextView>(R.id.tv_fragment_shop_car_model).text.toString())

        main.findViewById<View>(R.id.ll_fragment_shop_model).performClick()
        // Picking the year 2020 and then one 2020 model leaves only the oil.
        pick(main, R.id.rv_fragment_model, "2020")
        pick(main, R.id.rv_fragment_model_content, "速腾 2020款 1.4T 豪华型")
        TestServer.waitFor { goods(main) == listOf("嘉实多机油 4L") }
        assertEquals(listOf("嘉实多机油 4L"), goods(main))
    }

    @Test
    fun aFailedRefreshOfTheMallGoodsStopsTheSpinnerAndSaysWhy() {
        registerAndLogin("13900000929")
        val main = mall()
        TestServer.waitFor { goods(main)?.size == 3 }
        val list = main.supportFragmentManager.fragments.filterIsInstance<ShopContentFragment>().last()
            .requireView().findViewById<com.aspsine.irecyclerview.IRecyclerView>(R.id.irv_fragment_shop_content)
        // Removing the route makes the goods request fail with the server's message naming the
        // path.
        val route = routes.remove("getProductList.rm")!!   // the server can't answer the goods for now
        try {
            // Setting isRefreshing starts a refresh as a pull would.
            list.isRefreshing = true
            TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "接口不存在：getProductList.rm" }
        } finally {
            // The route is put back in finally, so the server's routes map is left as it was found
            // whether or not the wait succeeds.
            routes["getProductList.rm"] = route
        }
        assertEquals("接口不存在：getProductList.rm", ShadowToast.getTextOfLatestToast())
        // After the failure the spinner must be stopped.
        assertFalse(list.isRefreshing)
    }
}
