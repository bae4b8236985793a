/*
 * Robolectric tests that drive screens from device and payment entry points: a push notification
 * being opened, photos written to shared storage and picked in the inquiry screen, and the Alipay
 * and WeChat Pay choices of the pay screen. Each test starts TestServer first in server(). The two
 * payment tests share payScreen and stillUnpaid. payScreen creates a 128.00 order through NetWorks
 * and opens PayTypeActivity with that order's id. stillUnpaid reads back the order list filtered
 * by status OS_2 and expects that same order. Every check reads Robolectric shadows: started
 * intents, toasts and activity state.
 */
package com.quanotro.autopartscity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.NotificationMessage
import com.quanotro.autopartscity.adapter.PicPublishAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.InquiryOrderAddBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.InquiryTypeOneActivity
import com.quanotro.autopartscity.ui.activity.PayTypeActivity
import com.quanotro.autopartscity.ui.second.activity.MyPurseActivity
import com.quanotro.autopartscity.utils.jpush.MyReceiver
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** What the app takes from devices and outside services: push, the photo picker, Alipay, WeChat Pay. */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    /**
     * Read through a getter, so every use returns the application RuntimeEnvironment holds at that
     * moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
    }

    @Test
    fun pushOfAMoneyChangeOpensThePurse() {
        // The payload carries busType 10, which the assertions below expect to open the purse. The
        // receiver is called directly, with the application as its context.
        MyReceiver().onNotifyMessageOpened(app, NotificationMessage("""{"busType":"10","msgType":"M_1"}"""))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MyPurseActivity::class.java.name, started.component!!.className)
        // The start comes from a non-activity context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK. The bitwise and is nonzero only when that flag is set.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Building the purse from the very intent the receiver started shows that this intent
        // alone is enough to open the screen and render its title.
        val purse = Robolectric.buildActivity(MyPurseActivity::class.java, started).setup().get()
        assertEquals("我的钱包", purse.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun twoPickedPhotosShowInTheInquiryScreen() {
        // Both storage permissions are granted up front, so the picker can read the shared
        // directories without a runtime prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Writes one 4 by 4 JPEG into Pictures and one into DCIM, named car0.jpg and car1.jpg, and
        // keeps their absolute paths in that order.
        val photos = listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM).mapIndexed { i, dir ->
            val file = File(Environment.getExternalStoragePublicDirectory(dir).apply { mkdirs() }, "car$i.jpg")
            file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
            // Modification times of 1,000,000 ms and 2,000,000 ms make car1 the newer file. The
            // adapter is expected to list newest first, hence photos.reversed() below.
            file.setLastModified(1_000_000L * (i + 1))
            file.absolutePath
        }
        val intent = Intent(app, InquiryTypeOneActivity::class.java)
            .putExtra("vinInfo", VinQueryBean("1", "大众", "朗逸", "LSVAB4180E2000001"))
        val inquiry = Robolectric.buildActivity(InquiryTypeOneActivity::class.java, intent).setup().get()
        inquiry.findViewById<View>(R.id.iv_inquiry_type_car_lab).performClick()
        // The pick completes asynchronously after the tap, so the test waits until the photo grid
        // turns visible.
        TestServer.waitFor { inquiry.findViewById<View>(R.id.rv_inquiry_type_car_select_pic).visibility == View.VISIBLE }

        val grid = inquiry.findViewById<RecyclerView>(R.id.rv_inquiry_type_car_select_pic)
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals(View.GONE, inquiry.findViewById<View>(R.id.iv_inquiry_type_car_lab).visibility)
        assertEquals(photos.reversed(), (grid.adapter as PicPublishAdapter).data)
        assertEquals(3, grid.adapter!!.itemCount) // the two photos and the add slot
    }

    /** The pay screen of a new unpaid order of 128.00 of [phone]. */
    private fun payScreen(phone: String): PayTypeActivity {
        registerAndLogin(phone)
        // The order's totalAmount of 128.00 is what stillUnpaid compares against. The returned
        // object supplies parentOrderId and totalAmount for the pay intent.
        val order = call<CommonBean<InquiryOrderAddBean>> {
            NetWorks.addOrder(AutoPartsApplication.userId, hashMapOf("receiverName" to "张三", "receiverPhone" to phone,
                "addressArea" to "江苏省南京市", "addressInfo" to "中山路1号", "addressId" to "", "totalAmount" to "128.00",
                "needInvioce" to "0", "invioceAmount" to "0", "payType" to "", "remark" to ""), it)
        }.`object`
        val intent = Intent(app, PayTypeActivity::class.java)
            .putExtra("tid", order.parentOrderId).putExtra("money", order.totalAmount).putExtra("type", 0)
        return Robolectric.buildActivity(PayTypeActivity::class.java, intent).setup().get()
    }

    /**
     * Expects exactly one order of 128.00 under status OS_2. Each payment test uses its own phone
     * number, so payScreen's order is the only one that user has.
     */
    private fun stillUnpaid() {
        val unpaid = call<CommonBean<OrderListBean>> {
            NetWorks.getMyOrder(AutoPartsApplication.userId, hashMapOf("orderStatus" to "OS_2", "page" to "1", "shopId" to ""), it)
        }.`object`.orderList
        assertEquals(1, unpaid.size)
        assertEquals("128.00", unpaid[0].totalAmount)
    }

    @Test
    fun alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        val pay = payScreen("13900000606")
        // Tapping the row, not the checkbox itself, must tick the Alipay box before confirm.
        pay.findViewById<View>(R.id.ll_pay_type_zfb).performClick()
        assertTrue(pay.findViewById<CheckBox>(R.id.cb_pay_type_zfb).isChecked)
        pay.findViewById<View>(R.id.tv_pay_type_confirm).performClick()
        // Success leaves no visible sign to wait on, so the test waits a fixed second after
        // confirm and then checks that nothing happened: no toast, no new screen, and the pay
        // screen still open.
        val end = System.currentTimeMillis() + 1000
        TestServer.waitFor { System.currentTimeMillis() > end } // the order string, then Alipay's answer

        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(pay).nextStartedActivity)
        assertFalse(pay.isFinishing)
        stillUnpaid()
    }

    @Test
    fun weChatPayFindsNoWeChatAndTheOrderStaysUnpaid() {
        val pay = payScreen("13900000607")
        pay.findViewById<View>(R.id.ll_pay_type_wx).performClick()
        assertTrue(pay.findViewById<CheckBox>(R.id.cb_pay_type_wx).isChecked)
        pay.findViewById<View>(R.id.tv_pay_type_confirm).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }     // the prepay parameters, then WeChat's absence

        // With no WeChat app present, the pay screen shows this install prompt instead of starting
        // a payment.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(pay).nextStartedActivity)
        stillUnpaid()
    }
}
