package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.MyAddressBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.bean.ShoppingCarBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.AddAddressActivity
import com.quanotro.autopartscity.ui.activity.AddressEditActivity
import com.quanotro.autopartscity.ui.activity.GoodsDetailActivity
import com.quanotro.autopartscity.ui.activity.MyAddressActivity
import com.quanotro.autopartscity.ui.activity.MyOrderActivity
import com.quanotro.autopartscity.ui.activity.OrderConfirmActivity
import com.quanotro.autopartscity.ui.activity.PayTypeActivity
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

/** The mall: goods into the cart, quantities and totals, checkout, unpaid orders, addresses. */
@RunWith(RobolectricTestRunner::class)
class MallTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
    }

    private fun laidOut(v: View) = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun root(a: Activity) = a.window.decorView

    /** Goods detail → quality dialog (first quality) → quantity → add to cart. */
    private fun addToCart(productId: String, name: String, number: Int) {
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java,
            Intent(app, GoodsDetailActivity::class.java).putExtra("productId", productId)).setup().get()
        TestServer.waitFor {
            laidOut(detail.findViewById(R.id.irv_goods_detail))
            detail.findViewById<TextView>(R.id.tv_head_goods_detail_title)?.text == name
        }
        detail.findViewById<View>(R.id.tv_goods_detail_add_shopping_car).performClick()
        TestServer.waitFor { detail.supportFragmentManager.findFragmentByTag("qualitySelect") != null }
        val dialog = (detail.supportFragmentManager.findFragmentByTag("qualitySelect") as DialogFragment).dialog!!
        repeat(number - 1) { dialog.findViewById<View>(R.id.tv_dialog_qulity_select_add).performClick() }
        dialog.findViewById<View>(R.id.tv_dialog_qulity_select_confirm).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "加入购物车成功" }
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
    }

    /** The main screen on its cart tab. */
    private fun cart(): MainActivity {
        app.getSharedPreferences("default", 0).edit().putBoolean("sp_isFirst", false).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.setCurrent(3) }
    }

    @Test
    fun twoGoodsAddedToTheCartShowWithTheirTotal() {
        registerAndLogin("13900000901")
        addToCart("g1", "博世雨刮器", 2)
        addToCart("g2", "米其林轮胎 205/55R16", 1)

        val main = cart()
        val total = { laidOut(root(main)); main.findViewById<TextView>(R.id.tv_include_money_all)?.text.toString() }
        TestServer.waitFor { total() == "738.00" }
        assertEquals("738.00", total())
        assertEquals("去结算(2)", main.findViewById<TextView>(R.id.tv_include_to_pay).text.toString())
        laidOut(root(main))
        assertTrue(texts(root(main)).toString(), texts(root(main)).containsAll(listOf("博世雨刮器", "米其林轮胎 205/55R16", "天河汽配商行", "南山轮胎店")))
    }

    @Test
    fun aQuantityChangeChangesTheTotal() {
        registerAndLogin("13900000902")
        addToCart("g1", "博世雨刮器", 1)
        addToCart("g3", "嘉实多机油 4L", 1)

        val main = cart()
        val total = { laidOut(root(main)); main.findViewById<TextView>(R.id.tv_include_money_all)?.text.toString() }
        TestServer.waitFor { total() == "328.00" }
        main.findViewById<View>(R.id.tv_item_shopping_car_add).performClick()
        val num = { main.findViewById<EditText>(R.id.et_item_shopping_car_num).text.toString() }
        TestServer.waitFor { total() == "417.00" && num() == "2" }
        assertEquals("417.00", total())
        assertEquals("2", num())
    }

    @Test
    fun checkoutWithAnAddressMakesAnUnpaidOrder() {
        registerAndLogin("13900000903")
        call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("addressArea" to "广东省广州市天河区", "userName" to "李四",
                "mobile" to "13900000903", "addressInfo" to "天河路9号", "defAddress" to "1"), it)
        }
        addToCart("g2", "米其林轮胎 205/55R16", 2)

        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java).setup().get()
        val money = confirm.findViewById<TextView>(R.id.tv_order_confirm_bottom_money)
        TestServer.waitFor { money.text.toString() == "1120.00" }
        assertEquals("李四", confirm.findViewById<TextView>(R.id.tv_order_confirm_recive_name).text.toString())
        confirm.findViewById<View>(R.id.tv_order_confirm_bottom_order).performClick()
        var pay: Intent? = null
        TestServer.waitFor { shadowOf(confirm).nextStartedActivity?.also { pay = it } != null }
        assertEquals(PayTypeActivity::class.java.name, pay!!.component!!.className)
        assertEquals("1120.00", pay!!.getStringExtra("money"))

        val orders = Robolectric.buildActivity(MyOrderActivity::class.java,
            Intent(app, MyOrderActivity::class.java).putExtra("position", 1)).setup().get()
        TestServer.waitFor {
            laidOut(root(orders))
            texts(root(orders)).contains("米其林轮胎 205/55R16")
        }
        assertTrue(texts(root(orders)).toString(), texts(root(orders)).containsAll(listOf("米其林轮胎 205/55R16", "待付款", "南山轮胎店")))
        val left = call<CommonBean<ShoppingCarBean>> { NetWorks.getShoppingCar(AutoPartsApplication.userId, it) }.`object`
        assertTrue(left.cartList.isEmpty())
    }

    @Test
    fun anUnpaidOrderIsCancelled() {
        registerAndLogin("13900000904")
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
        orders.findViewById<View>(R.id.tv_order_item_bottom_cancle).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_torder2_tip_confirm).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        val unpaid = call<CommonBean<OrderListBean>> {
            NetWorks.getMyOrder(AutoPartsApplication.userId, hashMapOf("orderStatus" to "OS_2", "page" to "1", "shopId" to ""), it)
        }.`object`.orderList
        assertTrue(unpaid.isEmpty())
    }

    private fun myAddresses() =
        call<CommonBean<MyAddressBean>> { NetWorks.getMyAddress(AutoPartsApplication.userId, it) }.`object`.addressList

    @Test
    fun anAddressIsAddedEditedAndDeletedButNotWithoutAName() {
        registerAndLogin("13900000905")
        val add = Robolectric.buildActivity(AddAddressActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.et_add_address_phone).setText("13900000905")
        add.findViewById<EditText>(R.id.et_add_address_detail).setText("中山路1号")
        add.findViewById<View>(R.id.ll_receive_address_add_select).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && "确定" in texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        fun ok(v: View): View? = if (v is TextView && v.text == "确定") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { ok(g.getChildAt(it)) } }
        ok(picker)!!.performClick()
        assertEquals("广东省-广州市-荔湾区", add.findViewById<TextView>(R.id.tv_receive_address_add_address).text.toString())
        add.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast())
        assertTrue(myAddresses().isEmpty())
        add.findViewById<EditText>(R.id.et_add_address_name).setText("赵六")
        add.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "添加成功" }
        assertEquals("赵六", myAddresses().single().userName)

        val list = Robolectric.buildActivity(MyAddressActivity::class.java).setup().get()
        TestServer.waitFor { laidOut(root(list)); texts(root(list)).contains("赵六") }
        list.findViewById<View>(R.id.tv_item_receive_address_edit).performClick()
        val edit = Robolectric.buildActivity(AddressEditActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.et_add_address_name).setText("赵七")
        edit.findViewById<View>(R.id.tv_receive_address_add_save).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("赵七", myAddresses().single().userName)

        list.findViewById<View>(R.id.tv_item_receive_address_del).performClick()
        TestServer.waitFor { laidOut(root(list)); !texts(root(list)).contains("赵六") }
        assertTrue(myAddresses().isEmpty())
    }
}
