package com.quanotro.autopartscity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.ui.activity.BrandActivity
import com.quanotro.autopartscity.ui.activity.InquiryAddPartsActivity
import com.quanotro.autopartscity.ui.activity.InquiryDetailActivity
import com.quanotro.autopartscity.ui.activity.InquiryListActivity
import com.quanotro.autopartscity.ui.activity.InquiryPublishActivity
import com.quanotro.autopartscity.ui.activity.InquirySearchActivity
import com.quanotro.autopartscity.ui.activity.InquiryTypeActivity
import com.quanotro.autopartscity.ui.activity.InquiryTypeOneActivity
import com.quanotro.autopartscity.ui.activity.VINActivity
import com.quanotro.autopartscity.ui.fragment.InquiryContentFragment
import com.quanotro.autopartscity.ui.fragment.InquirySearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** Inquiries: a VIN is looked up (or the brand picked by hand), parts and qualities are published, then listed and shown. */
@RunWith(RobolectricTestRunner::class)
class InquiryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row at [pos] of a list, laid out. */
    private fun row(list: RecyclerView, pos: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun publishVin(vin: String): InquiryPublishActivity {
        val publish = Robolectric.buildActivity(InquiryPublishActivity::class.java).setup().get()
        publish.findViewById<EditText>(R.id.et_inquiry_publish).setText(vin)
        publish.findViewById<View>(R.id.btn_inquiry_publish).performClick()
        return publish
    }

    private fun <A : Activity> next(from: Activity, type: Class<A>): Intent {
        var next: Intent? = null
        TestServer.waitFor { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(type.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun aKnownVinShowsTheVehicleAndLeadsToTheInquiryType() {
        registerAndLogin("13900001001")
        val publish = publishVin("LSVAU2180N2183294")
        val vinIntent = next(publish, VINActivity::class.java)
        val vin = Robolectric.buildActivity(VINActivity::class.java, vinIntent).setup().get()
        assertEquals("LSVAU2180N2183294", vin.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.toString())
        assertEquals("大众", vin.findViewById<TextView>(R.id.tv_inquiry_manifest_title).text.toString())
        assertEquals("朗逸 2022款 1.5L", vin.findViewById<TextView>(R.id.tv_inquiry_manifest_parts).text.toString())
        vin.findViewById<View>(R.id.btn_vin_next).performClick()
        val type = next(vin, InquiryTypeActivity::class.java)
        assertEquals("ct1", (type.getSerializableExtra("vinInfo") as VinQueryBean).brandId)
    }

    @Test
    fun anUnknownVinOffersTheBrandByHand() {
        registerAndLogin("13900001002")
        val publish = publishVin("LFV2A21K0A3000000")
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_dialog_torder2_tip_confirm) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您输入的车架号没有查询结果", dialog.findViewById<TextView>(R.id.tv_dialog_torder2_tip_msg).text.toString())
        dialog.findViewById<View>(R.id.tv_dialog_torder2_tip_confirm).performClick()
        val brandIntent = next(publish, BrandActivity::class.java)
        assertEquals(3, brandIntent.getIntExtra("type", 0))

        val brand = Robolectric.buildActivity(BrandActivity::class.java, brandIntent).setup().get()
        val list = brand.findViewById<RecyclerView>(R.id.rv_fragment_car_brand)
        TestServer.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        row(list, 1).performClick()     // row 0 is the letter "B", row 1 its brand
        val type = next(brand, InquiryTypeActivity::class.java)
        assertEquals(VinQueryBean("ct3", "本田", "", "LFV2A21K0A3000000"), type.getSerializableExtra("vinInfo"))
        assertTrue(type.getBooleanExtra("isSelected", false))
    }

    /** Publishes a parts inquiry through the type-1 screen and the add-parts screen; returns where it leads. */
    private fun publishPartsInquiry(): Intent {
        val intent = Intent(app, InquiryTypeOneActivity::class.java)
            .putExtra("vinInfo", VinQueryBean("ct1", "大众", "朗逸 2022款 1.5L", "LSVAU2180N2183294"))
        val one = Robolectric.buildActivity(InquiryTypeOneActivity::class.java, intent).setup().get()
        val qualities = one.findViewById<RecyclerView>(R.id.rv_inquiry_type_bottom_quality)
        TestServer.waitFor { (qualities.adapter?.itemCount ?: 0) == 3 }

        one.findViewById<View>(R.id.ll_inquiry_type_add_parts).performClick()
        val addIntent = shadowOf(one).nextStartedActivityForResult
        shadowOf(one).nextStartedActivity
        val add = Robolectric.buildActivity(InquiryAddPartsActivity::class.java, addIntent.intent).setup().get()
        add.findViewById<EditText>(R.id.et_include_search_com).setText("刹车")
        val found = add.findViewById<RecyclerView>(R.id.rv_inquiry_add_parts)
        TestServer.waitFor { (found.adapter?.itemCount ?: 0) == 2 }
        row(found, 0).performClick()
        add.findViewById<View>(R.id.tv_right).performClick()
        shadowOf(one).receiveResult(addIntent.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)

        row(qualities, 0).performClick()
        one.findViewById<View>(R.id.btn_inquiry_type_one_publish).performClick()
        val main = next(one, MainActivity::class.java)
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        return main
    }

    /** The list of the "未报价" page of the inquiry tab. */
    private fun unquotedList(intent: Intent): RecyclerView {
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var page: InquiryContentFragment? = null
        TestServer.waitFor {
            main.window.decorView.run { measure(1080 or 0x40000000, 1920 or 0x40000000); layout(0, 0, 1080, 1920) }
            page = main.supportFragmentManager.fragments.filterIsInstance<InquiryContentFragment>().firstOrNull { it.type == 0 && it.view != null }
            page != null
        }
        return page!!.requireView().findViewById(R.id.irv_fragment_inquiry_content)
    }

    @Test
    fun aPublishedPartsInquiryIsListedAsUnquoted() {
        registerAndLogin("13900001003")
        val mainIntent = publishPartsInquiry()
        assertEquals(2, mainIntent.getIntExtra("position", 0))
        val list = unquotedList(mainIntent)
        TestServer.waitFor { texts(list).any { it.contains("前刹车片") } }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("大众朗逸 2022款 1.5L", "0家报价")))
    }

    @Test
    fun theInquiryDetailShowsWhatWasPublished() {
        registerAndLogin("13900001004")
        val list = unquotedList(publishPartsInquiry())
        TestServer.waitFor { texts(list).any { it.contains("前刹车片") } }
        val rowView = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).any { t -> t.contains("前刹车片") } }
        rowView.performClick()
        val quotes = next(list.context as Activity, InquiryListActivity::class.java)
        val id = quotes.getStringExtra("inquiryId")
        assertNotNull(id)

        val detail = Robolectric.buildActivity(InquiryDetailActivity::class.java, Intent(app, InquiryDetailActivity::class.java)
            .putExtra("inquiryId", id)).setup().get()
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.isNotEmpty() }
        assertEquals("LSVAU2180N2183294", detail.findViewById<TextView>(R.id.tv_inquiry_manifest_vin_no).text.toString())
        assertEquals("大众", detail.findViewById<TextView>(R.id.tv_inquiry_manifest_title).text.toString())
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.contains("前刹车片"))
    }

    @Test
    fun searchFindsMyInquiryByPartName() {
        registerAndLogin("13900001005")
        publishPartsInquiry()
        val search = Robolectric.buildActivity(InquirySearchActivity::class.java, Intent(app, InquirySearchActivity::class.java)
            .putExtra("shopId", "")).setup().get()
        var page: InquirySearchFragment? = null
        TestServer.waitFor {
            page = search.supportFragmentManager.fragments.filterIsInstance<InquirySearchFragment>().firstOrNull { it.type == 0 && it.view != null }
            page != null
        }
        val list = page!!.requireView().findViewById<RecyclerView>(R.id.irv_fragment_inquiry_content)
        search.findViewById<EditText>(R.id.et_comment_search).setText("刹车")
        search.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { texts(list).any { it.contains("前刹车片") } }
        assertTrue(texts(list).toString(), texts(list).contains("大众朗逸 2022款 1.5L"))
    }
}
