/*
 * Drives the points and merchant-service screens with Robolectric against TestServer. Screen taps
 * are mixed with direct NetWorks calls through call {}, which set up or read server state. Each
 * test first logs in with its own phone number, and account(phone) is read and written as a map of
 * that user's fields, such as cent, balance and payPwd. The helpers lay the window out so
 * RecyclerView rows exist, collect visible texts, and follow each started activity. Screens opened
 * earlier stay alive, so their lists are checked again after they reload.
 */
package com.quanotro.autopartscity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelectorActivity
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.AdServiceBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.HomeBean
import com.quanotro.autopartscity.bean.RecordBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.ShopDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyAdFormActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyAdServiceActivity
import com.quanotro.autopartscity.ui.second.activity.BusinessServiceActivity
import com.quanotro.autopartscity.ui.second.activity.BusinessServiceOpenedActivity
import com.quanotro.autopartscity.ui.second.activity.BuyAdRecordListActivity
import com.quanotro.autopartscity.ui.second.activity.BuyAdTimeActivity
import com.quanotro.autopartscity.ui.second.activity.ConfirmScoreGoodsOrderActivity
import com.quanotro.autopartscity.ui.second.activity.ExchangeCashActivity
import com.quanotro.autopartscity.ui.second.activity.ExchangeGoodsOrderDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerGoodsPayActivity
import com.quanotro.autopartscity.ui.second.activity.MyAdServiceListActivity
import com.quanotro.autopartscity.ui.second.activity.MySaleListActivity
import com.quanotro.autopartscity.ui.second.activity.MyScoreActivity
import com.quanotro.autopartscity.ui.second.activity.OfferOnLineActivity
import com.quanotro.autopartscity.ui.second.activity.PurseRecordDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ScoreExchangeRecordDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ScoreGoodsDetailActivity
import com.quanotro.autopartscity.ui.second.activity.UploadSaleOrderActivity
import com.quanotro.autopartscity.ui.second.activity.UploadSaleOrderResultActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.Advertisement
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack
import com.quanotro.autopartscity.weidgt.PasswordEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

/** Points from sale bills, swapped for cash or goods; the merchant services: online shop, ad service and ad packages. */
@RunWith(RobolectricTestRunner::class)
class PointsTest {
    @Before
    fun server() {
        TestServer.start()
    }

    private fun login(phone: String) {
        // Whatever registerAndLogin returns for the phone becomes the app's user bean, so the
        // screens built afterwards see that user.
        AutoPartsApplication.userBean = registerAndLogin(phone)
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 4000 pixels. RecyclerView creates
     * row views only during layout, so row() and shows() need this step first. apply returns the
     * decor view itself.
     */
    private fun laidOut(a: Activity) = a.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Collects texts depth-first. Any view that is not VISIBLE is skipped together with everything
     * under it, so hidden labels never count. EditText and Button are TextViews, so they are
     * included.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches one view's whole text exactly, after a fresh layout so that rows added by a reload
     * are seen.
     */
    private fun shows(a: Activity, text: String) = texts(laidOut(a)).contains(text)

    /**
     * The !! throws a NullPointerException when no bound row exists at that adapter position after
     * layout.
     */
    private fun row(a: Activity, position: Int): View =
        laidOut(a).findViewById<RecyclerView>(R.id.rl_list).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads the view as it stands, without any layout.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // peek leaves the intent in place, so the wait does not use it up before
        // nextStartedActivity takes it.
        TestServer.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The screen is returned already resumed by setup().
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Reads page 1 of the user's score records, cast to a plain list because only its size and
     * entries are checked.
     */
    private fun records() = call<CommonBean<*>> { NetWorks.getScoreRecord(hashMapOf("page" to "1"), it) }.`object` as List<*>

    @Test
    fun anUploadedSaleBillShowsInMyListAndEarnsAPointPerYuan() {
        login("13900004201")
        val list = Robolectric.buildActivity(MySaleListActivity::class.java).setup().get()
        laidOut(list).findViewById<View>(R.id.tv_update_sale_order).performClick()
        val upload = next(list, UploadSaleOrderActivity::class.java)
        // The notice is filled asynchronously, so the text is awaited before the exact assertion.
        TestServer.waitFor { text(upload, R.id.tv_notice).contains("每1元积1积分") }
        assertEquals("温馨提示：上传销售清单并填写销售金额，审核通过后每1元积1积分", text(upload, R.id.tv_notice))
        // With no image chosen, the screen refuses the commit itself, so the toast is there
        // without any wait.
        upload.findViewById<View>(R.id.tv_commit_sale_order).performClick()
        assertEquals("请上传销售清单图片", ShadowToast.getTextOfLatestToast())

        shadowOf(upload.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A single 40 by 30 PNG in the public Pictures folder gives the album picker one image to
        // return.
        FileOutputStream(File(pictures, "sale_bill.png")).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val grid = upload.findViewById<GridView>(R.id.gv_select_imgs)
        // The grid's first cell is made through its adapter rather than found on screen. Its
        // iv_img2 opens the dialog whose tv_album is tapped next.
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.iv_img2).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        TestServer.waitFor { shadowOf(upload).peekNextStartedActivity() != null }
        val open = shadowOf(upload).nextStartedActivity
        // The picker is built from the intent the upload screen started. Its result is handed back
        // by hand, because Robolectric does not pass results between activities on its own.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, open).setup().get()
        shadowOf(upload).receiveResult(open, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // One entry in imageArr means the picked file reached the upload screen.
        TestServer.waitFor { upload.imageArr.size == 1 }
        upload.findViewById<EditText>(R.id.et_store_name).setText("天河汽配商行")
        upload.findViewById<EditText>(R.id.et_amount).setText("356.80")
        upload.findViewById<View>(R.id.tv_commit_sale_order).performClick()
        TestServer.waitFor { upload.isFinishing }
        // A sale of 356.80 yuan earns 356 points: the part of a yuan is dropped, at one point per
        // whole yuan.
        assertEquals("356", account("13900004201")["cent"])

        TestServer.waitFor { shows(list, "+356积分") } // the list reloads on the upload's event 13
        assertTrue(shows(list, "+356积分"))
        row(list, 1).performClick() // below the header
        val detail = next(list, UploadSaleOrderResultActivity::class.java)
        TestServer.waitFor { text(detail, R.id.tv_verify_text) == "审核通过" }
        assertEquals("本次兑换积分：356积分", text(detail, R.id.tv_success_score))
        assertEquals("356.80元", text(detail, R.id.tv_sale_amount))
        assertEquals("天河汽配商行", text(detail, R.id.tv_company_name))
        assertEquals(1, detail.findViewById<GridView>(R.id.iv_select_imgs).adapter.count)

        call<CommonBean<Any>> { // without a sale amount the review fails it and nothing is earned
            NetWorks.uploadSaleBill(hashMapOf("message" to "", "companyName" to "", "amount" to "", "pictures" to "[{\"url\":\"a.jpg\"}]"), it)
        }
        // Index 0 is the bill just sent, so the record list puts the newest bill first.
        val failed = call<CommonBean<List<RecordBean>>> { NetWorks.getSaleBillUploadRecord(hashMapOf("page" to "1"), it) }.`object`[0]
        assertEquals("2" to "未填写销售金额", failed.status to failed.reason)
        assertEquals("356", account("13900004201")["cent"])
    }

    @Test
    fun pointsAreSwappedForCashIntoTheBalance() {
        login("13900004202")
        // The points are set straight on the account instead of being earned through bills.
        account("13900004202")["cent"] = "250"
        val score = Robolectric.buildActivity(MyScoreActivity::class.java).setup().get()
        // MyScoreActivity loads the points itself. The wait confirms that it read the value just
        // set.
        TestServer.waitFor { text(score, R.id.tv_my_score) == "250" }
        score.findViewById<View>(R.id.tv_exchange_cash).performClick()
        val exchange = next(score, ExchangeCashActivity::class.java)
        TestServer.waitFor { text(exchange, R.id.tv_exchange_ratio).isNotEmpty() }
        assertEquals("兑换规则：100积分=1元", text(exchange, R.id.tv_exchange_ratio))
        exchange.findViewById<EditText>(R.id.et_exchange_count).setText("300") // capped at the points held
        assertEquals("250", exchange.findViewById<EditText>(R.id.et_exchange_count).text.toString())
        // The typed 300 is cut to the 250 points held. At 100 points per yuan, 250 points give
        // 2.50.
        assertEquals("兑换金额：2.50", text(exchange, R.id.tv_exchange_how_much))
        exchange.findViewById<View>(R.id.tv_exchange_cash).performClick()
        TestServer.waitFor { exchange.isFinishing }
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        // The whole 250 points were swapped: the balance reads 2.50 and the points fall to 0.
        assertEquals("2.50", account("13900004202")["balance"])
        assertEquals("0", account("13900004202")["cent"])

        TestServer.waitFor { shows(score, "-250积分") && text(score, R.id.tv_my_score) == "0" } // reloaded on event 12
        assertEquals("0", text(score, R.id.tv_my_score))
        row(score, 1).performClick()
        val record = next(score, ScoreExchangeRecordDetailActivity::class.java)
        assertEquals("积分兑换现金", text(record, R.id.tv_detail_title))
        assertEquals("+2.50元", text(record, R.id.tv_right_value))

        // single() also checks that the swap left exactly one balance log.
        val log = (call<CommonBean<*>> { NetWorks.getAmountRecord(hashMapOf("page" to "1"), it) }.`object` as List<*>).single() as RecordBean
        // The wallet detail is opened directly by the log's id, not through a list.
        val wallet = Robolectric.buildActivity(PurseRecordDetailActivity::class.java, Intent().putExtra("id", log.balanceLogId)).setup().get()
        TestServer.waitFor { text(wallet, R.id.tv_order_number) == "250" } // the wallet record of the swap
        assertEquals("抵现积分", text(wallet, R.id.tv_order_key_title))
        assertEquals("+2.50", text(wallet, R.id.tv_detail_amount))
    }

    @Test
    fun goodsAreRedeemedWithEnoughPointsAndRefusedWithout() {
        login("13900004203")
        // The address is saved with defAddress set to 1, and the confirm screen later fills the
        // recipient from it.
        call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("userName" to "孙八", "mobile" to "13900004203", "addressArea" to "广东省广州市天河区",
                "addressInfo" to "体育西路3号", "defAddress" to "1"), it)
        }
        // 100 points against the goods' price of 120 points, checked below, is 20 short.
        account("13900004203")["cent"] = "100"
        val goods = Robolectric.buildActivity(ScoreGoodsDetailActivity::class.java, Intent().putExtra("id", "cp2")).setup().get()
        TestServer.waitFor { text(goods, R.id.tv_product_score) == "120积分" }
        assertEquals("玻璃水 2L", text(goods, R.id.tv_product_name))
        goods.findViewById<View>(R.id.tv_exchange_goods).performClick()
        val confirm = next(goods, ConfirmScoreGoodsOrderActivity::class.java)
        TestServer.waitFor { text(confirm, R.id.tv_order_confirm_recive_name) == "孙八" }
        confirm.findViewById<View>(R.id.tv_sure_2_exchange).performClick()
        // A refused exchange changes nothing: the points stay at 100 and no score record is
        // written.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "积分不足" }
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast())
        assertEquals("100", account("13900004203")["cent"])
        assertTrue(records().isEmpty())

        // 200 points now cover the 120, and the same confirm screen is tapped again.
        account("13900004203")["cent"] = "200"
        confirm.findViewById<EditText>(R.id.et_order_remark).setText("工作日送")
        confirm.findViewById<View>(R.id.tv_sure_2_exchange).performClick()
        TestServer.waitFor { confirm.isFinishing }
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        // 200 minus 120 leaves 80.
        assertEquals("80", account("13900004203")["cent"])
        val spent = records().single() as RecordBean
        // The record shows type 7 and -120 points. Its busId is the order id the detail screen is
        // opened with next.
        assertEquals("7" to "-120", spent.type to spent.cent)
        val order = Robolectric.buildActivity(ExchangeGoodsOrderDetailActivity::class.java, Intent().putExtra("id", spent.busId)).setup().get()
        TestServer.waitFor { text(order, R.id.tv_order_detail_oder_status).isNotEmpty() }
        assertEquals("待发货", text(order, R.id.tv_order_detail_oder_status))
        assertEquals("广东省广州市天河区体育西路3号", text(order, R.id.tv_order_detail_address))
        assertEquals("工作日送", text(order, R.id.tv_order_detail_remark))
    }

    @Test
    fun theOnlineQuoteAndTheShopServiceEachOpenTheirOwnScreen() {
        login("13800000002") // the phone of the seed shop s2, whose online quote is not opened
        val services = Robolectric.buildActivity(BusinessServiceActivity::class.java).setup().get()
        // Both services start from the same screen, and next() takes each started intent in turn.
        services.findViewById<View>(R.id.tv_service_2).performClick()
        val quote = next(services, OfferOnLineActivity::class.java)
        // The title is asserted without waiting, while the hotline arrives later and is awaited.
        assertEquals("线上报价", text(quote, R.id.tv_title))
        TestServer.waitFor { text(quote, R.id.tv_call_number).isNotEmpty() }
        assertEquals("开通热线：400-800-1234", text(quote, R.id.tv_call_number))

        services.findViewById<View>(R.id.tv_service_3).performClick()
        val shop = next(services, BusinessServiceOpenedActivity::class.java)
        assertEquals("已开通店铺服务", text(shop, R.id.tv_opened_text))
        // Both fields are filled asynchronously, so they are awaited together.
        TestServer.waitFor { text(shop, R.id.tv_shop_name).isNotEmpty() && text(shop, R.id.tv_system_url).isNotEmpty() }
        assertEquals("南山轮胎店", text(shop, R.id.tv_shop_name))
        assertEquals("http://shop.partsapp.example/", text(shop, R.id.tv_system_url))
    }

    @Test
    fun anAdApplicationOpensTheAdvertisementAndAlipayLeavesItsPackageUnpaid() {
        login("13900004205")
        val services = Robolectric.buildActivity(BusinessServiceActivity::class.java).setup().get()
        // With no application yet, tv_service_1 opens the application intro. Later in this test
        // the same view opens the user's ad list instead.
        services.findViewById<View>(R.id.tv_service_1).performClick()
        val intro = next(services, ApplyAdServiceActivity::class.java)
        TestServer.waitFor { text(intro, R.id.tv_call_4_apply).isNotEmpty() }
        intro.findViewById<View>(R.id.tv_apply_ad).performClick()
        val form = next(intro, ApplyAdFormActivity::class.java)
        form.findViewById<EditText>(R.id.et_fill_company_name).setText("白云汽配")
        form.findViewById<EditText>(R.id.et_fill_mobile).setText("13900004205")
        // The area is set on a TextView, not an EditText, so its text is assigned directly.
        form.findViewById<TextView>(R.id.tv_area_name).text = "广东省广州市白云区"
        form.findViewById<EditText>(R.id.et_fill_address).setText("机场路8号")
        form.findViewById<EditText>(R.id.et_main_car_type).setText("大众配件")
        form.findViewById<View>(R.id.tv_commit_apply_ad).performClick()
        TestServer.waitFor { form.isFinishing }
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast())
        assertTrue(intro.isFinishing) // event 14

        // An application now exists, so the same tap opens MyAdServiceListActivity.
        services.findViewById<View>(R.id.tv_service_1).performClick()
        val mine = next(services, MyAdServiceListActivity::class.java)
        TestServer.waitFor { shows(mine, "白云汽配") }
        // Before any package is bought, the list shows 无 beside the new application.
        assertTrue(shows(mine, "无"))
        laidOut(mine).findViewById<View>(R.id.tv_level_up).performClick() // 购买
        val buy = next(mine, BuyAdTimeActivity::class.java)
        TestServer.waitFor { text(buy, R.id.tv_calc_price).isNotEmpty() }
        // The package offered by default costs 100.00.
        assertEquals("¥100.00", text(buy, R.id.tv_calc_price))
        buy.findViewById<View>(R.id.tv_sure_2_buy).performClick()
        val pay = next(buy, ManagerGoodsPayActivity::class.java)
        pay.findViewById<View>(R.id.ll_pay_1).performClick()
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        // A payment that does not go through leaves nothing to poll for, so the wait simply lets
        // one second pass.
        val end = System.currentTimeMillis() + 1000
        TestServer.waitFor { System.currentTimeMillis() > end } // the order string, then Alipay's answer
        assertTrue(!pay.isFinishing)
        // The package stays unpaid: the advertisement has no status and there is no bought period.
        assertNull(call<CommonBean<Advertisement>> { NetWorks.getMyAdInfo(hashMapOf(), it) }.`object`.advertisementStatus)
        assertTrue(call<CommonBean<List<AdServiceBean>>> { NetWorks.getAdBuyRecord(hashMapOf(), it) }.`object`.isEmpty())
    }

    @Test
    fun aPackagePaidFromTheBalanceRunsAndARenewalStartsWhereItEnds() {
        login("13900004206")
        // The application is sent directly. A pay password and a 1000.00 balance are then set on
        // the account so that paying from the balance can succeed.
        call<CommonBean<Any>> { NetWorks.apply4Ad(hashMapOf("companyName" to "黄埔汽配", "phone" to "13900004206", "address" to "浙江省宁波市海曙区"), it) }
        account("13900004206").apply { put("payPwd", "246810"); put("balance", "1000.00") }
        // The advertisement id is needed later for the home feed check and for the renewal call.
        val ad = call<CommonBean<Advertisement>> { NetWorks.getMyAdInfo(hashMapOf(), it) }.`object`.advertisementInfo.advertisementId
        val mine = Robolectric.buildActivity(MyAdServiceListActivity::class.java).setup().get()
        TestServer.waitFor { shows(mine, "黄埔汽配") }
        laidOut(mine).findViewById<View>(R.id.tv_level_up).performClick()
        val buy = next(mine, BuyAdTimeActivity::class.java)
        TestServer.waitFor { text(buy, R.id.tv_calc_price).isNotEmpty() }
        buy.findViewById<View>(R.id.tv_sure_2_buy).performClick()
        val pay = next(buy, ManagerGoodsPayActivity::class.java)
        // ll_pay_3 chooses payment from the balance, which asks for the pay password in a dialog.
        pay.findViewById<View>(R.id.ll_pay_3).performClick()
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.passwordEdt)?.isShown == true }
        // No confirm tap follows, so entering all six digits is what sends the payment.
        ShadowDialog.getLatestDialog().findViewById<PasswordEditText>(R.id.passwordEdt).setText("246810")
        TestServer.waitFor { pay.isFinishing }
        // 1000.00 less the 100.00 package leaves 900.00.
        assertEquals("900.00", account("13900004206")["balance"])
        TestServer.waitFor { shows(mine, "首页推荐") } // reloaded on event 22
        // Kept so the renewal's dates can be compared with the first period's end.
        val first = call<CommonBean<Advertisement>> { NetWorks.getMyAdInfo(hashMapOf(), it) }.`object`.advertisementStatus
        val home = call<CommonBean<HomeBean>> { NetWorks.getHome(AutoPartsApplication.userId, hashMapOf("openareaId" to "330200", "sliderType" to "1"), it) }.`object`
        assertEquals(listOf(ad) to emptyList<String>(), home.advertisements.map { it.advertisementId } to home.sliders.map { it.sliderId }) // 首页推荐, not 首页轮播
        // Row 0 is the advertisement itself, and its rl_2_my_ad part opens the shop page.
        row(mine, 0).findViewById<View>(R.id.rl_2_my_ad).performClick()
        val shop = next(mine, ShopDetailActivity::class.java)
        TestServer.waitFor { text(shop, R.id.tv_shop_detail_company_name).isNotEmpty() }
        assertEquals("黄埔汽配", text(shop, R.id.tv_shop_detail_company_name))

        // The renewal is bought and paid through NetWorks directly, for combo ac1 and time at1 at
        // 100.00, without the screens.
        val renewal = call<CommonBean<OtherInfo>> {
            NetWorks.buyAd(hashMapOf("advertisementId" to ad, "advertisementComboId" to "ac1", "timeSelectId" to "at1", "amount" to "100.00"), it)
        }.`object`.advertisementComboOrderId
        call<CommonBean<RedPack>> {
            NetWorks.pay2(AutoPartsApplication.userId, hashMapOf("targetId" to renewal, "busType" to "POT_9", "payType" to "PT_Balance",
                "amount" to "100.00", "payPwd" to "246810"), it)
        }
        val bought = Robolectric.buildActivity(BuyAdRecordListActivity::class.java).setup().get()
        TestServer.waitFor { shows(bought, "¥100.00") }
        // Two periods are expected: the renewal and the first one.
        val periods = call<CommonBean<List<AdServiceBean>>> { NetWorks.getAdBuyRecord(hashMapOf(), it) }.`object`
        assertEquals(2, periods.size)
        val day = SimpleDateFormat("yyyy-MM-dd")
        // If the first period ends on day D, the renewal starts on D plus one. Calendar.add
        // carries the step over month and year ends.
        val next = Calendar.getInstance().apply { time = day.parse(first.endTime)!!; add(Calendar.DAY_OF_MONTH, 1) }
        // periods[0] is the renewal, so the list puts the newest first, and the first period keeps
        // its end date.
        assertEquals(day.format(next.time), periods[0].startTime)
        assertEquals(first.endTime, periods[1].endTime)
    }
}
