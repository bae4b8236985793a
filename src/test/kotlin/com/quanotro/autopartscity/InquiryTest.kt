/*
 * Tests the inquiry flow under Robolectric against TestServer. Each test builds a screen directly
 * with the intent it needs, fills in views, clicks, and pulls the next launch out of the
 * activity's shadow with next(). That launch is then built in turn, so every screen in the chain
 * runs for real. Lists are measured and laid out by hand (row, laidOut, price) so that
 * RecyclerView binds rows that texts() and rowWith() can read. Some tests publish their own
 * inquiry through publishPartsInquiry(). Others use enterWorkshop(), together with seeded
 * quotations such as sq1–sq3, for the quote, order and payment screens.
 */
package com.quanotro.autopartscity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import com.luck.picture.lib.PictureSelectorActivity
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.BrandActivity
import com.quanotro.autopartscity.ui.activity.InquiryAddPartsActivity
import com.quanotro.autopartscity.ui.activity.InquiryDetailActivity
import com.quanotro.autopartscity.ui.activity.InquiryListActivity
import com.quanotro.autopartscity.ui.activity.InquiryManifestActivity
import com.quanotro.autopartscity.ui.activity.InquiryOrderConfirmActivity
import com.quanotro.autopartscity.ui.activity.InquiryPublishActivity
import com.quanotro.autopartscity.ui.activity.InquirySearchActivity
import com.quanotro.autopartscity.ui.activity.InquiryTypeActivity
import com.quanotro.autopartscity.ui.activity.InquiryTypeOneActivity
import com.quanotro.autopartscity.ui.activity.InquiryTypeTwoActivity
import com.quanotro.autopartscity.ui.activity.MyOrderActivity
import com.quanotro.autopartscity.ui.activity.OrderDetailActivity
import com.quanotro.autopartscity.ui.activity.PaySuccessActivity
import com.quanotro.autopartscity.ui.activity.PayTypeActivity
import com.quanotro.autopartscity.ui.activity.VINActivity
import com.quanotro.autopartscity.ui.fragment.InquiryContentFragment
import com.quanotro.autopartscity.ui.fragment.InquirySearchFragment
import com.quanotro.autopartscity.ui.fragment.main.InquiryFragment
import com.quanotro.autopartscity.ui.second.activity.ScanCarInfoActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** Inquiries: a VIN is looked up (or the brand picked by hand), parts and qualities are published, then listed and shown. */
@RunWith(RobolectricTestRunner::class)
class InquiryTest {
    /**
     * A getter, so every use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Runs before every test, so each test starts with TestServer already started.
        TestServer.start()
    }

    /**
     * Collects the text of every TextView depth-first, including EditTexts and Buttons. Checks on
     * the result use contains(), which needs an exact string match.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row at [pos] of a list, laid out. */
    private fun row(list: RecyclerView, pos: Int): View {
        // Width exactly 1080 and height at most 4000. Rows that don't fit in 4000px are never
        // bound, so the !! below fails for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Returns the activity so the caller can read its toasts, dialogs and started intents.
     */
    private fun publishVin(vin: String): InquiryPublishActivity {
        val publish = Robolectric.buildActivity(InquiryPublishActivity::class.java).setup().get()
        publish.findViewById<EditText>(R.id.et_inquiry_publish).setText(vin)
        publish.findViewById<View>(R.id.btn_inquiry_publish).performClick()
        return publish
    }

    private fun <A : Activity> next(from: Activity, type: Class<A>): Intent {
        var next: Intent? = null
        // The lambda both pops and tests the next intent, so the captured value is the one that
        // met the condition. Popping consumes the intent, so no later call sees it.
        TestServer.waitFor { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(type.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun aKnownVinShowsTheVehicleAndLeadsToTheInquiryModes() {
        registerAndLogin("13900001001")
        val publish = publishVin("LSVAU2180N2183294")
        val vinIntent = next(publish, VINActivity::class.java)
        val vin = Robolectric.buildActivity(VINActivity::class.java, vinIntent).setup().get()
        // The VIN screen shows the number as typed, along with the brand and model from the
        // lookup.
        assertEquals("LSVAU2180N2183294", vin.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.toString())
        assertEquals("大众", vin.findViewById<TextView>(R.id.tv_inquiry_manifest_title).text.toString())
        assertEquals("朗逸 2022款 1.5L", vin.findViewById<TextView>(R.id.tv_inquiry_manifest_parts).text.toString())
        vin.findViewById<View>(R.id.btn_vin_next).performClick()
        val type = next(vin, InquiryTypeActivity::class.java)
        // The brand id ct1 from the lookup reaches the type screen inside the vinInfo bean.
        assertEquals("ct1", (type.getSerializableExtra("vinInfo") as VinQueryBean).brandId)

        val modes = Robolectric.buildActivity(InquiryTypeActivity::class.java, type).setup().get()
        modes.findViewById<View>(R.id.ll_inquiry_type_two).performClick()
        // Each mode passes on a vinInfo equal to the one it received.
        assertEquals(type.getSerializableExtra("vinInfo"), next(modes, InquiryTypeTwoActivity::class.java).getSerializableExtra("vinInfo"))
        modes.findViewById<View>(R.id.ll_inquiry_type_one).performClick()
        assertEquals(type.getSerializableExtra("vinInfo"), next(modes, InquiryTypeOneActivity::class.java).getSerializableExtra("vinInfo"))
    }

    @Test
    fun aVinOfTheWrongLengthIsRefusedOnTheScreen() {
        // Thirteen characters instead of 17 is refused on the screen: a toast appears, and no
        // activity or dialog follows.
        val publish = publishVin("LSVAU2180N218")
        assertEquals("请输入17位车架号", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(publish).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun anUnknownVinOffersTheBrandByHand() {
        registerAndLogin("13900001002")
        val publish = publishVin("LFV2A21K0A3000000")
        // Safe call, because no dialog exists until the lookup answers.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_dialog_torder2_tip_confirm) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您输入的车架号没有查询结果", dialog.findViewById<TextView>(R.id.tv_dialog_torder2_tip_msg).text.toString())
        dialog.findViewById<View>(R.id.tv_dialog_torder2_tip_confirm).performClick()
        val brandIntent = next(publish, BrandActivity::class.java)
        // The brand screen is opened with type 3.
        assertEquals(3, brandIntent.getIntExtra("type", 0))

        val brand = Robolectric.buildActivity(BrandActivity::class.java, brandIntent).setup().get()
        val list = brand.findViewById<RecyclerView>(R.id.rv_fragment_car_brand)
        TestServer.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        row(list, 1).performClick()     // row 0 is the letter "B", row 1 its brand
        val type = next(brand, InquiryTypeActivity::class.java)
        // The hand-picked brand becomes ct3 本田 with an empty model, and the VIN is kept as typed.
        assertEquals(VinQueryBean("ct3", "本田", "", "LFV2A21K0A3000000"), type.getSerializableExtra("vinInfo"))
        assertTrue(type.getBooleanExtra("isSelected", false))
    }

    /** Publishes a parts inquiry with a car photo through the type-1 screen and the add-parts screen; returns where it leads. */
    private fun publishPartsInquiry(): Intent {
        // Starts from the type-1 screen with a known bean, which skips the VIN lookup.
        val intent = Intent(app, InquiryTypeOneActivity::class.java)
            .putExtra("vinInfo", VinQueryBean("ct1", "大众", "朗逸 2022款 1.5L", "LSVAU2180N2183294"))
        val one = Robolectric.buildActivity(InquiryTypeOneActivity::class.java, intent).setup().get()
        val qualities = one.findViewById<RecyclerView>(R.id.rv_inquiry_type_bottom_quality)
        // Waits for the three quality options.
        TestServer.waitFor { (qualities.adapter?.itemCount ?: 0) == 3 }

        one.findViewById<View>(R.id.ll_inquiry_type_add_parts).performClick()
        val addIntent = shadowOf(one).nextStartedActivityForResult
        // The same launch is also queued as a plain started activity. Popping it here keeps
        // next(one, MainActivity) from meeting the add-parts intent first.
        shadowOf(one).nextStartedActivity
        val add = Robolectric.buildActivity(InquiryAddPartsActivity::class.java, addIntent.intent).setup().get()
        add.findViewById<EditText>(R.id.et_include_search_com).setText("刹车")
        val found = add.findViewById<RecyclerView>(R.id.rv_inquiry_add_parts)
        // The search for 刹车 yields two parts, and the first one is picked.
        TestServer.waitFor { (found.adapter?.itemCount ?: 0) == 2 }
        row(found, 0).performClick()
        add.findViewById<View>(R.id.tv_right).performClick()
        // Robolectric doesn't return results by itself, so the add-parts result is handed back to
        // the type-1 screen here.
        shadowOf(one).receiveResult(addIntent.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Writes a 40x30 JPEG into the public Pictures folder, so the car photo step has an image
        // on external storage.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, "car_front.jpg").outputStream()
            .use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        one.findViewById<View>(R.id.iv_inquiry_type_car_lab).performClick()
        TestServer.waitFor { one.findViewById<View>(R.id.rv_inquiry_type_car_select_pic).visibility == View.VISIBLE }
        // Ticks the first quality; the detail test later expects exactly this one to be checked.
        row(qualities, 0).performClick()
        one.findViewById<View>(R.id.btn_inquiry_type_one_publish).performClick()
        val main = next(one, MainActivity::class.java)
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        return main
    }

    /**
     * 0x40000000 is MeasureSpec.EXACTLY, so the window is measured and laid out at exactly
     * 1080x1920. This lets lists bind the rows that are visible.
     */
    private fun laidOut(a: Activity) = a.window.decorView.run { measure(1080 or 0x40000000, 1920 or 0x40000000); layout(0, 0, 1080, 1920) }

    /** The list of the inquiry tab's page [type] (0 "未报价", 1 "已报价"). */
    private fun inquiryPage(intent: Intent, type: Int = 0): RecyclerView {
        // Marks the app as already launched before MainActivity is built, as the IM tests do.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var page: InquiryContentFragment? = null
        TestServer.waitFor {
            // Lays out again on each try, so pages the pager creates later get views and can
            // match.
            laidOut(main)
            // A page counts only once its view exists, because requireView() is called on it
            // below.
            page = main.supportFragmentManager.fragments.filterIsInstance<InquiryContentFragment>().firstOrNull { it.type == type && it.view != null }
            page != null
        }
        return page!!.requireView().findViewById(R.id.irv_fragment_inquiry_content)
    }

    /** The laid-out row of [list] that shows [text]. */
    private fun rowWith(list: RecyclerView, text: String): View {
        laidOut(list.context as Activity)
        // Only rows that are laid out are children, so this finds a row on screen whose texts
        // include the exact text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    @Test
    fun aPublishedPartsInquiryIsListedAsUnquoted() {
        registerAndLogin("13900001003")
        val mainIntent = publishPartsInquiry()
        // Publishing returns to MainActivity with position 2, the extra that inquiryPage passes on
        // to MainActivity.
        assertEquals(2, mainIntent.getIntExtra("position", 0))
        val list = inquiryPage(mainIntent)
        TestServer.waitFor { texts(list).any { it.contains("前刹车片") } }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("大众朗逸 2022款 1.5L", "0家报价")))
    }

    @Test
    fun theInquiryDetailShowsWhatWasPublished() {
        registerAndLogin("13900001004")
        val list = inquiryPage(publishPartsInquiry())
        TestServer.waitFor { texts(list).any { it.contains("前刹车片") } }
        // Matches on a substring, since the row text only contains the part name.
        val rowView = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).any { t -> t.contains("前刹车片") } }
        rowView.performClick()
        val quotes = next(list.context as Activity, InquiryListActivity::class.java)
        val id = quotes.getStringExtra("inquiryId")
        assertNotNull(id)

        // the detail answers before the quality list: the ticked quality stays ticked
        val asked = mutableListOf<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { asked.add(it) } }
        val detail = try {
            Robolectric.buildActivity(InquiryDetailActivity::class.java, Intent(app, InquiryDetailActivity::class.java)
                .putExtra("inquiryId", id)).setup().get()
        } finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        // Runs the queued tasks on the test thread, last-queued first, so the detail answer is
        // handled before the quality list.
        asked.reversed().forEach { it.run() }
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.isNotEmpty() }
        val qualities = detail.findViewById<RecyclerView>(R.id.rv_inquiry_detail_quality)
        // Only the first of the three qualities, the one ticked at publish, is checked.
        assertEquals(listOf(true, false, false), (0 until 3).map { row(qualities, it).findViewById<CheckBox>(R.id.cb_item_inquiry_quality).isChecked })
        assertEquals("LSVAU2180N2183294", detail.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.toString())
        assertEquals("大众", detail.findViewById<TextView>(R.id.tv_inquiry_manifest_title).text.toString())
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.contains("前刹车片"))
        // The one car photo attached at publish is shown.
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_inquiry_detail_car_pic).adapter!!.itemCount)
    }

    @Test
    fun searchFindsMyInquiryByPartName() {
        registerAndLogin("13900001005")
        publishPartsInquiry()
        val search = Robolectric.buildActivity(InquirySearchActivity::class.java, Intent(app, InquirySearchActivity::class.java)
            .putExtra("shopId", "")).setup().get()
        var page: InquirySearchFragment? = null
        TestServer.waitFor {
            // Waits for page type 0 of the search screen to have a view before reading its list.
            page = search.supportFragmentManager.fragments.filterIsInstance<InquirySearchFragment>().firstOrNull { it.type == 0 && it.view != null }
            page != null
        }
        val list = page!!.requireView().findViewById<RecyclerView>(R.id.irv_fragment_inquiry_content)
        search.findViewById<EditText>(R.id.et_comment_search).setText("刹车")
        // tv_right starts the search for the typed text.
        search.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { texts(list).any { it.contains("前刹车片") } }
        assertTrue(texts(list).toString(), texts(list).contains("大众朗逸 2022款 1.5L"))
    }

    @Test
    fun aPhotographedPurchaseListIsPublishedAndListed() {
        registerAndLogin("13900001006")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, "purchase_list.jpg").outputStream()
            .use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        val two = Robolectric.buildActivity(InquiryTypeTwoActivity::class.java, Intent(app, InquiryTypeTwoActivity::class.java)
            .putExtra("vinInfo", VinQueryBean("ct1", "大众", "朗逸 2022款 1.5L", "LSVAU2180N2183294"))).setup().get()
        val qualities = two.findViewById<RecyclerView>(R.id.rv_inquiry_type_bottom_quality)
        TestServer.waitFor { (qualities.adapter?.itemCount ?: 0) == 3 }
        two.findViewById<View>(R.id.btn_inquiry_type_two_publish).performClick()
        // Publishing without a purchase-list photo is refused with a toast.
        assertEquals("请选择采购清单", ShadowToast.getTextOfLatestToast())

        two.findViewById<View>(R.id.iv_inquiry_type_receive_lab).performClick()
        TestServer.waitFor { two.findViewById<View>(R.id.rv_inquiry_type_receive_select_pic).visibility == View.VISIBLE }
        // Picks the second quality this time.
        row(qualities, 1).performClick()
        two.findViewById<View>(R.id.btn_inquiry_type_two_publish).performClick()
        val list = inquiryPage(next(two, MainActivity::class.java))
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        // The row shows 采购清单 as an exact text.
        TestServer.waitFor { texts(list).contains("采购清单") }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("大众朗逸 2022款 1.5L", "0家报价")))
    }

    @Test
    fun aQuotedInquiryShowsItsMerchantsQuotes() {
        enterWorkshop()
        // Opens the inquiry tab at position 2 and reads page 1, the quoted inquiries.
        val list = inquiryPage(Intent(app, MainActivity::class.java).putExtra("position", 2), 1)
        TestServer.waitFor { texts(list).contains("丰田凯美瑞 2008款 2.4L") }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("2家报价", "询价人：李店长")))
        rowWith(list, "丰田凯美瑞 2008款 2.4L").performClick()
        @Suppress("UNCHECKED_CAST")     // the two reviews MallTest gives s2's only goods: 4 stars is good, 3 is not
        val tyre = (TestServer.server.seed["goods"] as List<MutableMap<String, Any>>).first { it["productId"] == "g2" }
        // Gives g2 two reviews rated 3 and 4. With one good review out of two, the good rate is
        // 50%.
        tyre["evaluates"] = (3..4).map { mapOf("companyName" to "测试修理厂", "content" to "轮胎不错", "createDate" to "2020-05-0$it 10:00:00",
            "evaluateId" to "e$it", "orderId" to "", "qualityStar" to it.toFloat(), "userhead" to "") }

        val quotes = Robolectric.buildActivity(InquiryListActivity::class.java, next(list.context as Activity, InquiryListActivity::class.java)).setup().get()
        val rows = quotes.findViewById<RecyclerView>(R.id.irv_refresh_list_common)
        // Lays out on each try, so rows that arrive late are bound before their texts are read.
        TestServer.waitFor { laidOut(quotes); texts(rows).contains("南山轮胎店") }
        assertTrue(texts(rows).toString(), texts(rows).containsAll(listOf("天河汽配商行", "报价2件", "报价1件", "好评率：50%")))
        rowWith(rows, "天河汽配商行").performClick()
        // Clicking the 天河汽配商行 quote opens its manifest, quotation sq1.
        assertEquals("sq1", next(quotes, InquiryManifestActivity::class.java).getStringExtra("quotationId"))
    }

    @Test
    fun theShopSelectorOffersTheShopsOfMyGroup() {
        enterWorkshop()
        val list = inquiryPage(Intent(app, MainActivity::class.java).putExtra("position", 2), 1)
        val main = list.context as MainActivity
        // The shop selector belongs to the InquiryFragment's own view, not to the content page.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<InquiryFragment>().first().requireView()
        TestServer.waitFor { texts(list).contains("丰田凯美瑞 2008款 2.4L") }
        tab.findViewById<View>(R.id.ll_select_company).performClick()
        val items = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rl_items)
        // The parent of row 0 is the dialog's list, so its texts are all four options in order.
        assertEquals(listOf("全部门店", "天河汽修一店", "天河汽修二店", "天河汽修三店"), texts(row(items, 0).parent as View))
        row(items, 1).findViewById<View>(R.id.tv_items).performClick()
        // Picking the second option shows that shop's name as the current filter.
        assertEquals("天河汽修一店", tab.findViewById<TextView>(R.id.tv_company_text2).text.toString())
        // The list reloads under the new filter and still holds the same quoted inquiry.
        TestServer.waitFor { laidOut(main); texts(list).contains("丰田凯美瑞 2008款 2.4L") }
        assertTrue(texts(list).contains("2家报价"))
    }

    /** The row of price [price] of part [part] on the manifest screen. */
    private fun price(manifest: Activity, part: Int, price: Int): View {
        val parts = manifest.findViewById<RecyclerView>(R.id.rv_inquiry_manifest_price)
        laidOut(manifest)
        // Prices sit in a RecyclerView nested inside each part row. laidOut() binds both levels
        // before the two positions are resolved.
        val prices = parts.findViewHolderForAdapterPosition(part)!!.itemView.findViewById<RecyclerView>(R.id.rv_item_inquiry_manifest_parts)
        return prices.findViewHolderForAdapterPosition(price)!!.itemView
    }

    private fun manifest(quotationId: String): InquiryManifestActivity = Robolectric.buildActivity(InquiryManifestActivity::class.java,
        Intent(app, InquiryManifestActivity::class.java).putExtra("quotationId", quotationId)).setup().get()

    @Test
    fun pickingQuotedPricesMovesTheTotal() {
        enterWorkshop()
        val manifest = manifest("sq1")
        val total = manifest.findViewById<TextView>(R.id.tv_include_inquiry_manifest_pay_money_all)
        val toPay = manifest.findViewById<TextView>(R.id.tv_include_inquiry_manifest_to_pay)
        // The order button's count starts at 0 once the manifest has loaded.
        TestServer.waitFor { toPay.text.toString() == "下单购买(0)" }
        assertEquals("LVGBE40K28G123456", manifest.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.toString())
        toPay.performClick()
        // Ordering with nothing selected is refused with a toast.
        assertEquals("您还没有选择配件", ShadowToast.getTextOfLatestToast())

        assertTrue(texts(price(manifest, 0, 0)).containsAll(listOf("原厂件", "320.00")))
        price(manifest, 0, 0).performClick()
        TestServer.waitFor { toPay.text.toString() == "下单购买(1)" }
        // One selection of 320.00 gives a total of 320.00.
        assertEquals("320.00", total.text.toString())
        price(manifest, 1, 0).performClick()        // 机油滤芯 x2 at 45.00
        TestServer.waitFor { toPay.text.toString() == "下单购买(2)" }
        // 320.00 + 2 x 45.00 = 410.00.
        assertEquals("410.00", total.text.toString())
        price(manifest, 0, 0).performClick()
        TestServer.waitFor { toPay.text.toString() == "下单购买(1)" }
        // Unticking the first price leaves 410.00 - 320.00 = 90.00.
        assertEquals("90.00", total.text.toString())
        assertTrue(price(manifest, 1, 0).findViewById<CheckBox>(R.id.cb_item_inquiry_manifest_parts).isChecked)
        assertFalse(price(manifest, 0, 0).findViewById<CheckBox>(R.id.cb_item_inquiry_manifest_parts).isChecked)

        toPay.performClick()
        // The order confirmation receives the same quotation id.
        assertEquals("sq1", next(manifest, InquiryOrderConfirmActivity::class.java).getStringExtra("quotationId"))
    }

    @Test
    fun orderingFromAQuoteOpensThePayScreenWithItsTotal() {
        enterWorkshop()
        // Adds an address flagged defAddress "1" through the API, so the confirm screen has a
        // receiver to show.
        call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("addressArea" to "广东省广州市天河区", "userName" to "李店长",
                "mobile" to "13900001212", "addressInfo" to "天河路12号", "defAddress" to "1"), it)
        }
        val manifest = manifest("sq2")
        val toPay = manifest.findViewById<TextView>(R.id.tv_include_inquiry_manifest_to_pay)
        TestServer.waitFor { toPay.text.toString() == "下单购买(0)" }
        price(manifest, 0, 0).performClick()
        TestServer.waitFor { toPay.text.toString() == "下单购买(1)" }
        toPay.performClick()

        val confirm = Robolectric.buildActivity(InquiryOrderConfirmActivity::class.java, next(manifest, InquiryOrderConfirmActivity::class.java)).setup().get()
        val money = confirm.findViewById<TextView>(R.id.tv_order_confirm_bottom_money)
        // The total of the one selected sq2 price.
        TestServer.waitFor { money.text.toString() == "198.00" }
        assertEquals("南山轮胎店", confirm.findViewById<TextView>(R.id.tv_item_shopping_car_store_name).text.toString())
        assertEquals("李店长", confirm.findViewById<TextView>(R.id.tv_order_confirm_recive_name).text.toString())
        laidOut(confirm)
        assertTrue(texts(confirm.findViewById(R.id.rv_order_confirm_shopping_list)).containsAll(listOf("前刹车片", "品牌件", "198.00")))
        confirm.findViewById<RadioGroup>(R.id.rg_order_confirm_isNeed).getChildAt(1).performClick()   // 需要 an invoice: 6% more
        // 198.00 x 6% = 11.88, and 198.00 + 11.88 = 209.88.
        TestServer.waitFor { money.text.toString() == "209.88" }
        assertEquals("11.88", confirm.findViewById<TextView>(R.id.tv_order_confirm_fp_money).text.toString())
        confirm.findViewById<View>(R.id.tv_order_confirm_bottom_order).performClick()

        val pay = next(confirm, PayTypeActivity::class.java)
        // The pay screen receives the total including the invoice, marked as an inquiry order for
        // sq2 with a non-empty tid.
        assertEquals("209.88", pay.getStringExtra("money"))
        assertTrue(pay.getBooleanExtra("isAskOrder", false))
        assertEquals("sq2", pay.getStringExtra("id2"))
        assertTrue(pay.getStringExtra("tid")!!.isNotEmpty())
        assertTrue(manifest.isFinishing)        // the order closes the manifest
        price(manifest, 0, 0).performClick()    // an ordered quote's prices stay as they were
        // The toast follows a server answer, so the test waits for it.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "该报价已下单" }
        assertEquals("该报价已下单", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOrderFromAQuoteIsPaidOfflineAndListedAmongMyOrdersAndOpenedFromItsQuote() {
        // Uses a second account, so this test's address and order stay apart from the other
        // workshop tests.
        enterWorkshop("13900001313")
        call<CommonBean<Any>> {
            NetWorks.addAddress(AutoPartsApplication.userId, hashMapOf("addressArea" to "广东省广州市天河区", "userName" to "王店长",
                "mobile" to "13900001313", "addressInfo" to "天河路13号", "defAddress" to "1"), it)
        }
        // Ticks both sq3 prices through the API rather than on screen, so the confirm screen can
        // be opened directly.
        for (id in listOf("sq3p1", "sq3p2")) call<CommonBean<Any>> {
            NetWorks.changeInquiryManifestPrice(AutoPartsApplication.userId, hashMapOf("quotationPriceId" to id, "isChecked" to "1"), it)
        }
        val confirm = Robolectric.buildActivity(InquiryOrderConfirmActivity::class.java,
            Intent(app, InquiryOrderConfirmActivity::class.java).putExtra("quotationId", "sq3")).setup().get()
        val money = confirm.findViewById<TextView>(R.id.tv_order_confirm_bottom_money)
        TestServer.waitFor { money.text.toString() == "208.00" }       // 空气滤芯 68.00 + 火花塞 4 x 35.00
        confirm.findViewById<View>(R.id.tv_order_confirm_bottom_order).performClick()

        val pay = Robolectric.buildActivity(PayTypeActivity::class.java, next(confirm, PayTypeActivity::class.java)).setup().get()
        val offline = pay.findViewById<View>(R.id.ll_pay_type_underline)
        // The offline option becomes visible only after the quote has loaded.
        TestServer.waitFor { offline.visibility == View.VISIBLE }      // the quote allows paying offline
        offline.performClick()
        pay.findViewById<View>(R.id.tv_pay_type_confirm).performClick()
        // The success screen receives the same 208.00.
        assertEquals("208.00", next(pay, PaySuccessActivity::class.java).getStringExtra("money"))

        // MyOrderActivity at position 0 lists the orders that include this one.
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java, Intent(app, MyOrderActivity::class.java).putExtra("position", 0)).setup().get()
        val list = orders.findViewById<RecyclerView>(R.id.irv_fragment_refresh_recyclerview_only)
        TestServer.waitFor { laidOut(orders); texts(list).contains("天河汽配商行") }
        val shown = texts(rowWith(list, "天河汽配商行"))
        // The order row lists both parts, the quantity x4, both qualities and the name of the
        // person who placed it.
        assertTrue(shown.toString(), shown.containsAll(listOf("待发货", "订单类型：询价订单", "空气滤芯", "火花塞", "x4", "原厂件", "品牌件", "下单人王店长")))

        val quotes = Robolectric.buildActivity(InquiryListActivity::class.java, Intent(app, InquiryListActivity::class.java)
            .putExtra("inquiryId", "se2")).setup().get()
        val rows = quotes.findViewById<RecyclerView>(R.id.irv_refresh_list_common)
        TestServer.waitFor { laidOut(quotes); texts(rows).contains("天河汽配商行") }
        rowWith(rows, "天河汽配商行").performClick()
        val order = Robolectric.buildActivity(OrderDetailActivity::class.java, next(quotes, OrderDetailActivity::class.java)).setup().get()
        TestServer.waitFor { order.findViewById<TextView>(R.id.tv_order_detail_oder_status).text.toString() == "待发货" }
        // The order detail shows the offline payment chosen earlier.
        assertEquals("线下支付", order.findViewById<TextView>(R.id.tv_order_detail_pay_type).text.toString())
    }

    @Test
    fun aVinIsReadFromAPhotoOfItsLabel() {
        registerAndLogin("13900001007")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Encodes the VIN as a Code 128 bit matrix, 720 pixels wide and 160 high.
        val code = Code128Writer().encode("LVGBE40K28G123456", BarcodeFormat.CODE_128, 720, 160)
        // Pixel index it maps to x = it % width and y = it / width; with width 720, index 721 is
        // (1, 1). Set bits become black.
        val label = Bitmap.createBitmap(IntArray(code.width * code.height) { if (code[it % code.width, it / code.width]) Color.BLACK else Color.WHITE },
            code.width, code.height, Bitmap.Config.ARGB_8888)
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, "vin_label.png").outputStream()
            .use { label.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val publish = Robolectric.buildActivity(InquiryPublishActivity::class.java).setup().get()
        publish.findViewById<View>(R.id.iv_inquiry_publish_take_pic).performClick()
        val scanIntent = shadowOf(publish).nextStartedActivityForResult
        shadowOf(publish).nextStartedActivity
        // The scan screen is started for result with request code 13.
        assertEquals(13, scanIntent.requestCode)
        val scan = Robolectric.buildActivity(ScanCarInfoActivity::class.java, scanIntent.intent).setup().get()
        scan.findViewById<View>(R.id.iv_select_image).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        shadowOf(scan).nextStartedActivity
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
        // The picker's result goes back to the scan screen by hand.
        shadowOf(scan).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        var vin: Intent? = null     // the first image the stand-in reads takes it a few seconds
        // Retries up to three times and stops as soon as an intent has been captured.
        repeat(3) { if (vin == null) TestServer.waitFor { vin = shadowOf(scan).nextStartedActivity; vin != null } }
        assertEquals(VINActivity::class.java.name, vin!!.component!!.className)
        val vinInfo = vin!!.getSerializableExtra("vinInfo") as VinQueryBean
        assertEquals(VinQueryBean("ct2", "丰田", "凯美瑞 2008款 2.4L", "LVGBE40K28G123456"), vinInfo)
        // After the lookup, the scan screen opens VINActivity with the decoded vehicle and
        // finishes itself.
        assertTrue(scan.isFinishing)
    }
}
