/*
 * Drives the workshop screens under Robolectric against the local TestServer, which starts before
 * every test. Each test signs in through NetWorks, or through the unshown enterWorkshop and
 * registerAndLogin helpers, and may seed the account or server data. It then builds activities,
 * clicks their views and hands results or next intents from one screen to the next. Most steps
 * wait on TestServer.waitFor for a view, toast or dialog to change before asserting. Server state
 * is checked again with direct NetWorks calls, such as contract() and myContracts(). Tests share
 * static state, namely AutoPartsApplication.userId, DesUtils.DESIV and the SpUtils keys groupId,
 * shopId and employeeId, so each test must set the ones it reads.
 */
package com.quanotro.autopartscity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.fragment.main.MyFragment
import com.quanotro.autopartscity.ui.second.activity.AgreementSelectPayActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyBackActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.ApplyTicketFormActivity
import com.quanotro.autopartscity.ui.second.activity.LinkManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.MakeTicketSelectActivity
import com.quanotro.autopartscity.ui.second.activity.MyAgreementListActivity
import com.quanotro.autopartscity.ui.second.activity.HelpDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ShowVerifyIdActivity
import com.quanotro.autopartscity.ui.second.activity.PayCalcActivity
import com.quanotro.autopartscity.ui.second.activity.GradeCalcActivity
import com.quanotro.autopartscity.ui.second.activity.EmployeeGradeDetailActivity
import com.quanotro.autopartscity.ui.second.activity.CustomCalcActivity
import com.quanotro.autopartscity.ui.second.activity.CarCalcActivity
import com.quanotro.autopartscity.ui.second.activity.HtmlDetailActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerGoodsDetailActivity
import com.quanotro.autopartscity.ui.second.activity.PdfActivity
import com.quanotro.autopartscity.ui.second.activity.ScannerLoginPermissionActivity
import com.quanotro.autopartscity.ui.second.VideoPlayerActivity
import com.skateboard.zxinglib.CaptureActivity
import android.webkit.WebView
import android.widget.VideoView
import java.text.SimpleDateFormat
import java.util.Date
import com.quanotro.autopartscity.ui.second.activity.SetPayPwdActivity
import com.quanotro.autopartscity.ui.second.activity.VerifyIdActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.RedPack
import com.luck.picture.lib.PictureSelectorActivity
import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import com.quanotro.autopartscity.weidgt.PasswordEditText
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import com.quanotro.autopartscity.ui.second.activity.DayCalcActivity
import com.quanotro.autopartscity.ui.second.activity.Day30TrendActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean
import com.quanotro.autopartscity.bean.CarerBean
import com.quanotro.autopartscity.ui.second.mvp.domain.PartsCalcInfo
import com.quanotro.autopartscity.bean.WorkOrderSimple
import com.quanotro.autopartscity.ui.second.activity.ManagerGoodsPayActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerSystemTemplateActivity
import com.quanotro.autopartscity.ui.second.activity.SelectRangeTimeActivity
import com.quanotro.autopartscity.ui.second.adapter.ManagerMenuAdapter
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo
import com.quanotro.autopartscity.utils.encode.DesUtils
import com.quanotro.autopartscity.utils2.SpUtils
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

/** The workshop system: access and contracts, the dashboard behind the contract check, the data centre. */
@RunWith(RobolectricTestRunner::class)
class WorkshopTest {
    /**
     * A getter, so every use fetches the current Robolectric application rather than one captured
     * at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Runs before every test, so the server is up before any login or activity needs it.
        TestServer.start()
    }

    /** Logs in as the app does (DES-coded mobile and password), registering the phone first if it is new. */
    private fun login(phone: String) {
        // One millisecond timestamp feeds the IV, the key and the "time" parameter, so everything
        // sent in this login comes from the same time string.
        val time = System.currentTimeMillis().toString()
        // DESIV is a shared static, set here before any encode call in this login; a later login
        // overwrites it with a new timestamp.
        DesUtils.DESIV = DesUtils.getiv(time)
        val key = DesUtils.getkey(time)
        val code = answer<CommonBean<String>> {
            NetWorks.getCode(hashMapOf("mobile" to DesUtils.encode(key, phone), "time" to time, "isReg" to "true"), it)
        }
        // Code 100 is the success code, as the contract check in the first test also expects; only
        // then is the phone registered, using the SMS code returned in object and the same
        // password "secret1" that the login below encodes.
        if (code.code == 100) answer<CommonBean<Any>> {
            NetWorks.register(hashMapOf("accountName" to phone, "smscode" to code.`object`, "password" to "secret1",
                "companyName" to "修理厂", "accountType" to "App_Customer", "openareaId" to ""), it)
        }
        // The account id from the login answer becomes the global userId, which the pay2 calls
        // below pass explicitly.
        AutoPartsApplication.userId = answer<CommonBean<UserInfoBean>> {
            NetWorks.login(hashMapOf("accountName" to phone, "password" to DesUtils.encode(key, "secret1"), "time" to time,
                "accountType" to "App_Customer", "verifyType" to "1"), it)
        }.`object`.accountInfoId
    }

    /**
     * Reads the logged-in user's workshop contract and auth; the tests read both its code and
     * object.contract or object.auth.
     */
    private fun contract() = answer<CommonBean<MyManageSystemInfo>> { NetWorks.getMyManageSystemInfo(HashMap(), it) }

    /** Logs [phone] in and buys the basic package as ApplyManagerSystemActivity does: an unpaid contract. */
    private fun unpaidContract(phone: String): ContractInfo {
        // The contract is confirmed under the user who logged in here, so it belongs to that
        // phone's account.
        login(phone)
        return answer<CommonBean<ContractInfo>> {
            NetWorks.confirmManageSystem(hashMapOf("companyName" to "白云汽修", "systemComboId" to "sc1"), it)
        }.`object`
    }

    /**
     * Returns the next intent started by the activity. Robolectric's nextStartedActivity removes
     * the intent it returns, so the intent is kept from inside the condition instead of being
     * asked for a second time.
     */
    private fun started(a: Activity): Intent {
        var next: Intent? = null
        // Keeps waiting until a start is seen; the !! below cannot fail once the condition has
        // held.
        TestServer.waitFor { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out; this fixes the
     * width at 1080 px and allows up to 4000 px of height, so only rows fitting in that height get
     * holders, and findViewHolderForAdapterPosition returns null for the rest.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /**
     * Only the first page of the user's contracts; the tests that call it hold a single contract.
     */
    private fun myContracts(): List<ContractInfo> =
        answer<CommonBean<List<ContractInfo>>> { NetWorks.getMyAgreementList(hashMapOf("page" to "1"), it) }.`object`

    @Test
    fun withoutAContractTheWorkbenchShowsThePackagesAndAlipayLeavesTheContractUnpaid() {
        login("13900001201")
        // The stored sp_isFirst flag is written before MainActivity is built, so the activity
        // starts with it already false.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 4 is the tab that hosts MyFragment, whose phone view the next line waits for.
        main.setCurrent(4)
        TestServer.waitFor { main.findViewById<View>(R.id.tv_fragment_my_phone) != null }
        // Drops the starts made while MainActivity set itself up, so the intent read next can only
        // come from the click below.
        shadowOf(main).clearNextStartedActivities()
        main.supportFragmentManager.fragments.first { it is MyFragment }.requireView().findViewById<View>(R.id.tv_left).performClick()
        var next: Intent? = null
        TestServer.waitFor { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(ApplyManagerSystemActivity::class.java.name, next!!.component!!.className)

        val apply = Robolectric.buildActivity(ApplyManagerSystemActivity::class.java, next).setup().get()
        val commit = apply.findViewById<TextView>(R.id.tv_commit_sale_order)
        // The button text gains its price only once the packages have loaded.
        TestServer.waitFor { commit.text.contains("¥") }
        // Two packages are offered; the button shows the price of the selected one, 1980.00.
        assertEquals(2, apply.findViewById<RecyclerView>(R.id.rl_list).adapter!!.itemCount)
        assertEquals("确认套餐（¥1980.00）", commit.text.toString())
        apply.findViewById<EditText>(R.id.et_input_name).setText("天河汽修")
        // The agreement box must be ticked, or the confirmation click below does not submit.
        apply.findViewById<View>(R.id.iv_agree_protocol).performClick()
        commit.performClick()
        // The screen finishes once the contract is confirmed, and its queued next start is the pay
        // screen.
        TestServer.waitFor { apply.isFinishing }
        val payIntent = shadowOf(apply).nextStartedActivity
        assertEquals(ManagerGoodsPayActivity::class.java.name, payIntent.component!!.className)

        val pay = Robolectric.buildActivity(ManagerGoodsPayActivity::class.java, payIntent).setup().get()
        // ll_pay_1 selects the Alipay option, as the test name states; no app or activity is
        // started for it.
        pay.findViewById<View>(R.id.ll_pay_1).performClick()
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        // A plain wall-clock wait of one second gives the order request and its answer time to
        // return, since no view change marks them.
        val end = System.currentTimeMillis() + 1000
        TestServer.waitFor { System.currentTimeMillis() > end } // the order string, then Alipay's answer
        assertNull(shadowOf(pay).nextStartedActivity)
        val info = contract()
        assertEquals(100, info.code)
        // payStatus "0" with status "2" is the unpaid state, and the company name typed into the
        // form is the one stored.
        assertEquals("0", info.`object`.contract.payStatus)
        assertEquals("2", info.`object`.contract.status)
        assertEquals("天河汽修", info.`object`.contract.companyName)
    }

    @Test
    fun dashboardShowsTheMenuOfTheStoredShopWhoseEntriesOpenTheirScreensAndStoresItsContext() {
        login("13900001212")
        val dashboard = Robolectric.buildActivity(ManagerSystemTemplateActivity::class.java).setup().get()
        val role = dashboard.findViewById<TextView>(R.id.tv_company_text)
        // The role text is set from the server answer, so it is the signal that the dashboard has
        // loaded.
        TestServer.waitFor { role.text.isNotEmpty() }
        assertEquals("店长", role.text.toString())
        // The adapter's data is read directly, so the order and names are checked without laying
        // out the grid.
        val menu = (dashboard.findViewById<GridView>(R.id.gv_manager_menu).adapter as ManagerMenuAdapter).data
        assertEquals(listOf("扫一扫", "车主查询", "开工单", "办卡", "工单管理", "一键开单", "收银台", "审批", "数据中心", "库存管理", "挂账管理",
            "全车件查询", "项目管理", "配件管理", "采购管理", "帮助中心"), menu.map { it.resName })
        for ((code, screen) in mapOf("saoyisao" to "ScanCarInfoActivity", "chezhuchaxun" to "CarerSearchActivity", "banka" to "OrderCardBeforeSearchActivity",
                "shouyintai" to "MyPurseActivity", "shenpi" to "ApprovalActivity", "guazhangguanli" to "OnAccountManageActivity",
                "quanchejianchaxun" to "AllPartsSearchActivity", "xiangmuguanli" to "ManageProjectListActivity",
                "peijianguanli" to "ManagePartsListActivity", "caigouguanli" to "MyOrderActivity")) {
            // Clicks the grid item by position in the data; a code absent from the menu would give
            // index -1.
            dashboard.findViewById<GridView>(R.id.gv_manager_menu).performItemClick(null, menu.indexOfFirst { it.resCode == code }, 0)
            // The menu code is the assertion message, so a failure names the entry that opened the
            // wrong screen.
            assertEquals(code, screen, shadowOf(dashboard).nextStartedActivity.component!!.className.substringAfterLast('.'))
        }
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.ll_data_calc).visibility)
        // Opening the dashboard stores the first shop's group and shop ids, which DayCalcActivity,
        // PayCalcActivity and the web reports read later.
        assertEquals("wg1", SpUtils.getString(dashboard, "groupId", ""))
        assertEquals("ws1", SpUtils.getString(dashboard, "shopId", ""))
    }

    @Test
    fun dailyReportTotalsTheShopsWorkOrdersOfThePeriodAndARangeChangesThemUntilATabIsChosen() {
        enterWorkshop()
        val report = Robolectric.buildActivity(DayCalcActivity::class.java).setup().get()
        val settled = report.findViewById<TextView>(R.id.tv_pay_borrow)
        TestServer.waitFor { settled.text.isNotEmpty() }
        // On open the report shows today, and no work order was settled today, so the settled
        // total is 0.00.
        assertEquals("0.00", settled.text.toString()) // no work order settled today

        report.findViewById<View>(R.id.tv_time_duration).performClick()
        val pick = shadowOf(report).nextStartedActivity
        assertEquals(SelectRangeTimeActivity::class.java.name, pick.component!!.className)
        // Request code 11 is the range picker's; the result carries the start and end dates that
        // the report sends.
        shadowOf(report).receiveResult(pick, 11, Intent().putExtra("start", "2020-03-01").putExtra("end", "2020-03-31"))
        // The March seed data sums to 800.00 settled, so this text marks the ranged answer as
        // having arrived.
        TestServer.waitFor { settled.text.toString() == "800.00" }
        fun text(id: Int) = report.findViewById<TextView>(id).text.toString()
        assertEquals("800.00", text(R.id.tv_pay_borrow))
        // 700.00 actually received plus 100.00 left on account makes the 800.00 settled above.
        assertEquals("700.00", text(R.id.tv_real_made_money))
        assertEquals("100.00", text(R.id.tv_total_borrow_money))
        assertEquals("2", text(R.id.tv_over_order_count))
        // Average per order: 800.00 settled over 2 orders gives 400.00.
        assertEquals("400.00", text(R.id.tv_single_price))
        assertEquals("600.00", text(R.id.tv_card_sale_money))
        assertEquals("2", text(R.id.tv_receive_car_count))
        // The range label is start, a dash and end, so both dates give 2020-03-01-2020-03-31.
        assertEquals("2020-03-01-2020-03-31", text(R.id.tv_time_duration))
        assertEquals(2, report.findViewById<RecyclerView>(R.id.rv_day_record).adapter!!.itemCount)
        // No toast means the ranged request met no error.
        assertNull(ShadowToast.getTextOfLatestToast())

        report.findViewById<View>(R.id.rl_manager_1).performClick()     // 今日 again drops the range
        TestServer.waitFor { settled.text.toString() == "0.00" }
        assertEquals("0.00", settled.text.toString())
        // Going back to today also clears the range label.
        assertEquals("", text(R.id.tv_time_duration))
    }

    @Test
    fun anUnpaidContractFromMyContractsStaysUnpaidByWeChatAndIsActivatedByBalanceWithThePayPassword() {
        // The contract comes back unpaid from confirmManageSystem, as the first row's status below
        // shows.
        val contract = unpaidContract("13900001203")
        val list = Robolectric.buildActivity(MyAgreementListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows.adapter!!.itemCount == 1 }
        // The holder is only there after laidOut, since the list was never measured before.
        val row = laidOut(rows).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("服务未开始", row.findViewById<TextView>(R.id.tv_agreement_status).text.toString())
        assertEquals("合同编号：" + contract.contractNo, row.findViewById<TextView>(R.id.tv_ag_number).text.toString())
        row.findViewById<View>(R.id.tv_pay_now).performClick()
        // started(list) gives the intent raised by the row's pay button, which carries the
        // contract.
        val select = Robolectric.buildActivity(AgreementSelectPayActivity::class.java, started(list)).setup().get()
        assertEquals("¥1980.00", select.findViewById<TextView>(R.id.tv_price).text.toString())
        select.findViewById<View>(R.id.tv_pay_now).performClick()
        val pay = Robolectric.buildActivity(ManagerGoodsPayActivity::class.java, started(select)).setup().get()

        // ll_pay_2 is WeChat; with no WeChat installed the screen only shows a toast, and the
        // contract stays unpaid.
        pay.findViewById<View>(R.id.ll_pay_2).performClick()
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertEquals("0", contract().`object`.contract.payStatus)

        pay.findViewById<View>(R.id.ll_pay_3).performClick()
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        // With no pay password on the account, balance payment opens SetPayPwdActivity instead of
        // paying.
        assertEquals(SetPayPwdActivity::class.java.name, started(pay).component!!.className) // no pay password yet
        // The account record is changed on the server side, so the next click finds a password and
        // enough balance without going through SetPayPwdActivity.
        account("13900001203").apply { put("payPwd", "246810"); put("balance", "2000.00") }
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        // The password dialog shows only after the click's check answers, so the test waits until
        // its field exists.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.passwordEdt) != null }
        // Typing all six digits is what submits; no confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById<PasswordEditText>(R.id.passwordEdt).setText("246810")
        val link = started(pay)
        assertEquals(LinkManagerSystemActivity::class.java.name, link.component!!.className)
        // Type 21 is the value the pay screen passes to LinkManagerSystemActivity after this
        // payment.
        assertEquals(21, link.getIntExtra("type", 0))
        val info = contract().`object`.contract
        assertEquals("1", info.payStatus)
        assertEquals("1", info.status)
        // Balance after paying: 2000.00 minus 1980.00 leaves 20.00.
        assertEquals("20.00", account("13900001203")["balance"])
        val hub = Robolectric.buildActivity(LinkManagerSystemActivity::class.java, link).setup().get()
        // A paid contract without identity verification sends the user on to VerifyIdActivity with
        // this toast.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "请先实名认证" } // paid, not yet verified
        assertEquals(VerifyIdActivity::class.java.name, started(hub).component!!.className)
    }

    @Test
    fun verificationUploadsThePhotosAndWaitsForReview() {
        unpaidContract("13900001204")
        // Built without an intent; it finds the contract from the logged-in user.
        val link = Robolectric.buildActivity(LinkManagerSystemActivity::class.java).setup().get()
        TestServer.waitFor { link.findViewById<TextView>(R.id.tv_company_name).text.isNotEmpty() }
        link.findViewById<View>(R.id.iv_verify_id).performClick()
        val verify = Robolectric.buildActivity(VerifyIdActivity::class.java, started(link)).setup().get()
        // The picker needs storage and camera permissions before it can list the picture saved
        // below.
        shadowOf(verify.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // Writes a 40x30 PNG into the public pictures folder, so the picker has an image to
        // return.
        FileOutputStream(File(pictures, "id.png")).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        verify.findViewById<EditText>(R.id.et_company_name).setText("白云汽修")
        verify.findViewById<EditText>(R.id.et_contact_name).setText("王五")
        verify.findViewById<EditText>(R.id.et_contact_phone).setText("13900001204")
        verify.findViewById<TextView>(R.id.tv_province_city).text = "广东省广州市白云区"
        verify.findViewById<EditText>(R.id.et_contact_address).setText("机场路1号")
        verify.findViewById<View>(R.id.tv_add_bank_commit).performClick()
        // Commit with no photos is refused at the first photo, the front of the ID card.
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast())
        // Each slot is paired with the public VerifyIdActivity field that holds its uploaded
        // result; the field is read by reflection, and a non-null value means that photo is done.
        for ((slot, field) in listOf(R.id.iv_id_card_front to "idCard1", R.id.iv_id_card_back to "idCard2", R.id.iv_id_card_people to "idCard3")) {
            verify.findViewById<View>(slot).performClick()
            val open = started(verify)
            val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, open).setup().get()
            // The picker's own result code and intent are handed back to the form as its activity
            // result.
            shadowOf(verify).receiveResult(open, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            TestServer.waitFor { VerifyIdActivity::class.java.getField(field).get(verify) != null }
        }
        verify.findViewById<View>(R.id.tv_add_bank_commit).performClick()
        TestServer.waitFor { verify.isFinishing }
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        val auth = contract().`object`.auth
        // authStatus "0" is the pending review state named by the toast; authType "1" and the
        // typed address are stored with it.
        assertEquals("0", auth.authStatus)
        assertEquals("1", auth.authType)
        assertEquals("机场路1号", auth.addressDetail)
        // The third photo is stored as a .jpg path, though the picked file was a PNG.
        assertTrue(auth.idCard3.endsWith(".jpg"))
        // the status hub reloads on event 15; until its answer is in, a tap still opens the form
        TestServer.waitFor { link.findViewById<View>(R.id.iv_verify_id).performClick(); ShadowToast.getTextOfLatestToast() == "认证审核中" }
        assertEquals("认证审核中", ShadowToast.getTextOfLatestToast())
        // Built with no intent, it shows the logged-in user's submitted verification, read only.
        val shown = Robolectric.buildActivity(ShowVerifyIdActivity::class.java).setup().get()
        val contact = shown.findViewById<EditText>(R.id.et_contact_name)
        TestServer.waitFor { contact.text.isNotEmpty() }
        assertEquals("王五", contact.text.toString())
        assertEquals("广东省广州市白云区", shown.findViewById<TextView>(R.id.tv_province_city).text.toString())
        assertFalse(contact.isEnabled)
    }

    @Test
    fun anInvoiceIsAskedForThePaidContractsOnce() {
        unpaidContract("13900001205")
        val link = Robolectric.buildActivity(LinkManagerSystemActivity::class.java).setup().get()
        link.findViewById<View>(R.id.ll_make_ticket).performClick()
        // While the contract is unpaid there is nothing to invoice, and the toast replaces opening
        // the select screen.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "暂无可开票合同" } // unpaid: nothing to invoice
        assertEquals("暂无可开票合同", ShadowToast.getTextOfLatestToast())
        // The account gets exactly the 1980.00 contract price, so the direct balance payment below
        // succeeds.
        account("13900001205").apply { put("payPwd", "135790"); put("balance", "1980.00") }
        val paid = myContracts()[0]
        // Pays the contract through the balance API directly rather than through the pay screen,
        // as busType POT_3 with PT_Balance.
        answer<CommonBean<RedPack>> {
            NetWorks.pay2(AutoPartsApplication.userId, hashMapOf("targetId" to paid.systemContractId, "busType" to "POT_3",
                "payType" to "PT_Balance", "amount" to paid.amount, "payPwd" to "135790"), it)
        }
        link.findViewById<View>(R.id.ll_make_ticket).performClick()
        val select = Robolectric.buildActivity(MakeTicketSelectActivity::class.java, started(link)).setup().get()
        // The one paid contract becomes the single invoiceable row.
        TestServer.waitFor { select.findViewById<RecyclerView>(R.id.rv_agreements).adapter!!.itemCount == 1 }
        select.findViewById<View>(R.id.tv_make_ticket_next).performClick()
        val formIntent = started(select)
        val form = Robolectric.buildActivity(ApplyTicketFormActivity::class.java, formIntent).setup().get()
        // The form lists the contracts chosen on the select screen, here the one row.
        assertEquals(1, form.findViewById<RecyclerView>(R.id.rv_ticket_list).adapter!!.itemCount)
        // Fills every field except et_fill_address; the text views among them, tv_ticket_type and
        // tv_area, are set directly instead of through their pickers.
        for ((id, text) in listOf(R.id.et_open_company_name to "白云汽修有限公司", R.id.et_ticket_number to "91440101MA5", R.id.et_company_address to "机场路1号",
                R.id.et_contact to "020-1234567", R.id.et_bank_name to "工商银行白云支行", R.id.et_public_account to "6222000011112222",
                R.id.tv_ticket_type to "专票", R.id.et_receiver_name to "王五", R.id.et_contact_mobile to "13900001205",
                R.id.tv_area to "广东省广州市白云区")) form.findViewById<TextView>(id).text = text
        form.findViewById<View>(R.id.tv_commit_apply_ad).performClick()
        // The only empty required field is the detailed address, so that is the refusal.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.et_fill_address).setText("机场路1号")
        form.findViewById<View>(R.id.tv_commit_apply_ad).performClick()
        TestServer.waitFor { form.isFinishing }
        assertEquals("开票申请已提交", ShadowToast.getTextOfLatestToast())
        assertTrue(select.isFinishing) // event 14
        // After the request, no contract is left to invoice, so the same contract can't be
        // invoiced twice.
        assertEquals(0, answer<CommonBean<List<ContractInfo>>> { NetWorks.getNoTAgreementList(HashMap(), it) }.`object`.size)
    }

    @Test
    fun aRefundIsAskedOnceForAPaidContract() {
        unpaidContract("13900001206")
        // 3200 points is above the 3000-point standard, so only the unpaid status and a repeated
        // request can refuse the refund.
        account("13900001206").apply { put("payPwd", "135790"); put("balance", "1980.00"); put("cent", "3200") }
        val paid = myContracts()[0]
        // Each call builds a fresh refund screen for the same contract id, so each attempt starts
        // from a new server read.
        fun refund() = Robolectric.buildActivity(ApplyBackActivity::class.java, Intent().putExtra("id", paid.systemContractId)).setup().get()
        val back = refund()
        val score = back.findViewById<TextView>(R.id.tv_my_total_score)
        TestServer.waitFor { score.text.isNotEmpty() }
        assertEquals("可用积分：3200积分", score.text.toString())
        assertEquals("返还标准：服务期间累计积分达到3000积分", back.findViewById<TextView>(R.id.tv_standard_score).text.toString())
        back.findViewById<View>(R.id.tv_commit_back).performClick()
        // Waits for any toast, since the refusal text is checked just after.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("合同未支付", ShadowToast.getTextOfLatestToast())
        answer<CommonBean<RedPack>> {
            NetWorks.pay2(AutoPartsApplication.userId, hashMapOf("targetId" to paid.systemContractId, "busType" to "POT_3",
                "payType" to "PT_Balance", "amount" to paid.amount, "payPwd" to "135790"), it)
        }
        val again = refund()
        TestServer.waitFor { again.findViewById<TextView>(R.id.tv_my_total_score).text.isNotEmpty() }
        again.findViewById<EditText>(R.id.et_beizhu).setText("积分已达标")
        again.findViewById<View>(R.id.tv_commit_back).performClick()
        TestServer.waitFor { again.isFinishing }
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast())
        // hadReturn "1" marks the contract as having a refund request.
        assertEquals("1", myContracts()[0].hadReturn)
        val third = refund()
        TestServer.waitFor { third.findViewById<TextView>(R.id.tv_my_total_score).text.isNotEmpty() }
        third.findViewById<View>(R.id.tv_commit_back).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已经提交过返还申请" }
        // The refused third request keeps the screen open.
        assertFalse(third.isFinishing)
    }

    @Test
    fun switchingTheRoleOpensTheOtherShopWithItsMenuAndTodaysFigures() {
        enterWorkshop()
        @Suppress("UNCHECKED_CAST")
        (TestServer.server.seed["workOrders"] as MutableList<Any>).add(mapOf("shopId" to "ws2", "plateNo" to "粤A20001",
            "settleDate" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()), "amount" to "260.00", "tickAmount" to "60.00",
            "services" to listOf(mapOf("projectName" to "补胎", "serviceAmount" to "260.00"))))
        val dashboard = Robolectric.buildActivity(ManagerSystemTemplateActivity::class.java).setup().get()
        val role = dashboard.findViewById<TextView>(R.id.tv_company_text)
        val settled = dashboard.findViewById<TextView>(R.id.tv_paid_borrow)
        // Switching before the first shop's figures arrive could let a late answer overwrite the
        // second shop's figures.
        TestServer.waitFor { role.text.isNotEmpty() && settled.text.isNotEmpty() } // the first shop's figures answered
        dashboard.findViewById<View>(R.id.ll_title_name_change).performClick()
        val roles = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        // Row 1 of the role dialog is the second role; its enter button switches shop, role and
        // employee at once.
        laidOut(roles).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_enter).performClick()
        assertEquals("技师", role.text.toString())
        assertEquals("ws2", SpUtils.getString(dashboard, "shopId", ""))
        assertEquals("we2", SpUtils.getString(dashboard, "employeeId", ""))
        val menu = (dashboard.findViewById<GridView>(R.id.gv_manager_menu).adapter as ManagerMenuAdapter).data
        // The second role's menu has four entries, only the first named; the rest have null names.
        assertEquals(listOf("帮助中心", null, null, null), menu.map { it.resName })
        TestServer.waitFor { settled.text.toString() == "260.00" }
        assertEquals("260.00", settled.text.toString())
        // Of the 260.00 settled, 60.00 is on account, so 200.00 was actually received.
        assertEquals("60.00", dashboard.findViewById<TextView>(R.id.tv_borrow_money).text.toString())
        assertEquals("200.00", dashboard.findViewById<TextView>(R.id.tv_real_made_money).text.toString())
        assertEquals("1", dashboard.findViewById<TextView>(R.id.tv_over_order_count).text.toString())
    }

    @Test
    fun scanningTheWebQrCodeFromTheDashboardConfirmsTheWebLogin() {
        enterWorkshop()
        val dashboard = Robolectric.buildActivity(ManagerSystemTemplateActivity::class.java).setup().get()
        // The camera permission is granted before the scan button is clicked, so the click opens
        // the scanner.
        shadowOf(dashboard.application).grantPermissions(Manifest.permission.CAMERA)
        dashboard.findViewById<View>(R.id.iv_right).performClick()
        val scan = started(dashboard)
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        // Request code 10 is the scan result; key_data carries the QR code's JSON.
        shadowOf(dashboard).receiveResult(scan, 10, Intent().putExtra("key_data", "{\"qrType\":\"goods\",\"id\":\"g1\"}"))
        assertEquals(null, shadowOf(dashboard).nextStartedActivity) // not a login code: a notice
        // A login code sends its id to the confirmation screen as the "data" extra.
        shadowOf(dashboard).receiveResult(scan, 10, Intent().putExtra("key_data", "{\"qrType\":\"login\",\"id\":\"web-1212\"}"))
        val confirm = started(dashboard)
        assertEquals("web-1212", confirm.getStringExtra("data"))
        val permission = Robolectric.buildActivity(ScannerLoginPermissionActivity::class.java, confirm).setup().get()
        permission.findViewById<View>(R.id.tv_login_sure).performClick()
        TestServer.waitFor { permission.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // Reuses the same intent, so the second confirmation sends the same web login id and is
        // refused.
        val again = Robolectric.buildActivity(ScannerLoginPermissionActivity::class.java, confirm).setup().get()
        again.findViewById<View>(R.id.tv_login_sure).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "二维码已失效" }
        assertFalse(again.isFinishing)
    }

    @Test
    fun aHelpArticleShowsItsTextAndPlaysItsVideo() {
        val help = Robolectric.buildActivity(HelpDetailActivity::class.java, Intent().putExtra("id", "h22")).setup().get()
        val title = help.findViewById<TextView>(R.id.tv_news_title)
        TestServer.waitFor { title.text.isNotEmpty() }
        assertEquals("开工单教学", title.text.toString())
        // The article text is loaded as HTML data into the web view, not from a URL.
        assertTrue(shadowOf(help.findViewById<WebView>(R.id.web_detail)).lastLoadDataWithBaseURL.data.contains("从车主查询进入开工单"))
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.video_layout).visibility)
        help.findViewById<View>(R.id.iv_movie_image).performClick()
        val play = started(help)
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, play).setup().get()
        val video = (player.findViewById<View>(R.id.player) as ViewGroup).getChildAt(0) as VideoView
        // The player adds a VideoView as the first child of R.id.player and sets the article's
        // video path on it.
        assertEquals("http://resource.media.example/video/help_open_order.mp4", shadowOf(video).videoPath)
    }

    /** The texts of a list's rows, each row's text views joined by "|". */
    private fun rows(list: RecyclerView): List<String> {
        // Depth first: a TextView, including an EditText, gives its text; a group gives its
        // children's texts in child order; any other view gives nothing.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        laidOut(list)
        // Rows that laidOut did not bind have no holder, and the !! throws for them.
        return (0 until list.adapter!!.itemCount).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView).joinToString("|") }
    }

    /**
     * Switches the stored shop and employee to the second shop after enterWorkshop has stored the
     * first.
     */
    private fun enterSecondShop() {
        enterWorkshop()
        // These keys are read by the statistics screens built after this, so they must be written
        // first.
        SpUtils.putData(app, "shopId", "ws2")
        SpUtils.putData(app, "employeeId", "we2")
    }

    @Test
    fun paymentStatisticsSplitTheRangesTakingsOnlineOfflineAndOnAccount() {
        enterSecondShop()
        val calc = Robolectric.buildActivity(PayCalcActivity::class.java).setup().get()
        calc.findViewById<View>(R.id.tv_time_duration).performClick()
        val pick = shadowOf(calc).nextStartedActivity
        assertEquals(SelectRangeTimeActivity::class.java.name, pick.component!!.className)
        // Same range-picker result as the daily report, here for May.
        shadowOf(calc).receiveResult(pick, 11, Intent().putExtra("start", "2020-05-01").putExtra("end", "2020-05-31"))
        val total = calc.findViewById<TextView>(R.id.tv_pay_money)
        TestServer.waitFor { total.text.toString() == "900.00" }
        assertEquals("900.00", total.text.toString())
        // The split adds up: 300.00 online plus 500.00 offline plus 100.00 on account makes
        // 900.00.
        assertEquals("300.00", calc.findViewById<TextView>(R.id.tv_pay_online).text.toString())
        assertEquals("500.00", calc.findViewById<TextView>(R.id.tv_pay_underline).text.toString())
        assertEquals("100.00", calc.findViewById<TextView>(R.id.tv_borrow_money).text.toString())
        // One row per pay type with its amount.
        assertEquals(listOf("微信|500.00", "线上支付|300.00"), rows(calc.findViewById(R.id.rv_day_record)))
    }

    @Test
    fun employeePerformanceOfARangeListsTheEmployeesAndOpensTheirCommissions() {
        enterSecondShop()
        val grade = Robolectric.buildActivity(GradeCalcActivity::class.java).setup().get()
        // The range is chosen in a filter dialog; the picker's result returns to the activity, and
        // tv_sure applies it.
        grade.findViewById<View>(R.id.tv_right).performClick()
        val filter = ShadowDialog.getLatestDialog()
        filter.findViewById<View>(R.id.tv_select_time_duration).performClick()
        val pick = started(grade)
        assertEquals(SelectRangeTimeActivity::class.java.name, pick.component!!.className)
        shadowOf(grade).receiveResult(pick, 11, Intent().putExtra("start", "2020-05-01").putExtra("end", "2020-05-31"))
        filter.findViewById<View>(R.id.tv_sure).performClick()
        val list = grade.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { list.adapter!!.itemCount == 1 }
        val row = laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("¥700.00", row.findViewById<TextView>(R.id.tv_project_made).text.toString())
        assertEquals("¥500.00", row.findViewById<TextView>(R.id.tv_project_work_made).text.toString())
        assertEquals("¥1000.00", row.findViewById<TextView>(R.id.tv_value_card_made).text.toString())
        // The total is the sum of the three columns: 700.00 plus 500.00 plus 1000.00 makes
        // 2200.00.
        assertEquals("总计：¥2200.00", row.findViewById<TextView>(R.id.tv_total_amount).text.toString())
        row.performClick()
        val open = started(grade)
        // The clicked row hands the chosen range on to the detail screen.
        assertEquals("2020-05-01", open.getStringExtra("startTime"))
        val detail = Robolectric.buildActivity(EmployeeGradeDetailActivity::class.java, open).setup().get()
        val info = detail.findViewById<RecyclerView>(R.id.rv_grade_info)
        TestServer.waitFor { info.adapter != null }
        // Each row reads "label：|value", so splitting at the first "：|" and the first "|" maps the
        // label to the value; for example "姓名：|李师傅" gives 姓名 to 李师傅.
        val figures = rows(info).associate { it.substringBefore("：|") to it.substringAfter("|") }
        assertEquals("李师傅", figures["姓名"])
        assertEquals("2", figures["工单数"])
        assertEquals("35.00元", figures["项目销售提成"]) // 700 sold at 5%
        assertEquals("50.00元", figures["施工提成"]) // 500 worked at 10%
        assertEquals("20.00元", figures["储值卡提成"]) // 1000 at 2%
        // The total exceeds the three commissions, 35 + 50 + 20 = 105, by 3000.00.
        assertEquals("3105.00元", figures["工资总额"])
    }

    @Test
    fun customerAndCarStatisticsLoadTheShopsReportForTheChosenPeriod() {
        enterWorkshop()
        // Each report is an HTML page, so each check is a table-cell fragment with its value.
        for ((screen, figures) in listOf(CustomCalcActivity::class.java to listOf("到店客户</td><td>2<", "消费金额</td><td>800.00<", "客单价</td><td>400.00<"),
                CarCalcActivity::class.java to listOf("到店车辆</td><td>2<", "进厂台次</td><td>2<", "单车产值</td><td>400.00<"))) {
            val calc = Robolectric.buildActivity(screen).setup().get()
            // Finds the first WebView depth first under the content frame, since neither screen
            // exposes it by id.
            fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
            val web = web(calc.findViewById(R.id.fl_content))!!
            // The URL is the assertion message, so a failure shows the query that was loaded.
            assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("groupId=wg1&shopId=ws1&timeType=1"))
            calc.findViewById<View>(R.id.rl_manager_3).performClick()
            // Tab rl_manager_3 switches the page's timeType to 3.
            assertTrue(shadowOf(web).lastLoadedUrl.endsWith("timeType=3"))
            calc.findViewById<View>(R.id.tv_time_duration).performClick()
            // A chosen range replaces timeType with startTime and endTime.
            shadowOf(calc).receiveResult(shadowOf(calc).nextStartedActivity, 11, Intent().putExtra("start", "2020-03-01").putExtra("end", "2020-03-31"))
            assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.endsWith("startTime=2020-03-01&endTime=2020-03-31"))
            assertTrue(shadowOf(web).lastLoadedUrl.startsWith(System.getProperty("autopartscity.baseUrl")!! + "data/html/"))
            // Fetches the loaded URL from the server, since the web view does not load pages under
            // Robolectric.
            val page = java.net.URL(shadowOf(web).lastLoadedUrl).openConnection() // the page the web view would show
            assertEquals("text/html;charset=utf-8", page.contentType)
            val html = page.getInputStream().reader().readText()
            for (figure in figures) assertTrue(html, html.contains(figure)) // the shop's two seed orders of March
        }
    }

    @Test
    fun thePackagesIntroductionAndContractTermsShowTheirText() {
        // Type 1 selects the contract terms page.
        val terms = Robolectric.buildActivity(HtmlDetailActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        val web = terms.findViewById<WebView>(R.id.wv_web)
        TestServer.waitFor { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("服务期一年"))
        val intro = Robolectric.buildActivity(ManagerGoodsDetailActivity::class.java).setup().get()
        val content = intro.findViewById<WebView>(R.id.web_content)
        TestServer.waitFor { shadowOf(content).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(content).lastLoadDataWithBaseURL.data.contains("一个账号管理门店"))
        intro.findViewById<View>(R.id.iv_video_img).performClick()
        // The introduction video path is passed as it is, not as a full URL.
        assertEquals("video/system_introduce.mp4", started(intro).getStringExtra("path"))
    }

    @Test
    fun aContractsPdfIsWrittenFromItsFieldsAndHandedToTheViewer() {
        val contract = unpaidContract("13900001209")
        // The contract's pdf link points at the server's base URL from the system property.
        assertTrue(contract.pdf, contract.pdf.startsWith(System.getProperty("autopartscity.baseUrl")!!))
        val select = Robolectric.buildActivity(AgreementSelectPayActivity::class.java, Intent().putExtra("data", contract)).setup().get()
        select.findViewById<View>(R.id.tv_watch_pdf).performClick()
        val view = started(select)
        assertEquals(PdfActivity::class.java.name, view.component!!.className)
        // The viewer gets a local file path; the file is read as ASCII because the text inside is
        // written as hex codes.
        val pdf = File(view.getStringExtra("path")!!).readText(Charsets.US_ASCII)
        assertTrue(pdf.startsWith("%PDF-1.4"))
        // Each character becomes four hex digits of its UTF-16 code, so for example "A" becomes
        // 0041.
        fun ucs2(text: String) = text.map { "%04X".format(it.code) }.joinToString("")
        for (line in listOf("合同编号：" + contract.contractNo, "服务套餐：基础版", "申请机构：白云汽修", "合同金额：1980.00元")) assertTrue(line, pdf.contains(ucs2(line)))
    }

    @Test
    fun aWrongPayPasswordOrTooSmallABalanceLeavesTheContractUnpaid() {
        val contract = unpaidContract("13900001207")
        // The balance of 1000.00 is below the 1980.00 price, so even the right password is
        // refused.
        account("13900001207").apply { put("payPwd", "112233"); put("balance", "1000.00") }
        val pay = Robolectric.buildActivity(ManagerGoodsPayActivity::class.java, Intent().putExtra("data", contract)).setup().get()
        pay.findViewById<View>(R.id.ll_pay_3).performClick()
        // The wrong password is tried first, then the right one, which fails only on the balance.
        for ((password, refusal) in listOf("654321" to "支付密码错误", "112233" to "余额不足")) {
            pay.findViewById<View>(R.id.tv_order_pay).performClick()
            // The condition needs the field shown, not merely present, so a field in a dialog that
            // is no longer shown does not count.
            TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.passwordEdt)?.isShown == true }
            ShadowDialog.getLatestDialog().findViewById<PasswordEditText>(R.id.passwordEdt).setText(password)
            TestServer.waitFor { ShadowToast.getTextOfLatestToast() == refusal }
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        assertNull(shadowOf(pay).nextStartedActivity)
        assertEquals("0", contract().`object`.contract.payStatus)
        // Neither refusal took any money from the balance.
        assertEquals("1000.00", account("13900001207")["balance"])
    }

    @Test
    fun aShopsFiguresAreRefusedToWhoDoesNotWorkThere() {
        // A new account with no role in the workshop.
        registerAndLogin("13900001208")
        SpUtils.putData(app, "groupId", "wg1")
        // Points the stored ids at the first shop, which this user has no role in.
        SpUtils.putData(app, "shopId", "ws1")
        Robolectric.buildActivity(DayCalcActivity::class.java).setup()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("无权查看该门店数据", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPartsThirtyDayTrendCountsWhatAFinishedWorkOrderIssued() {
        enterWorkshop()
        // Reads the server's sold count for part pp13, so the test needs no fixed figure from the
        // seed data.
        fun sold() = answer<CommonBean<PartsCalcInfo>> { NetWorks.getPartsSaleCalcTable(hashMapOf("partsId" to "pp13"), it) }.`object`.quantity.toInt()
        val before = sold()
        val owner = answer<CommonBean<CarerBean>> {
            // A new car owner in shop ws13 for the work order below.
            NetWorks.saveCarer(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "mobile" to "13813130301", "name" to "赵六", "pictures" to "[]"), it)
        }.`object`
        val car = answer<CommonBean<CarInfoBean>> {
            NetWorks.createCar(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "carOwnerId" to owner.carOwnerId, "provinceCode" to "粤",
                "plateNo" to "B13301", "vin" to "", "brand" to "大众", "series" to "朗逸", "model" to "1.5L", "pictures" to "[]"), it)
        }.`object`
        val id = answer<CommonBean<WorkOrderSimple>> {
            NetWorks.createWorkOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "carOwnerId" to car.carOwnerId, "carId" to car.carId,
                "carOwnerName" to car.name, "carOwnerMobile" to car.mobile, "plateNoAll" to car.plateNoAll, "isOnTick" to "0",
                "serviceList" to """[{"serviceProjectId":"sp13","unitPrice":"80.00","manHour":"1","discountAmount":"0","partsList":[]}]""",
                "partsList" to """[{"partsId":"pp13","price":"45.00","quantity":2,"discountAmount":"0"}]""", "discountAmount" to ""), it)
        }.`object`.workOrderId
        // The order is started and then finished; the trend is only checked after the finish.
        answer<CommonBean<Any>> { NetWorks.startWorkWorkingOrder(hashMapOf("workOrderId" to id), it) }
        answer<CommonBean<Any>> { NetWorks.finishWorkingOrder(hashMapOf("workOrderId" to id), it) }

        val trend = Robolectric.buildActivity(Day30TrendActivity::class.java, Intent().putExtra("id", "pp13")).setup().get()
        val count = trend.findViewById<TextView>(R.id.tv_sale_count)
        TestServer.waitFor { count.text.isNotEmpty() }
        // The count is the earlier total plus the 2 units issued.
        assertEquals("${before + 2}件", count.text.toString())
    }
}
