/*
 * Exercises the workshop card and on-account flows screen by screen under Robolectric. Each test
 * checks both what the screens show and the backend figures fetched through NetWorks before and
 * after an action. @Before starts TestServer and calls enterWorkshop, so every test runs in that
 * workshop session. Money is compared as BigDecimal built from the server's strings, so a change
 * shows as an exact difference such as balance + 1200.00. Screens started by other screens are
 * built from the intent the parent queued (next), child results are passed back by hand with
 * receiveResult, and each RecyclerView is measured and laid out before its rows are read.
 */
package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanotro.autopartscity.bean.BusinessInfo
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.FixProjectBean
import com.quanotro.autopartscity.bean.RecordBean
import com.quanotro.autopartscity.bean.VipCardBean
import com.quanotro.autopartscity.bean.WorkerBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.second.activity.BuildCardActivity
import com.quanotro.autopartscity.ui.second.activity.BuildCardConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.BuyStoredValueCardRecordActivity
import com.quanotro.autopartscity.ui.second.activity.CarerInfoActivity
import com.quanotro.autopartscity.ui.second.activity.EditOnAccountRecordActivity
import com.quanotro.autopartscity.ui.second.activity.EditPayRecordActivity
import com.quanotro.autopartscity.ui.second.activity.OnAccountCompanyListActivity
import com.quanotro.autopartscity.ui.second.activity.OnAccountPayRecordActivity
import com.quanotro.autopartscity.ui.second.activity.OnAccountRecordActivity1
import com.quanotro.autopartscity.ui.second.activity.OnAccountRecordActivity2
import com.quanotro.autopartscity.ui.second.activity.OnAccountRecordDetailActivity
import com.quanotro.autopartscity.ui.second.activity.OnAccountRecordFinishActivity
import com.quanotro.autopartscity.ui.second.activity.OnAmountCompanyDetailActivity
import com.quanotro.autopartscity.ui.second.activity.OnAmountCompanyEditActivity
import com.quanotro.autopartscity.ui.second.activity.OnAmountPayRecordDetailActivity
import com.quanotro.autopartscity.ui.second.activity.VIPCardCastRecordActivity
import com.quanotro.autopartscity.ui.second.activity.VIPCardHandCheckActivity
import com.quanotro.autopartscity.ui.second.activity.VIPCardInfoActivity
import com.quanotro.autopartscity.ui.second.activity.VIPProjectServiceListActivity
import com.quanotro.autopartscity.ui.second.activity.WorkerSearchActivity
import com.quanotro.autopartscity.ui.second.fragment.CastRecordFragment
import com.quanotro.autopartscity.ui.second.fragment.VIPCardFragment
import com.quanotro.autopartscity.ui.second.mvp.domain.CalcData
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** The workshop's member and stored-value cards, and its on-account companies, records and payments. */
@RunWith(RobolectricTestRunner::class)
class CardAccountTest {

    @Before
    fun server() {
        TestServer.start()
        // Runs after TestServer.start(), so the workshop session is set up against the started
        // server.
        enterWorkshop()
    }

    /**
     * RecyclerView creates item views only during a layout pass. The width is fixed at 1080 and
     * the height may grow to 8000, then layout uses the measured height, so only the rows that fit
     * within that height get views.
     */
    private fun lay(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list
    }

    /**
     * Lays the list out again before the holder lookup; the !! fails when pos has no bound view,
     * e.g. it lies past the laid-out height or the adapter has fewer items.
     */
    private fun row(list: RecyclerView, pos: Int): View = lay(list).findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * Collects, depth-first, the text of every TextView under v; other leaf views add nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * peekNextStartedActivity leaves the intent queued while waiting, and nextStartedActivity then
     * takes it off. Each started screen is therefore built once, as the class given in type, from
     * that intent and its extras.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        TestServer.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()
    }

    /** Picks cash in the offline-payment dialog and confirms. */
    private fun payInCash() {
        // Acts on the latest dialog, which must be the offline-payment one: ll_trans_cash selects
        // cash and btn_sure submits.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ll_trans_cash).performClick()
        dialog.findViewById<View>(R.id.btn_sure).performClick()
    }

    /**
     * Today's card sales for group wg1 and shop ws1, with timeType 1, fetched directly and parsed
     * as BigDecimal for exact comparison.
     */
    private fun cardSalesToday() = BigDecimal(call<CommonBean<CalcData>> {
        NetWorks.getDailyReportData(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "timeType" to "1"), it)
    }.`object`.cardAmount)

    /** The stored-value cards the user (we1 in ws1) sold today, from the employee performance. */
    private fun valueCardsSoldToday() = BigDecimal(call<CommonBean<List<FixProjectBean>>> {
        NetWorks.getEmployeePerformanceData(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "employeeId" to "we1", "timeType" to "1"), it)
    }.`object`.single().valueCardSaleAmount)

    /**
     * Stored-value balance of car owner co14, as the server now has it.
     */
    private fun storedValue() = BigDecimal(call<CommonBean<VipCardBean>> {
        NetWorks.getMyValueCardMoney(hashMapOf("carOwnerId" to "co14"), it)
    }.`object`.balance)

    /** The QR code of an online payment is shown and, its status asked after 3 s and then every second, stays up unpaid. */
    private fun showsAnUnpaidCode(screen: Activity) {
        // The code is up once the QR image has a drawable; the dialog is kept so it can be checked
        // after the looper runs on.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.iv_br_code_image)?.drawable != null }
        val code = ShadowDialog.getLatestDialog()
        // Advancing the main looper's clock 5 s fires the first status check at 3 s and the later
        // ones each second after it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // Half a second of real time lets the poll requests reach the server and their replies
        // come back before the asserts.
        val polled = System.currentTimeMillis() + 500
        TestServer.waitFor { System.currentTimeMillis() > polled }
        assertTrue(code.isShowing)
        assertFalse(screen.isFinishing)
        // Cancelling closes the code dialog so the caller can go on to pay another way.
        code.findViewById<View>(R.id.iv_cancel).performClick()
    }

    /** The card screen for the seed owner and car, as the owner's profile opens it. */
    private fun buildCard() = Robolectric.buildActivity(BuildCardActivity::class.java, Intent().putExtra("groupId", "wg1")
        .putExtra("shopId", "ws1").putExtra("carId", "car14").putExtra("carOwnerId", "co14").putExtra("name", "王车主")
        .putExtra("mobile", "13700001414").putExtra("plateNoAll", "粤A14141")).setup().get()

    @Test
    fun aStoredValueCardSoldOfflineGivesTheOwnerItsBalanceAndCountsInTodaysCardSales() {
        // Baselines are read before the sale, so the asserts compare differences and do not depend
        // on what other tests sold.
        val balance = storedValue()
        val sales = cardSalesToday()
        val sold = valueCardsSoldToday()
        val build = buildCard()
        val list = build.findViewById<RecyclerView>(R.id.rl_list)
        // Waits for the shop's cards to load, then lays out the list; the next button is clicked
        // without choosing a row, so the card selected by default is the one sold.
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        lay(list)
        assertEquals("粤A14141", text(build, R.id.tv_car_number))
        build.findViewById<View>(R.id.tv_build_card_next).performClick()

        val confirm = next(build, BuildCardConfirmActivity::class.java)
        TestServer.waitFor { text(confirm, R.id.tv_card_price).isNotEmpty() }
        // The default card charges 1000.00 and gives 200.00 on top.
        assertEquals("冲1000.00元", text(confirm, R.id.tv_card_price))
        assertEquals("200.00元", text(confirm, R.id.tv_give_money))
        assertEquals("王车主　13700001414", text(confirm, R.id.tv_carer_name))
        // Enters 100 as the off-price before paying, so the owner pays 1000 − 100 = 900.
        confirm.findViewById<EditText>(R.id.et_off_price).setText("100")
        confirm.findViewById<View>(R.id.btn_card_pay_next).performClick()
        payInCash()
        // The success dialog is the latest one, and its texts are read from the decor view.
        TestServer.waitFor { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("办卡成功！") }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("办卡成功！"))

        // Worked: the balance grows by 1000 charged + 200 given = 1200, while card sales and the
        // seller's stored-value sales grow by the 900 paid.
        assertEquals(balance + BigDecimal("1200.00"), storedValue())
        assertEquals(sales + BigDecimal("900.00"), cardSalesToday())
        assertEquals(sold + BigDecimal("900.00"), valueCardsSoldToday()) // the seller's 储值卡 in the performance
        // The purchase record is opened with the id the confirm screen was started with and type
        // 2; it shows the charge with its bonus and the 900.00 actually received.
        val record = Robolectric.buildActivity(BuyStoredValueCardRecordActivity::class.java, Intent()
            .putExtra("id", confirm.intent.getStringExtra("id")).putExtra("type", 2)).setup().get()
        TestServer.waitFor { text(record, R.id.tv_card_detail).isNotEmpty() }
        assertEquals("冲1000.00送200.00", text(record, R.id.tv_card_detail))
        assertEquals("¥900.00", text(record, R.id.tv_real_make))
    }

    @Test
    fun aTemplateCardAddedToTheShopIsThenOfferedForSale() {
        val build = buildCard()
        val list = build.findViewById<RecyclerView>(R.id.rl_list)
        // The adapter's data list is held and re-read by the waits and checks below.
        val data = (list.adapter as BaseQuickAdapter<*, *>).data
        TestServer.waitFor { data.isNotEmpty() }
        // Before the template is added, the shop's cards do not include 充500送50.
        assertFalse(data.any { (it as VipCardBean).cardName == "充500送50" })
        lay(list)
        // tv_model_card switches the list to the templates, which include 充500送50.
        build.findViewById<View>(R.id.tv_model_card).performClick()
        TestServer.waitFor { data.any { (it as VipCardBean).cardName == "充500送50" } }
        // The adapter position is one more than the data index, as one row comes before the data;
        // selecting a template turns the next button into 添加.
        row(list, 1 + data.indexOfFirst { (it as VipCardBean).cardName == "充500送50" }).findViewById<View>(R.id.ll_card_bg).performClick()
        assertEquals("添加", text(build, R.id.tv_build_card_next))
        build.findViewById<View>(R.id.tv_build_card_next).performClick()
        // After adding, the button is back to 下一步 and the list holds the card as one the shop
        // sells; the success dialog need not be the latest, so every shown dialog is searched.
        TestServer.waitFor { text(build, R.id.tv_build_card_next) == "下一步" && data.any { (it as VipCardBean).cardName == "充500送50" } }
        assertTrue(ShadowDialog.getShownDialogs().any { texts(it.window!!.decorView).contains("添加成功，请在常用会员卡模块进行购买") })
        assertEquals("下一步", text(build, R.id.tv_build_card_next))
        assertTrue(data.any { (it as VipCardBean).cardName == "充500送50" })
    }

    @Test
    fun aCountCardSoldShowsItsServicesAndAManualWriteOffLowersTheCountAndIsRecorded() {
        val build = buildCard()
        val list = build.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        lay(list)
        val types = build.findViewById<RecyclerView>(R.id.rv_card_type)
        // Switching the card type reloads the list; the wait is for 洗车次卡 to appear in it.
        row(types, 3).findViewById<View>(R.id.tv_type_name).performClick()   // 次卡
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as VipCardBean).cardName == "洗车次卡" } }
        lay(list)
        // The next button is clicked with the default selection of the reloaded list, which must
        // be the count card priced below.
        build.findViewById<View>(R.id.tv_build_card_next).performClick()
        val confirm = next(build, BuildCardConfirmActivity::class.java)
        TestServer.waitFor { text(confirm, R.id.tv_card_name).isNotEmpty() }
        // The count card costs 300.00 and is paid in full in cash.
        assertEquals("¥300.00", text(confirm, R.id.tv_price))
        confirm.findViewById<View>(R.id.btn_card_pay_next).performClick()
        payInCash()
        TestServer.waitFor { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("办卡成功！") }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("办卡成功！"))

        // The card just sold is taken as the last of the owner's cards returned by the server.
        val card = call<CommonBean<List<VipCardBean>>> { NetWorks.getCarersVipCardsList(hashMapOf("carOwnerId" to "co14"), it) }.`object`.last()
        val info = Robolectric.buildActivity(VIPCardInfoActivity::class.java, Intent().putExtra("id", card.clubCardUserId)).setup().get()
        TestServer.waitFor { text(info, R.id.tv_card_name).isNotEmpty() }
        // The card starts with 11 uses: 10 washes and 1 waxing.
        assertEquals("11次", text(info, R.id.tv_surplus_count))
        assertEquals("次卡", text(info, R.id.tv_card_type))
        val services = texts(lay(info.findViewById(R.id.rv_card_project)))
        assertTrue(services.containsAll(listOf("洗车", "10次", "打蜡", "1次")))

        info.findViewById<View>(R.id.tv_hand_check).performClick()
        val check = next(info, VIPCardHandCheckActivity::class.java)
        // Submitting with nothing chosen is refused with a toast and the screen stays open.
        check.findViewById<View>(R.id.tv_commit_apply_edit).performClick()
        assertEquals("请选择要强制核销的项目", ShadowToast.getTextOfLatestToast())
        val items = check.findViewById<RecyclerView>(R.id.rv_card_project)
        // Two plus clicks per service: washing, with 10 left, reaches 2.
        repeat(2) { row(items, 0).findViewById<View>(R.id.iv_jia).performClick() }
        repeat(2) { row(items, 1).findViewById<View>(R.id.iv_jia).performClick() }   // only 1 left: stays at 1
        // Waxing has only 1 use left, so its count shows 1 after two clicks.
        assertEquals("1", row(items, 1).findViewById<TextView>(R.id.tv__select_number).text.toString())
        check.findViewById<EditText>(R.id.et_must_remark).setText("补录")
        check.findViewById<View>(R.id.tv_commit_apply_edit).performClick()
        TestServer.waitFor { check.isFinishing }
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast())
        // The info screen refreshes after the write-off screen finishes: 11 − 2 washes − 1 waxing
        // = 8.
        TestServer.waitFor { text(info, R.id.tv_surplus_count) == "8次" }
        assertEquals("8次", text(info, R.id.tv_surplus_count))

        info.findViewById<View>(R.id.ll_card_cast_record).performClick()
        val records = next(info, VIPCardCastRecordActivity::class.java)
        val rows = records.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows.adapter != null }
        // Each manual write-off is a record of its own, with the remark in brackets, the count
        // used and the plate.
        assertTrue(texts(lay(rows)).containsAll(listOf("手动核销：洗车（补录）", "2次", "手动核销：打蜡（补录）", "1次", "粤A14141")))

        // what is left can be deducted on a work order; the used-up 打蜡 is no longer offered
        val deductible = Robolectric.buildActivity(VIPProjectServiceListActivity::class.java, Intent().putExtra("groupId", "wg1")
            .putExtra("shopId", "ws1").putExtra("carOwnerId", "co14").putExtra("carId", "car14")).setup().get()
        // Only services with uses left are offered: washing with its deduction value and 10 − 2 =
        // 8 remaining, and no waxing.
        val offers = deductible.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (offers.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        val offered = texts(lay(offers))
        assertTrue(offered.containsAll(listOf("洗车", "抵扣¥30.00", "剩余8次")))
        assertFalse(offered.contains("打蜡"))
    }

    @Test
    fun aCardPaidOnlineStaysUnissuedAndOncePaidInCashShowsOnTheOwnersCardAndRecordTabs() {
        val build = buildCard()
        val list = build.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        row(lay(build.findViewById(R.id.rv_card_type)), 3).findViewById<View>(R.id.tv_type_name).performClick()   // 次卡
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as VipCardBean).cardName == "洗车次卡" } }
        lay(list)
        build.findViewById<View>(R.id.tv_build_card_next).performClick()
        val confirm = next(build, BuildCardConfirmActivity::class.java)
        TestServer.waitFor { text(confirm, R.id.tv_card_name).isNotEmpty() }
        // Re-reads the owner's cards from the server on every call, so counts before and after can
        // be compared.
        fun cards() = call<CommonBean<List<VipCardBean>>> { NetWorks.getCarersVipCardsList(hashMapOf("carOwnerId" to "co14"), it) }.`object`
        val before = cards().size
        // Choosing online payment relabels the pay button with the amount due, 300.00.
        confirm.findViewById<View>(R.id.ll_pay_online).performClick()
        assertEquals("线上支付(300.00)元", text(confirm, R.id.btn_card_pay_next))
        confirm.findViewById<View>(R.id.btn_card_pay_next).performClick()
        // The code is shown but never paid, so no card is issued and the owner's card count is
        // unchanged.
        showsAnUnpaidCode(confirm)
        assertEquals(before, cards().size)

        // Switching back to offline payment on the same screen and paying in cash issues the card.
        confirm.findViewById<View>(R.id.ll_pay_underline).performClick()
        confirm.findViewById<View>(R.id.btn_card_pay_next).performClick()
        payInCash()
        TestServer.waitFor { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("办卡成功！") }
        val sold = cards().last()
        assertEquals(before + 1, cards().size)

        val owner = Robolectric.buildActivity(CarerInfoActivity::class.java, Intent().putExtra("id", "co14")).setup().get()
        // The owner's card tab title shows the card count in brackets, one more than before the
        // sale.
        TestServer.waitFor { text(owner, R.id.tv_item_2) == "会员卡（${before + 1}）" }
        assertEquals("会员卡（${before + 1}）", text(owner, R.id.tv_item_2))
        val pages = owner.supportFragmentManager.fragments
        // The card list fragment is found by type among the owner's pages; the new card sits at
        // index before, after all earlier cards.
        val cardRows = pages.filterIsInstance<VIPCardFragment>().single().requireView().findViewById<RecyclerView>(R.id.rl_list)
        assertTrue(texts(row(cardRows, before)).containsAll(listOf("洗车次卡", "11次")))
        // Clicking the row opens the card info screen for the clubCardUserId of the card just
        // sold.
        row(cardRows, before).performClick()
        val opened = shadowOf(owner).nextStartedActivity
        assertEquals(VIPCardInfoActivity::class.java.name, opened.component!!.className)
        assertEquals(sold.clubCardUserId, opened.getStringExtra("id"))

        val records = pages.filterIsInstance<CastRecordFragment>().single().requireView().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (records.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // The newest purchase is the first row of the record tab.
        assertTrue(texts(row(records, 0)).containsAll(listOf("办理会员卡(洗车次卡)", "¥300.00")))
        row(records, 0).performClick()
        val record = shadowOf(owner).nextStartedActivity
        assertEquals(BuyStoredValueCardRecordActivity::class.java.name, record.component!!.className)
        // The record screen gets the order id the confirm screen had, with type 3 for this
        // count-card purchase where the stored-value test used 2.
        assertEquals(confirm.intent.getStringExtra("id"), record.getStringExtra("id"))
        assertEquals(3, record.getIntExtra("type", 0))
    }

    @Test
    fun aNewCompanyIsListedAndItsEditFormKeepsItsCreditLimit() {
        val companies = Robolectric.buildActivity(OnAccountCompanyListActivity::class.java).setup().get()
        // tv_right on the list opens an empty edit form for a new company.
        companies.findViewById<View>(R.id.tv_right).performClick()
        val edit = next(companies, OnAmountCompanyEditActivity::class.java)
        edit.findViewById<EditText>(R.id.et_company_name).setText("海珠车队")
        edit.findViewById<EditText>(R.id.et_company_mobile).setText("020-84001414")
        edit.findViewById<EditText>(R.id.et_company_contact).setText("黄队长")
        // The credit limit is entered as 8000; the detail, the edit form and the saved company all
        // show it with two decimals, 8000.00.
        edit.findViewById<EditText>(R.id.et_max_borrow_money).setText("8000")
        edit.findViewById<View>(R.id.tv_save_company_info).performClick()
        TestServer.waitFor { edit.isFinishing }

        val list = companies.findViewById<RecyclerView>(R.id.rv_carer_list)
        val data = (list.adapter as BaseQuickAdapter<*, *>).data
        // The list refreshes after the edit screen finishes; the new company is found by name, as
        // its position is not fixed.
        TestServer.waitFor { data.any { (it as BusinessInfo).companyName == "海珠车队" } }
        val pos = data.indexOfFirst { (it as BusinessInfo).companyName == "海珠车队" }
        assertTrue(texts(row(list, pos)).containsAll(listOf("海珠车队", "020-84001414", "黄队长")))
        row(list, pos).performClick()

        val detail = next(companies, OnAmountCompanyDetailActivity::class.java)
        assertEquals("8000.00", text(detail, R.id.tv_can_borrow_money))
        detail.findViewById<View>(R.id.tv_edit_company_info).performClick()
        // The edit form opened from the detail is filled in, credit limit included.
        val again = next(detail, OnAmountCompanyEditActivity::class.java)
        assertEquals("8000.00", again.findViewById<EditText>(R.id.et_max_borrow_money).text.toString())
        again.findViewById<EditText>(R.id.et_company_contact).setText("何队长")
        again.findViewById<View>(R.id.tv_save_company_info).performClick()
        // Saving a new contact alone leaves the credit limit at 8000.00.
        TestServer.waitFor { again.isFinishing && data.any { (it as BusinessInfo).linkman == "何队长" } }
        val edited = data.first { (it as BusinessInfo).companyName == "海珠车队" } as BusinessInfo
        assertEquals("何队长", edited.linkman)
        assertEquals("8000.00", edited.creditAmount)
    }

    @Test
    fun aCardTypeTheShopDoesNotSellSendsTheUserToTheTemplates() {
        val build = buildCard()
        val list = build.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // The type at row 2 has no cards in this shop, so the list empties.
        row(lay(build.findViewById(R.id.rv_card_type)), 2).findViewById<View>(R.id.tv_type_name).performClick()   // 年卡
        TestServer.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() }
        lay(list)
        // Next with nothing to sell shows a toast, turns the button into 添加 and starts no screen.
        build.findViewById<View>(R.id.tv_build_card_next).performClick()
        assertEquals("请先添加会员卡到门店", ShadowToast.getTextOfLatestToast())
        assertEquals("添加", text(build, R.id.tv_build_card_next))
        assertTrue(shadowOf(build).peekNextStartedActivity() == null)
    }

    @Test
    fun anOnAccountRecordShowsWhatTheCompanyHasLeftAndItsRemarkIsEdited() {
        val detail = Robolectric.buildActivity(OnAccountRecordDetailActivity::class.java, Intent().putExtra("id", "ar2")).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_order_no).isNotEmpty() }
        // Record ar2 is not fully paid and owes 200.00.
        assertEquals("未还清", text(detail, R.id.tv_pay_status))
        assertEquals("200.00", text(detail, R.id.tv_borrow_money))
        detail.findViewById<View>(R.id.tv_right).performClick()
        val edit = next(detail, EditOnAccountRecordActivity::class.java)
        TestServer.waitFor { text(edit, R.id.tv_order_no).isNotEmpty() }
        // The remaining figure is 5000.00 minus the company's unsettled total, e.g. 1200.00
        // unsettled gives 剩余挂账金额：3800.00.
        val owed = call<CommonBean<OtherInfo>> { NetWorks.getTotalBorrowMoney(hashMapOf("creditorCompanyId" to "ac1"), it) }.`object`.noSettleAmount
        assertEquals("剩余挂账金额：${BigDecimal("5000.00") - BigDecimal(owed)}", text(edit, R.id.tv_surplus_borrow))
        edit.findViewById<EditText>(R.id.et_borrow_remark).setText("月底对账")
        edit.findViewById<View>(R.id.tv_make_ticket_next).performClick()
        // The detail screen refreshes after the edit screen finishes and shows the new remark.
        TestServer.waitFor { edit.isFinishing && text(detail, R.id.tv_borrow_remark) == "月底对账" }
        assertEquals("月底对账", text(detail, R.id.tv_borrow_remark))
    }

    @Test
    fun aCompanyWithoutANameIsRefused() {
        val edit = Robolectric.buildActivity(OnAmountCompanyEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.et_company_mobile).setText("020-84001415")
        // A phone alone is not enough: saving without a name is refused by toast and the form
        // stays open.
        edit.findViewById<View>(R.id.tv_save_company_info).performClick()
        assertEquals("请输入单位或个人名称", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
    }

    @Test
    fun aPaymentOnACompanysRecordLowersWhatItOwesAndShowsInThePaymentHistory() {
        val byCompany = Robolectric.buildActivity(OnAccountRecordActivity1::class.java).setup().get()
        val companies = byCompany.findViewById<RecyclerView>(R.id.rl_list)
        val data = (companies.adapter as BaseQuickAdapter<*, *>).data
        // The company's unsettled amount is read from the list row itself and becomes the baseline
        // for the total on the next screen.
        TestServer.waitFor { data.any { (it as BusinessInfo).creditorCompanyId == "ac1" } }
        val owed = BigDecimal((data.first { (it as BusinessInfo).creditorCompanyId == "ac1" } as BusinessInfo).noSettleAmount)
        row(companies, data.indexOfFirst { (it as BusinessInfo).creditorCompanyId == "ac1" }).performClick()

        val records = next(byCompany, OnAccountRecordActivity2::class.java)
        TestServer.waitFor { text(records, R.id.tv_nopay_total_money).isNotEmpty() }
        assertEquals("未结款总金额：$owed", text(records, R.id.tv_nopay_total_money))
        val rows = records.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (rows.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // Selecting the first record by its click area and tapping one-key pay opens the
        // settlement screen for it.
        row(rows, 0).findViewById<View>(R.id.ll_click_area).performClick()
        records.findViewById<View>(R.id.tv_one_key_pay).performClick()

        val pay = next(records, OnAccountRecordFinishActivity::class.java)
        assertEquals("天河物流公司", text(pay, R.id.tv_company_name))
        val amount = pay.findViewById<EditText>(R.id.et_pay_money)
        amount.setText("99999")   // more than the record owes: the field holds what it owes
        // The cap is compared with the amount shown in the label, with its 未结款金额： prefix removed.
        val recordOwes = text(pay, R.id.tv_no_pay_amount).removePrefix("未结款金额：")
        assertEquals(recordOwes, amount.text.toString())
        // Paying 100 with a 10 discount leaves 100 − 10 = 90.00 to be received.
        amount.setText("100")
        pay.findViewById<EditText>(R.id.et_dis_money).setText("10")
        assertEquals("¥90.00", text(pay, R.id.tv_really_pay_money))
        pay.findViewById<View>(R.id.tv_pay).performClick()
        payInCash()
        TestServer.waitFor { pay.isFinishing }
        assertEquals("结款成功", ShadowToast.getTextOfLatestToast())
        // The company's total falls by the full 100 settled, not the 90 received, e.g. 500.00 owed
        // becomes 400.00.
        TestServer.waitFor { text(records, R.id.tv_nopay_total_money) == "未结款总金额：${owed - BigDecimal("100")}" }
        assertEquals("未结款总金额：${owed - BigDecimal("100")}", text(records, R.id.tv_nopay_total_money))


        val history = Robolectric.buildActivity(OnAccountPayRecordActivity::class.java).setup().get()
        val payments = history.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { (payments.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // The newest payment is the first row of the history.
        assertTrue(texts(row(payments, 0)).containsAll(listOf("天河物流公司", "¥100.00")))
        row(payments, 0).performClick()
        val detail = next(history, OnAmountPayRecordDetailActivity::class.java)
        TestServer.waitFor { text(detail, R.id.tv_real_get).isNotEmpty() }
        // The detail shows 90.00 received against 100.00 settled, paid in cash, and the record
        // list shows the 100.00 settled.
        assertEquals("90.00", text(detail, R.id.tv_real_get))
        assertEquals("100.00", text(detail, R.id.tv_pay_amount))
        assertEquals("现金支付", text(detail, R.id.tv_pay_type))
        assertTrue(texts(lay(detail.findViewById(R.id.rl_pay_record))).contains("已结款：¥100.00"))

        detail.findViewById<View>(R.id.tv_2_edit).performClick()
        // Peeked before next() takes the intent off the queue, because receiveResult needs that
        // same intent.
        val asked = shadowOf(detail).peekNextStartedActivity()
        val remark = next(detail, EditPayRecordActivity::class.java)
        remark.findViewById<EditText>(R.id.et_record_remark).setText("转账到公户")
        remark.findViewById<View>(R.id.tv_finish).performClick()
        TestServer.waitFor { remark.isFinishing }
        // The remark screen's result is delivered by hand and shown at once; a new detail screen
        // built from the same intent shows it too, so the remark was saved.
        shadowOf(detail).receiveResult(asked, shadowOf(remark).resultCode, shadowOf(remark).resultIntent)
        assertEquals("转账到公户", text(detail, R.id.tv_pay_remark))
        val reopened = Robolectric.buildActivity(OnAmountPayRecordDetailActivity::class.java, detail.intent).setup().get()
        TestServer.waitFor { text(reopened, R.id.tv_pay_remark).isNotEmpty() }
        assertEquals("转账到公户", text(reopened, R.id.tv_pay_remark))
    }

    @Test
    fun aLargeRecordShowsWhatItOwesAndWhatIsPaidToTheCent() {
        // A record built in the test, owing 200000.01, is passed straight to the screen without a
        // server fetch.
        val record = RecordBean().apply { creditorLogId = "ar2"; creditorCompanyId = "ac1"; amount = "200000.01" }
        val pay = Robolectric.buildActivity(OnAccountRecordFinishActivity::class.java, Intent().putExtra("data", record)).setup().get()
        pay.findViewById<EditText>(R.id.et_pay_money).setText("200000.01")
        // Entering the full amount shows both the owed and the payable amount to the cent, with no
        // rounding.
        assertEquals(listOf("未结款金额：200000.01", "¥200000.01"), listOf(R.id.tv_no_pay_amount, R.id.tv_really_pay_money).map { text(pay, it) })
    }

    @Test
    fun aSettlementPaidOnlineLeavesTheRecordOwingAndThePayeePickedForACashPaymentIsRecorded() {
        // Reads the unsettled total of company ac1 from the server on every call.
        fun owed() = BigDecimal(call<CommonBean<OtherInfo>> { NetWorks.getTotalBorrowMoney(hashMapOf("creditorCompanyId" to "ac1"), it) }.`object`.noSettleAmount)
        val before = owed()
        // The record passed to the screen is fetched from the server, unlike the one built in the
        // test above.
        val record = call<CommonBean<RecordBean>> { NetWorks.getBorrowRecordDetail(hashMapOf("creditorLogId" to "ar2"), it) }.`object`
        val pay = Robolectric.buildActivity(OnAccountRecordFinishActivity::class.java, Intent().putExtra("data", record)).setup().get()
        pay.findViewById<EditText>(R.id.et_pay_money).setText("50")
        pay.findViewById<View>(R.id.tv_pay_online).performClick()
        // An unpaid online code leaves the amount owed unchanged.
        showsAnUnpaidCode(pay)
        assertEquals(before, owed())

        // Paying offline opens a dialog whose payee is filled in once loaded, with the worker
        // listed first by the picker below.
        pay.findViewById<View>(R.id.tv_pay).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val payee = dialog.findViewById<TextView>(R.id.tv_get_money_worker)
        TestServer.waitFor { payee.text.isNotEmpty() }
        assertEquals("李店长", payee.text.toString())
        dialog.findViewById<View>(R.id.ll_select_money_getter).performClick()
        // Peeked before next() takes the intent off the queue, so the picker's result can be
        // delivered for it below.
        val asked = shadowOf(pay).peekNextStartedActivity()
        val picker = next(pay, WorkerSearchActivity::class.java)
        val workers = picker.findViewById<RecyclerView>(R.id.rl_list)
        val shown = (workers.adapter as BaseQuickAdapter<*, *>).data
        TestServer.waitFor { shown.isNotEmpty() }
        assertEquals(listOf("李店长", "陈收银"), shown.map { (it as WorkerBean).employeeName })
        // Row 1 is the second worker; confirming with tv_right finishes the picker, and its result
        // replaces the dialog's payee.
        row(workers, 1).performClick()
        picker.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(picker.isFinishing)
        shadowOf(pay).receiveResult(asked, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("陈收银", payee.text.toString())
        dialog.findViewById<View>(R.id.ll_trans_cash).performClick()
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        TestServer.waitFor { pay.isFinishing }
        // Only the 50 paid in cash lowers the amount owed.
        assertEquals(before - BigDecimal("50"), owed())

        // The newest payment is first on page 1 of the list with empty date bounds, and its detail
        // records the picked worker as operator.
        val payment = call<CommonBean<List<RecordBean>>> {
            NetWorks.getPayRecordList(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "startTime" to "", "endTime" to "", "page" to "1"), it)
        }.`object`.first()
        val detail = Robolectric.buildActivity(OnAmountPayRecordDetailActivity::class.java, Intent().putExtra("id", payment.settleLogId)).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_operator).isNotEmpty() }
        assertEquals("陈收银", text(detail, R.id.tv_operator))
    }
}
