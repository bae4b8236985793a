/*
 * Exercises the workshop's stock screens for shop ws1 of group wg1 against TestServer. Most tests
 * first set up parts, stock and bills through NetWorks helpers, then open screens with Robolectric
 * and check lists, dialogs and toasts. Flows that pick something start an activity, build it from
 * the captured intent, and hand its result back with receiveResult. Lists are read in two ways:
 * data() returns the adapter's backing items, while rows() lays the RecyclerView out and returns
 * the bound row views used for texts and clicks. SelectProjectPartsActivity.selectParts is a list
 * on the class that the screens read, so setup clears it and some tests fill it directly.
 */
package com.quanotro.autopartscity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanotro.autopartscity.bean.ApprovalBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ProjectType
import com.quanotro.autopartscity.bean.ServiceParts
import com.quanotro.autopartscity.bean.ServiceProject
import com.quanotro.autopartscity.bean.StockOrder
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.ManagePartsListActivity
import com.quanotro.autopartscity.ui.activity.ManageProjectListActivity
import com.quanotro.autopartscity.ui.second.activity.AddCheckOrderPartsActivity
import com.quanotro.autopartscity.ui.second.activity.AddProjectServiceActivity
import com.quanotro.autopartscity.ui.second.activity.ApprovalActivity
import com.quanotro.autopartscity.ui.second.activity.Day30TrendActivity
import com.quanotro.autopartscity.ui.second.activity.ApprovalDetailActivity
import com.quanotro.autopartscity.ui.second.activity.BuildProductBusinessActivity
import com.quanotro.autopartscity.ui.second.activity.BuildProjectPartsActivity
import com.quanotro.autopartscity.ui.second.activity.BuildServiceProjectModelActivity
import com.quanotro.autopartscity.ui.second.activity.CheckOrderConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.CheckOrderDetailActivity
import com.quanotro.autopartscity.ui.second.activity.CheckStockListActivity
import com.quanotro.autopartscity.ui.second.activity.CheckStockSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseNoBuyOrderInfoActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseOrderInfoActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.OutIntoOrderListActivity
import com.quanotro.autopartscity.ui.second.activity.OutOrderDetailActivity
import com.quanotro.autopartscity.ui.second.activity.PartsStockDetailActivity
import com.quanotro.autopartscity.ui.second.activity.SearchManagePartListActivity
import com.quanotro.autopartscity.ui.second.activity.SearchManageProjectListActivity
import com.quanotro.autopartscity.ui.second.activity.SelectProductBusinessActivity
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity
import com.quanotro.autopartscity.ui.second.activity.SelectProjectTypeActivity
import com.quanotro.autopartscity.ui.second.activity.StockManageActivity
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
import java.text.SimpleDateFormat
import java.util.Calendar

/** The workshop's stock: parts catalogue and service projects, stock-in and bills, warnings, stock-takes, approvals. */
@RunWith(RobolectricTestRunner::class)
class StockTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
        // enterWorkshop runs before each test, ahead of every screen and helper call.
        enterWorkshop()
        // selectParts lives on the class, not on an activity instance, so picks from an earlier
        // test would otherwise carry into this one.
        SelectProjectPartsActivity.selectParts.clear()
    }

    /**
     * Every screen opened with the default intent gets group wg1 and shop ws1.
     */
    private fun shop(cls: Class<*>) = Intent(app, cls).putExtra("groupId", "wg1").putExtra("shopId", "ws1")

    /**
     * The screen is returned already resumed by setup().
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = shop(cls)): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The screen [from] started last, which must be a [cls], opened. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Nothing is awaited here, so the start must already have happened. Callers whose screen
        // starts it later first wait on peekNextStartedActivity.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /**
     * Collects texts depth-first, including views that are invisible or gone.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView, depth-first, whose whole text equals [text], or null when none
     * does.
     */
    private fun find(v: View, text: String): View? = when (v) {
        is TextView -> if (v.text.toString() == text) v else null
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The list's rows, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // The list is made 8000 pixels tall so it binds enough rows for these tests. Rows beyond
        // that height stay unbound and are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // Only attached children are returned, so an item that is loaded but not bound is missing
        // from this list while data() still has it.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Matches a substring of any text in the row. first() throws if no row has it.
     */
    private fun row(list: RecyclerView, text: String) = rows(list).first { r -> texts(r).any { it.contains(text) } }

    /**
     * Reads the adapter's data list, which holds every loaded item whether or not it is laid out,
     * so no layout is needed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<T, *>).data

    /** Confirms the picker titled [title] once it shows, on its first choice. */
    private fun pickFirst(title: String) {
        // The title is looked up in the dialog's own window, so the wait ends only when the dialog
        // with that title is showing.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, title) != null } == true }
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
    }

    /** Taps the view [id] of the dialog showing last. */
    private fun tapDialog(id: Int) {
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /**
     * The part whose name matches exactly is taken from the search results. first() throws when
     * none matches.
     */
    private fun part(name: String): ServiceParts = call<CommonBean<List<ServiceParts>>> {
        NetWorks.getMyParts(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "searchContent" to name, "status" to "", "classifyPid" to "", "page" to "1"), it)
    }.`object`.first { it.partsName == name }

    /** A part of the seed shop saved as BuildProjectPartsActivity saves one. */
    private fun newPart(name: String, price: String = "30", warning: String = "", type: Pair<String, String> = "pt1" to "滤清器", location: String = ""): ServiceParts {
        // The part is saved with cost 20 and unit 个, and with no OEM, brand or barcode. It is then
        // read back, since the save answer is not used and the returned part needs its partsId.
        call<CommonBean<Any>> {
            NetWorks.saveUpdatePartsInfo(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "partsName" to name, "oem" to "", "cost" to "20",
                "price" to price, "classifyId" to type.first, "classifyName" to type.second, "unit" to "个", "locationCode" to location, "model" to "",
                "brand" to "", "carType" to "", "remark" to "", "warning" to warning, "barCode" to ""), it)
        }
        return part(name)
    }

    /** Ticks the standard part [name] in the 从模板 dialog of the parts picker and confirms it. */
    private fun pickStandardPart(picker: Activity, name: String) {
        picker.findViewById<View>(R.id.tv_select_project_from_model).performClick()
        // The dialog is found by its content among the shown dialogs, not taken as the latest one.
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.rv_model_list) != null }
        val models = dialog.findViewById<RecyclerView>(R.id.rv_model_list)
        // Templates arrive after the dialog opens, so the name is awaited before its row is
        // clicked.
        TestServer.waitFor { data<ServiceParts>(models).any { it.partsName == name } }
        row(models, name).performClick()
        dialog.findViewById<View>(R.id.tv_sure_2_confirm).performClick()
    }

    /** A new stock-take of ws1's main warehouse. */
    private fun newStockTake() = call<CommonBean<StockOrder>> {
        // The sheet covers warehouse wh1 only. The returned object carries the stocktakingBillId
        // and stocktakingBillNo that the tests use.
        NetWorks.createCheckStockOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "warehouseId" to "wh1", "warehouseName" to "主仓库", "type" to "2"), it)
    }.`object`

    /** Takes [count] of the part in, as IntoWarehouseNoBuyOrderInfoActivity does. */
    private fun stockIn(p: ServiceParts, count: Int) = call<CommonBean<Any>> {
        // partsList is a JSON string with one entry: the part's own price and [count] written as a
        // bare number.
        NetWorks.createIntoWarehouseNoBuy(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "warehouseId" to "wh1", "warehouseName" to "主仓库",
            "partsList" to """[{"partsId":"${p.partsId}","price":"${p.price}","quantity":$count}]""", "inEmployeeId" to "we1",
            "inEmployeeName" to "李店长", "remark" to "", "totalAmount" to ""), it)
    }

    /** A purchase of [count] of the part for [amount] as IntoWarehouseOrderInfoActivity sends it; it waits for approval. */
    private fun purchase(p: ServiceParts, count: Int, amount: String) = call<CommonBean<Any>> {
        // Shaped like stockIn plus the purchase fields. totalAmount and amount both carry [amount]
        // as given; they are not worked out here from price and count.
        NetWorks.intoWarehouse(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "warehouseId" to "wh1", "warehouseName" to "主仓库",
            "partsList" to """[{"partsId":"${p.partsId}","price":"${p.price}","quantity":$count,"taxRatio":""}]""", "employeeId" to "we1",
            "employeeName" to "李店长", "payType" to "2", "purchaseTime" to "2020-05-01 10:00", "totalAmount" to amount, "freight" to "",
            "otherFee" to "", "discountAmount" to "", "amount" to amount, "inEmployeeId" to "we1", "inEmployeeName" to "李店长", "remark" to ""), it)
    }

    /** A stock-take of the part alone that counts [counted] and is confirmed, as the stock-take screens do it. */
    private fun countedAt(p: ServiceParts, counted: Int): StockOrder {
        val sheet = newStockTake()
        val id = hashMapOf("stocktakingBillId" to sheet.stocktakingBillId, "groupId" to "wg1", "shopId" to "ws1")
        call<CommonBean<Any>> { NetWorks.add2MyCheckOrder(id + ("partsId" to p.partsId), it) }
        // single() needs the fresh sheet to hold this part alone.
        val line = call<CommonBean<List<ServiceParts>>> { NetWorks.getCheckStockOrderDetailPartsList(id, it) }.`object`.single()
        call<CommonBean<Any>> {
            NetWorks.editCheckStockOrderPartsCount(hashMapOf("stocktakingBillPartsId" to line.stocktakingBillPartsId, "quantity" to "$counted"), it)
        }
        // Confirming is the step after which the stock test finds the stock changed to the counted
        // number.
        call<CommonBean<Any>> { NetWorks.sure2ConfirmCheckStockOrderCommit(id, it) }
        // The sheet is returned as it was created, so its status field is not updated by the
        // confirm.
        return sheet
    }

    /** A sales stock-out bill (outBillType 1) of [n] of the part booked [days] ago, as a billed work order leaves one. */
    private fun soldDaysAgo(p: ServiceParts, days: Int, n: Int) {
        // createDate keeps the current time of day, moved back [days] days.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.time)
        // Written straight into the server's seed list stockBills, which is created on first use.
        // The billId differs for each part and day count.
        @Suppress("UNCHECKED_CAST")
        (TestServer.server.seed.getOrPut("stockBills") { ArrayList<Any>() } as MutableList<Any>).add(mapOf("billId" to "sold-${p.partsId}-$days",
            "billNo" to "CK-$days", "groupId" to "wg1", "shopId" to "ws1", "billType" to "0", "inBillType" to "", "inBillStatus" to "",
            "outBillType" to "1", "outBillStatus" to "1", "warehouseId" to "wh1", "warehouseName" to "主仓库", "amount" to "0.00",
            "createDate" to date, "employeeName" to "李店长", "taxRatio" to "",
            "partsList" to listOf(mapOf("partsId" to p.partsId, "partsName" to p.partsName, "quantity" to n, "price" to "0", "amount" to "0.00"))))
    }

    /** Taps the cell showing [text] in the grid [id] of [dialog] once its choices have arrived. */
    private fun pickCell(dialog: Dialog, id: Int, text: String) {
        val grid = dialog.findViewById<GridView>(id)
        // Cells are made with getView rather than taken from the grid's children, so the grid
        // needs no layout. The first cell whose texts hold [text] exactly is clicked.
        TestServer.waitFor { grid.adapter != null }
        (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid) }.first { texts(it).contains(text) }.performClick()
    }

    /** Searches [text] on a search screen; it drops a search within a second of the last one, so it taps until [found]. */
    private fun search(screen: Activity, text: String, found: () -> Boolean) {
        // The text is entered once; only the search tap repeats inside the wait.
        screen.findViewById<EditText>(R.id.et_search).setText(text)
        TestServer.waitFor {
            screen.findViewById<View>(R.id.tv_start_search).performClick()
            found()
        }
    }

    @Test
    fun aPurchaseFromANewSupplierIsSentFromTheScreensAndItsBillFoundByTheSupplier() {
        val p = newPart("减震器戌", price = "150")
        // The part is put in selectParts with a price of 150 and a count of 2 before the order
        // screen opens.
        SelectProjectPartsActivity.selectParts.add(p.apply { fillPrice = "150"; selectNum = 2 })
        val info = open(IntoWarehouseOrderInfoActivity::class.java)
        // The supplier picker is built from the captured intent and its result is handed back by
        // hand. The same is done for the new-supplier screen inside it.
        info.findViewById<View>(R.id.ll_product_business).performClick()
        val pick = shadowOf(info).nextStartedActivity
        val suppliers = open(SelectProductBusinessActivity::class.java, pick)
        suppliers.findViewById<View>(R.id.tv_right).performClick()
        val create = shadowOf(suppliers).nextStartedActivity
        val build = open(BuildProductBusinessActivity::class.java, create)
        build.findViewById<TextView>(R.id.et_business_name).text = "越秀配件行亥"
        build.findViewById<TextView>(R.id.et_business_contact).text = "周经理"
        build.findViewById<TextView>(R.id.et_business_mobile).text = "13800002222"
        build.findViewById<View>(R.id.tv_business_save).performClick()
        // Saving finishes the screen. Its result then goes back to the supplier list, which
        // reloads to show the new supplier.
        TestServer.waitFor { build.isFinishing }
        shadowOf(suppliers).receiveResult(create, shadowOf(build).resultCode, shadowOf(build).resultIntent)
        val rv = suppliers.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(rv).any { texts(it).contains("越秀配件行亥") } }
        row(rv, "越秀配件行亥").performClick()
        // Tapping a supplier closes the picker at once with that supplier as its result.
        assertTrue(suppliers.isFinishing)
        shadowOf(info).receiveResult(pick, shadowOf(suppliers).resultCode, shadowOf(suppliers).resultIntent)
        // The contact field is filled from the picked supplier.
        assertEquals("周经理", info.findViewById<TextView>(R.id.et_shopper_contact).text.toString())

        info.findViewById<View>(R.id.ll_select_pay_way).performClick()
        pickFirst("选择支付方式")
        info.findViewById<View>(R.id.ll_select_warehouse).performClick()
        pickFirst("选择入库仓库")
        info.findViewById<View>(R.id.ll_select_buy_time).performClick()
        // Accepting the date picker takes the date it opened on.
        TestServer.waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestServer.waitFor { info.findViewById<TextView>(R.id.tv_buy_time).text.isNotEmpty() }
        // 300 is 2 parts at 150 each.
        info.findViewById<EditText>(R.id.et_real_pay).setText("300")
        info.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { info.isFinishing }
        assertEquals("提交成功，等待审批", ShadowToast.getTextOfLatestToast())
        // The purchase waits for approval, so no stock is added yet.
        assertEquals(0, part("减震器戌").quantity)

        val waiting = call<CommonBean<List<ApprovalBean>>> {
            NetWorks.getOpprovalDataList(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "nodeStatus" to "1", "page" to "1"), it)
        }.`object`.first { it.purchaseAmount == "300" }
        call<CommonBean<Any>> {
            // After the approval is sent with status 1, the 2 parts are in stock.
            NetWorks.doOperatorApproval(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "approvalId" to waiting.approvalId, "status" to "1", "remark" to ""), it)
        }
        assertEquals(2, part("减震器戌").quantity)
        val bills = open(OutIntoOrderListActivity::class.java)
        val list = bills.findViewById<RecyclerView>(R.id.rl_list)
        // Waiting for more than one bill lets the filter below visibly narrow the list.
        TestServer.waitFor { data<StockOrder>(list).size > 1 }
        bills.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // 越秀配件行 is only the start of the saved supplier name, so the filter must match part of a
        // name.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_saler_name).setText("越秀配件行")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        // One bill is left: the purchase just approved.
        TestServer.waitFor { data<StockOrder>(list).size == 1 }
        assertTrue(texts(row(list, "减震器戌等共1种")).any { it.contains("采购入库") })
    }

    @Test
    fun aPartAddedToTheCatalogueIsListed() {
        val list = open(ManagePartsListActivity::class.java)
        list.findViewById<View>(R.id.tv_right).performClick()
        val build = next(list, BuildProjectPartsActivity::class.java)
        build.findViewById<EditText>(R.id.et_parts_name).setText("机油滤芯甲")
        build.findViewById<EditText>(R.id.et_cost).setText("20")
        build.findViewById<EditText>(R.id.et_price).setText("35")
        build.findViewById<View>(R.id.tv_right).performClick()
        // Saving without a class is refused on the spot with a toast.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast())

        build.findViewById<View>(R.id.ll_select_parts_type).performClick()
        // The first class offered is 滤清器.
        pickFirst("选择配件分类")
        assertEquals("滤清器", build.findViewById<TextView>(R.id.et_parts_type_name).text.toString())
        build.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { build.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        // The list screen left open underneath reloads after the save.
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "机油滤芯甲" } }
        assertTrue(texts(row(rv, "机油滤芯甲")).contains("¥35"))
    }

    @Test
    fun aPartSwitchedOffShowsUnderTheOffTabAndAnEditIsSaved() {
        newPart("空气滤芯乙")
        val list = open(ManagePartsListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "空气滤芯乙" } }
        // tv_left_btn switches the part off.
        row(rv, "空气滤芯乙").findViewById<View>(R.id.tv_left_btn).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已停用" }

        // rl_manager_2 no longer lists the part. rl_manager_3 lists it, and every part there has
        // status 0.
        list.findViewById<View>(R.id.rl_manager_2).performClick()
        TestServer.waitFor { data<ServiceParts>(rv).none { it.partsName == "空气滤芯乙" } }
        list.findViewById<View>(R.id.rl_manager_3).performClick()
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "空气滤芯乙" } }
        assertTrue(data<ServiceParts>(rv).all { it.status == "0" })

        row(rv, "空气滤芯乙").findViewById<View>(R.id.ll_2_detail).performClick()
        val edit = next(list, BuildProjectPartsActivity::class.java)
        val price = edit.findViewById<EditText>(R.id.et_price)
        // The edit screen first loads the saved price, 30 from newPart, and only then is it
        // changed.
        TestServer.waitFor { price.text.toString() == "30" }
        price.setText("45")
        edit.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { edit.isFinishing }
        assertEquals("45", part("空气滤芯乙").price)
    }

    @Test
    fun partsTakenIntoTheWarehouseRaiseTheStockAndTheBillShowsThem() {
        val p = newPart("刹车片丙", price = "80")
        val into = open(IntoWarehouseActivity::class.java)
        into.findViewById<View>(R.id.tv_right).performClick()
        // Submitting with no parts chosen is refused by the screen.
        assertEquals("请选择入库配件", ShadowToast.getTextOfLatestToast())
        into.findViewById<View>(R.id.ll_select_parts).performClick()
        // The parts picker is started but never run. The part goes straight into selectParts, and
        // the screen gets RESULT_OK with an empty intent, so it reads the shared list itself.
        val picker = shadowOf(into).nextStartedActivity
        SelectProjectPartsActivity.selectParts.add(p)
        shadowOf(into).receiveResult(picker, Activity.RESULT_OK, Intent())

        // Takes the first row that has a count field; rows without one are passed over.
        val count = rows(into.findViewById(R.id.rv_into_list)).first { it.findViewById<View>(R.id.et_into_number) != null }
            .findViewById<EditText>(R.id.et_into_number)
        count.requestFocus()
        count.setText("5")
        // The typed 5 is written back to the same ServiceParts object at once.
        assertEquals(5, p.selectNum)
        // Switching iv_switch_is_buy makes the next screen the non-purchase stock-in.
        into.findViewById<View>(R.id.iv_switch_is_buy).performClick()
        into.findViewById<View>(R.id.tv_right).performClick()
        val info = next(into, IntoWarehouseNoBuyOrderInfoActivity::class.java)
        // 5 parts at 80 each come to 400.00.
        assertEquals("共计1种配件，配件金额总计400.00元", info.findViewById<TextView>(R.id.tv_total_calc).text.toString())
        info.findViewById<View>(R.id.tv_right).performClick()
        // A warehouse must be chosen before the stock-in is sent.
        assertEquals("请选择入库仓库", ShadowToast.getTextOfLatestToast())
        info.findViewById<View>(R.id.ll_select_warehouse).performClick()
        pickFirst("选择入库仓库")
        info.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { info.isFinishing }
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast())
        // On success the info screen both finishes and opens the success screen.
        assertEquals(IntoWarehouseSuccessActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)

        val stock = open(StockManageActivity::class.java)
        val parts = stock.findViewById<RecyclerView>(R.id.rv_stock_parts_list)
        TestServer.waitFor { data<ServiceParts>(parts).isNotEmpty() }
        stock.findViewById<EditText>(R.id.et_search).setText("刹车片丙")
        stock.findViewById<View>(R.id.tv_start_search).performClick()
        // The search narrows the stock list to this one part.
        TestServer.waitFor { data<ServiceParts>(parts).map { it.partsName } == listOf("刹车片丙") }
        assertTrue(texts(row(parts, "刹车片丙")).contains("库存：5"))

        val bills = open(OutIntoOrderListActivity::class.java)
        val rv = bills.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<StockOrder>(rv).any { b -> b.partsList.any { it.partsId == p.partsId } } }
        // The bill row names its first part and the number of kinds.
        val bill = row(rv, "刹车片丙等共1种")
        assertTrue(texts(bill).any { it.contains("非采购入库") })
        // On this row, tv_add_service_project opens the bill's detail.
        bill.findViewById<View>(R.id.tv_add_service_project).performClick()
        val detail = next(bills, OutOrderDetailActivity::class.java)
        val lines = detail.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(lines).isNotEmpty() }
        val shown = rows(lines).flatMap { texts(it) }
        assertTrue(shown.contains("已入库"))
        assertTrue(shown.contains("刹车片丙"))
        assertTrue(shown.contains("5"))
    }

    @Test
    fun aPartBelowItsWarningLevelShowsUnderWarnings() {
        // 雨刮丁 holds 3 against a warning level of 10, and 雨刮戊 holds 3 against 2, so only the first
        // is below its level.
        stockIn(newPart("雨刮丁", warning = "10"), 3)
        stockIn(newPart("雨刮戊", warning = "2"), 3)
        val stock = open(StockManageActivity::class.java)
        val types = stock.findViewById<RecyclerView>(R.id.rv_parts_type_list)
        val parts = stock.findViewById<RecyclerView>(R.id.rv_stock_parts_list)
        // More than two categories and a loaded parts list mean the screen is ready before 预警 is
        // tapped.
        TestServer.waitFor { types.adapter!!.itemCount > 2 && data<ServiceParts>(parts).isNotEmpty() }
        row(types, "预警").performClick()
        // the whole list holds both until the warnings arrive
        TestServer.waitFor { data<ServiceParts>(parts).let { d -> d.any { it.partsName == "雨刮丁" } && d.none { it.partsName == "雨刮戊" } } }
        assertTrue(data<ServiceParts>(parts).any { it.partsName == "雨刮丁" })
        assertFalse(data<ServiceParts>(parts).any { it.partsName == "雨刮戊" })
        assertEquals(View.VISIBLE, row(parts, "雨刮丁").findViewById<View>(R.id.tv_stock_warning).visibility)
    }

    @Test
    fun aStockTakeShowsTheCountedDifferenceAndConfirmingCorrectsTheStock() {
        val p = newPart("火花塞己")
        stockIn(p, 5)
        val list = open(CheckStockListActivity::class.java)
        list.findViewById<View>(R.id.tv_build_check_order).performClick()
        // The warehouse grid must have its choices before the dialog is confirmed.
        TestServer.waitFor { ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gv_select_warehouse).adapter != null }
        tapDialog(R.id.tv_sure)
        // The sheet opens only after the create request returns, so the start is awaited.
        TestServer.waitFor { shadowOf(list).peekNextStartedActivity() != null }
        val sheet = next(list, CheckOrderDetailActivity::class.java)
        val rv = sheet.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId } }

        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming while lines are still uncounted is refused with a toast.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("还有配件未盘点") == true }
        sheet.findViewById<View>(R.id.iv_right).performClick()
        // The menu's reset choice, once confirmed, fills every line's count with its book stock.
        tapDialog(R.id.ll_group_reset)
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "回填成功" && data<ServiceParts>(rv).all { it.afterQuantity == it.beforeQuantity } }

        row(rv, "火花塞己").findViewById<View>(R.id.tv_fill_number).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Counting 3 against a stock of 5 gives a difference of -2.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_notice_text).setText("3")
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId && it.difQuantity == "-2" } }
        assertTrue(texts(row(rv, "火花塞己")).contains("差值：-2"))

        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        TestServer.waitFor { shadowOf(sheet).peekNextStartedActivity() != null }
        val confirm = next(sheet, CheckOrderConfirmActivity::class.java)
        val diff = confirm.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(diff).isNotEmpty() }
        // Only the line with a difference is listed for confirmation.
        assertEquals(listOf(p.partsId), data<ServiceParts>(diff).map { it.partsId })
        assertEquals("以下配件存在差异", confirm.findViewById<TextView>(R.id.tv_different_notice).text.toString())
        confirm.findViewById<View>(R.id.tv_check_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        // The stock is corrected to the counted 3.
        assertEquals(3, part("火花塞己").quantity)
        val done = next(confirm, CheckStockSuccessActivity::class.java)
        done.findViewById<View>(R.id.tv_back_2_list).performClick()
        assertTrue(done.isFinishing)
    }

    @Test
    fun voidingAStockTakeVoidsIt() {
        val sheet = newStockTake()
        val list = open(CheckStockListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<StockOrder>(rv).any { it.stocktakingBillId == sheet.stocktakingBillId } }
        // Rows are found by the sheet number shown in them.
        val item = row(rv, sheet.stocktakingBillNo)
        assertTrue(texts(item).contains("盘点中"))
        // On a sheet still being counted, tv_check_verify voids it once the dialog is confirmed.
        item.findViewById<View>(R.id.tv_check_verify).performClick()
        tapDialog(R.id.tv_sure)
        // A voided sheet has status -1.
        TestServer.waitFor { data<StockOrder>(rv).any { it.stocktakingBillId == sheet.stocktakingBillId && it.status == "-1" } }
        assertEquals("已作废", ShadowToast.getTextOfLatestToast())
        assertTrue(texts(row(rv, sheet.stocktakingBillNo)).contains("已作废"))
    }

    @Test
    fun aPurchaseWaitsForApprovalAndAgreeingTakesItIn() {
        val p = newPart("机滤庚", price = "25")
        purchase(p, 4, "100")
        // A purchase of 4 adds nothing until it is approved.
        assertEquals(0, part("机滤庚").quantity)

        val approvals = open(ApprovalActivity::class.java)
        // The waiting list lives in the first fragment of the approval screen.
        val waiting = approvals.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(waiting).any { texts(it).any { t -> t.contains("采购审批") } } }
        // The left tab's label ends with the waiting count in parentheses.
        TestServer.waitFor { approvals.findViewById<TextView>(R.id.tv_left_text).text.startsWith("待我审批的(") }
        assertTrue(approvals.findViewById<TextView>(R.id.tv_left_text).text.startsWith("待我审批的("))
        rows(waiting).first { texts(it).any { t -> t.contains("采购审批") } }.performClick()
        val detail = next(approvals, ApprovalDetailActivity::class.java)
        TestServer.waitFor { texts(detail.window.decorView).any { it.contains("采购金额：¥100") } }
        detail.findViewById<View>(R.id.tv_agree).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已同意" }
        // Agreeing takes the 4 parts into stock.
        assertEquals(4, part("机滤庚").quantity)

        approvals.findViewById<View>(R.id.tv_right_text).performClick()
        // The fragment for the done list is created only after its tab is tapped.
        TestServer.waitFor { approvals.supportFragmentManager.fragments.size == 2 }
        val done = approvals.supportFragmentManager.fragments[1].requireView().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(done).any { texts(it).contains("同意") } }
    }

    @Test
    fun aServiceProjectIsAddedSwitchedOffAndShownUnderTheOffTab() {
        val list = open(ManageProjectListActivity::class.java)
        list.findViewById<View>(R.id.tv_right).performClick()
        val build = next(list, BuildServiceProjectModelActivity::class.java)
        build.findViewById<TextView>(R.id.et_project_name).text = "换刹车片辛"
        build.findViewById<TextView>(R.id.et_hour_price).text = "60"
        build.findViewById<TextView>(R.id.et_default_hour).text = "1.5"
        // Name, hourly price and hours are set but no type yet, so saving is refused.
        build.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("请选择项目类型", ShadowToast.getTextOfLatestToast())

        build.findViewById<View>(R.id.ll_select_project_type).performClick()
        val pick = shadowOf(build).nextStartedActivity
        val types = open(SelectProjectTypeActivity::class.java, pick)
        val rv = types.findViewById<RecyclerView>(R.id.rv_list)
        // Two top-level types are shown. Tapping 维修 expands its children in a nested list.
        TestServer.waitFor { rv.adapter!!.itemCount == 2 }
        row(rv, "维修").performClick()
        TestServer.waitFor { rows(rv).any { texts(it).contains("刹车维修") } }
        val child = row(rv, "维修").findViewById<RecyclerView>(R.id.rv_child_list)
        row(child, "刹车维修").performClick()
        // Picking a child type closes the picker, and its result is handed back to the build
        // screen.
        assertTrue(types.isFinishing)
        shadowOf(build).receiveResult(pick, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        build.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { build.isFinishing }

        val projects = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(projects).any { texts(it).contains("换刹车片辛") } }
        val item = row(projects, "换刹车片辛")
        // 60 per hour times 1.5 hours gives 90.00.
        assertTrue(texts(item).contains("¥90.00"))
        assertTrue(texts(item).any { it.contains("刹车维修") })
        item.findViewById<View>(R.id.tv_left_btn).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已停用" }
        list.findViewById<View>(R.id.rl_manager_3).performClick()
        // Under the off tab, every row shows 启用.
        TestServer.waitFor { rows(projects).any { texts(it).contains("换刹车片辛") } && rows(projects).all { texts(it).contains("启用") } }
    }
    @Test
    fun stockIsBrowsedByCategoryAndSortedByQuantityAndItsMenuOpensTheWarehouseScreens() {
        // Two parts of class pt2, with 7 and 2 in stock.
        stockIn(newPart("刹车盘子", type = "pt2" to "刹车系统"), 7)
        stockIn(newPart("刹车盘丑", type = "pt2" to "刹车系统"), 2)
        val stock = open(StockManageActivity::class.java)
        val types = stock.findViewById<RecyclerView>(R.id.rv_parts_type_list)
        val parts = stock.findViewById<RecyclerView>(R.id.rv_stock_parts_list)
        TestServer.waitFor { types.adapter!!.itemCount > 2 && data<ServiceParts>(parts).isNotEmpty() }
        row(types, "刹车系统").performClick()
        // 刹车盘丑 was added after 刹车盘子, so before sorting it comes first.
        TestServer.waitFor { data<ServiceParts>(parts).let { d -> d.isNotEmpty() && d.all { it.classifyId == "pt2" } } }
        // newest first until sorted
        assertEquals(listOf("刹车盘丑", "刹车盘子"), data<ServiceParts>(parts).map { it.partsName }.filter { it.startsWith("刹车盘") })

        stock.findViewById<View>(R.id.tv_sort_type).performClick()
        // After this choice the two parts are awaited in the order 7 then 2.
        tapDialog(R.id.tv_sort_selection2)
        TestServer.waitFor { data<ServiceParts>(parts).map { it.partsName }.filter { it.startsWith("刹车盘") } == listOf("刹车盘子", "刹车盘丑") }
        val shown = data<ServiceParts>(parts)
        assertTrue(shown.all { it.classifyId == "pt2" })
        // The whole shown list, not only the two parts, is in descending quantity.
        assertEquals(shown.map { it.quantity }.sortedDescending(), shown.map { it.quantity })

        stock.findViewById<View>(R.id.tv_stock_detail).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, "进销存说明") != null } == true }
        // The help dialog is dismissed so that the menu dialog opened below is the latest one.
        ShadowDialog.getLatestDialog().dismiss()
        // The menu is opened again on each pass, and each choice must start its screen with shopId
        // ws1.
        for ((choice, screen) in listOf(R.id.ll_addfriend to IntoWarehouseActivity::class.java,
                R.id.ll_creategroup to OutIntoOrderListActivity::class.java, R.id.ll_black_list to CheckStockListActivity::class.java)) {
            stock.findViewById<View>(R.id.iv_right).performClick()
            tapDialog(choice)
            val started = shadowOf(stock).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals("ws1", started.getStringExtra("shopId"))
        }
    }

    @Test
    fun theBillListFiltersStockOutBillsAndOpensOne() {
        val p = newPart("轮胎寅")
        stockIn(p, 6)
        // Counting 4 of the 6 in stock leaves a stock-take stock-out of 2.
        countedAt(p, 4)
        val bills = open(OutIntoOrderListActivity::class.java)
        val rv = bills.findViewById<RecyclerView>(R.id.rl_list)
        // A bill with billType 1 shows that the list has loaded before it is filtered.
        TestServer.waitFor { data<StockOrder>(rv).any { it.billType == "1" } }
        bills.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val filter = ShadowDialog.getLatestDialog()
        pickCell(filter, R.id.gv_in_out_type, "出库")
        pickCell(filter, R.id.gv_out_order_type, "盘点出库")
        filter.findViewById<View>(R.id.tv_sure).performClick()
        // After the filter, every bill has billType 0 and outBillType 4.
        TestServer.waitFor { data<StockOrder>(rv).let { d -> d.isNotEmpty() && d.all { it.billType == "0" } } }
        assertTrue(data<StockOrder>(rv).all { it.outBillType == "4" })

        val bill = row(rv, "轮胎寅等共1种")
        assertTrue(texts(bill).contains("已出库"))
        bill.findViewById<View>(R.id.tv_add_service_project).performClick()
        val detail = next(bills, OutOrderDetailActivity::class.java)
        val lines = detail.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(lines).isNotEmpty() }
        // Called only for its layout, which binds the detail rows so their texts are in the window
        // read next.
        rows(lines)
        // The 2 is the quantity taken out: the 6 in stock less the 4 counted.
        assertTrue(texts(detail.window.decorView).containsAll(listOf("出库单详情", "已出库", "类型：盘点出库", "主仓库", "李店长", "轮胎寅", "2")))
    }

    @Test
    fun aRefusedPurchaseStaysOutOfStockAndItsBillShowsItRefused() {
        val p = newPart("机滤卯", price = "22")
        // 4 parts at 22 make 88.
        purchase(p, 4, "88")
        val approvals = open(ApprovalActivity::class.java)
        val waiting = approvals.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(waiting).any { texts(it).any { t -> t.contains("采购审批") } } }
        rows(waiting).first { texts(it).any { t -> t.contains("采购审批") } }.performClick()
        val detail = next(approvals, ApprovalDetailActivity::class.java)
        TestServer.waitFor { texts(detail.window.decorView).any { it.contains("采购金额：¥88") } }
        detail.findViewById<EditText>(R.id.et_approval_remark).setText("价格偏高")
        detail.findViewById<View>(R.id.tv_refuse).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已拒绝" }
        // After a refusal the approve and refuse buttons are hidden.
        TestServer.waitFor { detail.findViewById<View>(R.id.ll_approval_btn).visibility == View.GONE }
        // A refused purchase adds no stock.
        assertEquals(0, part("机滤卯").quantity)

        detail.findViewById<View>(R.id.ll_2_detail).performClick()
        val bill = next(detail, OutOrderDetailActivity::class.java)
        val lines = bill.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(lines).isNotEmpty() }
        // Laid out so the detail lines are bound before the window's texts are read.
        rows(lines)
        val shown = texts(bill.window.decorView)
        assertTrue(shown.containsAll(listOf("采购单详情", "未通过", "机滤卯", "4")))
        assertTrue(shown.any { it.startsWith("采购单号：CG") })
    }

    @Test
    fun theStockTakeListFiltersByStatusAndOpensADoneOneToRead() {
        val p = newPart("火花塞辰")
        stockIn(p, 2)
        // 2 counted against 2 in stock leaves no difference.
        val done = countedAt(p, 2)
        val list = open(CheckStockListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<StockOrder>(rv).any { it.stocktakingBillId == done.stocktakingBillId } }
        list.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val filter = ShadowDialog.getLatestDialog()
        pickCell(filter, R.id.gv_in_order_type, "已盘点")
        // Status 已盘点 together with the sheet number narrows the list to this sheet.
        filter.findViewById<EditText>(R.id.tv_in_out_order_num).setText(done.stocktakingBillNo)
        filter.findViewById<View>(R.id.tv_sure).performClick()
        TestServer.waitFor { data<StockOrder>(rv).map { it.stocktakingBillId } == listOf(done.stocktakingBillId) }

        val item = row(rv, done.stocktakingBillNo)
        assertTrue(texts(item).containsAll(listOf("已盘点", "查看详情")))
        item.performClick()
        val sheet = next(list, CheckOrderDetailActivity::class.java)
        val lines = sheet.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(lines).isNotEmpty() }
        // A finished sheet shows 筛选 on its right button, and each line's add button is invisible.
        assertEquals("筛选", sheet.findViewById<TextView>(R.id.tv_right).text.toString())
        val line = row(lines, "火花塞辰")
        assertTrue(texts(line).contains("差值：0"))
        assertEquals(View.INVISIBLE, line.findViewById<View>(R.id.tv_add_project_parts).visibility)
    }

    @Test
    fun partsAddedToAStockTakeOneByOneOrAllThatTheFilterFindsAreOnItsSheet() {
        val p = newPart("油封巳")
        val q = newPart("油封亥")
        val sheet = newStockTake()
        val detail = open(CheckOrderDetailActivity::class.java, shop(CheckOrderDetailActivity::class.java).putExtra("id", sheet.stocktakingBillId))
        val lines = detail.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_check_order_no).text.startsWith("盘点单号：") }
        detail.findViewById<View>(R.id.tv_add_parts).performClick()
        val add = next(detail, AddCheckOrderPartsActivity::class.java)
        val rv = add.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId } }
        // The button text carries a count, kept here to compare after one part is added.
        val all = add.findViewById<TextView>(R.id.tv_build_check_order).text.toString()
        row(rv, "油封巳").findViewById<TextView>(R.id.tv_add_project_parts).performClick()
        // Once added, the part's entry holds a sheet line id.
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId && !it.stocktakingBillPartsId.isNullOrEmpty() } }
        assertEquals("移除盘点单", row(rv, "油封巳").findViewById<TextView>(R.id.tv_add_project_parts).text.toString())
        // Adding one part lowers the count in the button by one, for example from 8 to 7.
        assertEquals(all.filter { it.isDigit() }.toInt() - 1, add.findViewById<TextView>(R.id.tv_build_check_order).text.filter { it.isDigit() }.toString().toInt())
        // The sheet screen left open underneath reloads and now lists only p.
        TestServer.waitFor { data<ServiceParts>(lines).map { it.partsId } == listOf(p.partsId) }

        add.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_parts_name).setText("油封")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        // The name filter 油封 finds both parts, and 全部添加(1) counts only the one not yet on the
        // sheet.
        TestServer.waitFor { data<ServiceParts>(rv).map { it.partsName }.toSet() == setOf("油封巳", "油封亥") }
        assertEquals("全部添加(1)", add.findViewById<TextView>(R.id.tv_build_check_order).text.toString())
        add.findViewById<View>(R.id.tv_build_check_order).performClick()
        TestServer.waitFor { add.isFinishing }
        assertEquals("已添加1种配件", ShadowToast.getTextOfLatestToast())
        // Adding them all puts q on the sheet beside p, two lines in all.
        TestServer.waitFor { data<ServiceParts>(lines).map { it.partsId }.toSet() == setOf(p.partsId, q.partsId) }
        assertEquals(2, data<ServiceParts>(lines).size)
    }

    @Test
    fun theStockTakeFiltersKeepTheDaysTheLinesAndTheSaleStatusPicked() {
        val p = newPart("节温器子")
        val q = newPart("节温器丑", type = "pt2" to "刹车系统")
        // Only r has a stock position. It is switched off with status 0 and never taken in.
        val r = newPart("节温器寅", location = "B-07")
        stockIn(p, 5)
        stockIn(q, 2)
        call<CommonBean<Any>> { NetWorks.updatePartStatus(hashMapOf("partsId" to r.partsId, "status" to "0"), it) }
        val sheet = newStockTake()
        // the list keeps the stock-takes begun within the days picked, both included
        val list = open(CheckStockListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<StockOrder>(rv).any { it.stocktakingBillId == sheet.stocktakingBillId } }
        // Picks a day range through the date screen's result, then reports whether the new sheet
        // is listed.
        fun listed(start: Int, end: Int): Boolean {
            list.findViewById<View>(R.id.tv_right).performClick()
            TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val filter = ShadowDialog.getLatestDialog()
            filter.findViewById<View>(R.id.tv_select_date).performClick()
            // Days are offsets from today, so -3 to -1 ends yesterday.
            val day = { d: Int -> SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, d) }.time) }
            // The date screen is not run. Its result, code 11 with start and end extras, is handed
            // back directly.
            shadowOf(list).receiveResult(shadowOf(list).nextStartedActivity, 11, Intent().putExtra("start", day(start)).putExtra("end", day(end)))
            filter.findViewById<View>(R.id.tv_sure).performClick()
            val shown = { data<StockOrder>(rv).any { it.stocktakingBillId == sheet.stocktakingBillId } }
            // The sheet was made today, so it should be shown exactly when the range's end reaches
            // today.
            TestServer.waitFor { shown() == (end >= 0) }
            return shown()
        }
        assertFalse(listed(-3, -1))
        assertTrue(listed(0, 0))

        // 停售 lists the stopped parts to add, and 全部添加 adds them
        val detail = open(CheckOrderDetailActivity::class.java, shop(CheckOrderDetailActivity::class.java).putExtra("id", sheet.stocktakingBillId))
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_check_order_no).text.startsWith("盘点单号：") }
        detail.findViewById<View>(R.id.tv_add_parts).performClick()
        val add = next(detail, AddCheckOrderPartsActivity::class.java)
        val found = add.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(found).isNotEmpty() }
        add.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val pick = ShadowDialog.getLatestDialog()
        pick.findViewById<EditText>(R.id.et_parts_name).setText("节温器")
        pickCell(pick, R.id.gv_sale_status, "停售")
        pick.findViewById<View>(R.id.tv_sure).performClick()
        // Of the 节温器 parts, only r is stopped.
        TestServer.waitFor { data<ServiceParts>(found).map { it.partsId } == listOf(r.partsId) }
        assertEquals(listOf(r.partsId), data<ServiceParts>(found).map { it.partsId })
        add.findViewById<View>(R.id.tv_build_check_order).performClick()
        TestServer.waitFor { add.isFinishing }
        assertEquals("已添加1种配件", ShadowToast.getTextOfLatestToast())

        // p counted short, q not counted, r counted as it stood: the sheet's filter keeps the lines as named
        val id = hashMapOf("stocktakingBillId" to sheet.stocktakingBillId, "groupId" to "wg1", "shopId" to "ws1")
        // p and q are added to the sheet here; r is already on it from the add screen.
        for (x in listOf(p, q)) call<CommonBean<Any>> { NetWorks.add2MyCheckOrder(id + ("partsId" to x.partsId), it) }
        val onSheet = call<CommonBean<List<ServiceParts>>> { NetWorks.getCheckStockOrderDetailPartsList(id, it) }.`object`.associateBy { it.partsId }
        // p is counted at 3 against 5 in stock and r at 0 against none taken in, while q stays
        // uncounted.
        for ((x, n) in listOf(p to 3, r to 0)) call<CommonBean<Any>> {
            NetWorks.editCheckStockOrderPartsCount(hashMapOf("stocktakingBillPartsId" to onSheet[x.partsId]!!.stocktakingBillPartsId, "quantity" to "$n"), it)
        }
        val lines = detail.findViewById<RecyclerView>(R.id.rl_list)
        // Each run resets the sheet's filter, applies one setting, and expects exactly [part] to
        // be listed.
        fun keeps(part: ServiceParts, set: (Dialog) -> Unit) {
            detail.findViewById<View>(R.id.iv_right).performClick()
            tapDialog(R.id.ll_filter)
            val filter = ShadowDialog.getLatestDialog()
            filter.findViewById<View>(R.id.tv_reset).performClick()
            set(filter)
            filter.findViewById<View>(R.id.tv_sure).performClick()
            TestServer.waitFor { data<ServiceParts>(lines).map { it.partsId } == listOf(part.partsId) }
            assertEquals(listOf(part.partsName), data<ServiceParts>(lines).map { it.partsName })
        }
        keeps(p) { pickCell(it, R.id.gv_is_check, "只看差值配件") }
        keeps(q) { pickCell(it, R.id.gv_is_check, "只看未盘点配件") }
        keeps(r) { pickCell(it, R.id.gv_sale_status, "停售") }
        // Filters by p's part number.
        keeps(p) { it.findViewById<EditText>(R.id.tv_fill_number).setText(p.partsNo) }
        keeps(q) { pickCell(it, R.id.gv_parts_category, "刹车系统") }
        keeps(r) { it.findViewById<EditText>(R.id.tv_fill_stock_position).setText("B-07") }
    }

    @Test
    fun aPartOnAStockTakeShowsItsStockAndItsSalesOfTheLast30Days() {
        val p = newPart("皮带轮午", price = "66")
        // Sales 1, 10 and 40 days back. Only the first two fall within 30 days, so 3 + 2 = 5 is
        // expected.
        soldDaysAgo(p, 1, 3)
        soldDaysAgo(p, 10, 2)
        soldDaysAgo(p, 40, 5)
        // 20 taken in, less the 3 + 2 + 5 sold, matches the 10 asserted as the stock below.
        stockIn(p, 20)
        val sheet = newStockTake()
        call<CommonBean<Any>> { NetWorks.add2MyCheckOrder(mapOf("stocktakingBillId" to sheet.stocktakingBillId, "groupId" to "wg1", "shopId" to "ws1", "partsId" to p.partsId), it) }
        // The add screen is opened directly on the sheet, with the part already on it.
        val add = open(AddCheckOrderPartsActivity::class.java, shop(AddCheckOrderPartsActivity::class.java).putExtra("id", sheet.stocktakingBillId))
        val rv = add.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId } }
        row(rv, "皮带轮午").findViewById<View>(R.id.ll_parts_stock_detail).performClick()
        val detail = next(add, PartsStockDetailActivity::class.java)
        TestServer.waitFor { detail.findViewById<TextView>(R.id.tv_parts_name).text.toString() == "皮带轮午" }
        assertEquals("10", detail.findViewById<TextView>(R.id.tv_before_stock).text.toString())
        assertEquals("66", detail.findViewById<TextView>(R.id.tv_sale_price).text.toString())

        detail.findViewById<View>(R.id.ll_30_sale_count).performClick()
        val trend = next(detail, Day30TrendActivity::class.java)
        TestServer.waitFor { trend.findViewById<TextView>(R.id.tv_sale_count).text.isNotEmpty() }
        assertEquals("5件", trend.findViewById<TextView>(R.id.tv_sale_count).text.toString())
    }

    @Test
    fun aPartFoundBySearchIsDeleted() {
        newPart("正时皮带午")
        newPart("正时皮带未")
        val list = open(ManagePartsListActivity::class.java)
        val all = list.findViewById<RecyclerView>(R.id.rl_list)
        list.findViewById<View>(R.id.ll_2_search).performClick()
        // Search is its own screen, opened over the list.
        val search = next(list, SearchManagePartListActivity::class.java)
        val rv = search.findViewById<RecyclerView>(R.id.rl_list)
        search(search, "正时皮带午") { data<ServiceParts>(rv).map { it.partsName } == listOf("正时皮带午") }
        assertEquals(listOf("正时皮带午"), data<ServiceParts>(rv).map { it.partsName })

        // tv_right_btn deletes the part once the dialog is confirmed.
        row(rv, "正时皮带午").findViewById<View>(R.id.tv_right_btn).performClick()
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // The list screen underneath drops the part too, while the other part stays.
        TestServer.waitFor { data<ServiceParts>(all).none { it.partsName == "正时皮带午" } }
        assertTrue(data<ServiceParts>(all).any { it.partsName == "正时皮带未" })
    }

    @Test
    fun aServiceProjectFoundBySearchIsDeleted() {
        // The two names differ only in their last character, so the search must tell them apart.
        for (name in listOf("四轮定位申", "四轮定位酉")) addBrakeProject("ws1", name)
        val list = open(ManageProjectListActivity::class.java)
        val all = list.findViewById<RecyclerView>(R.id.rl_list)
        list.findViewById<View>(R.id.ll_2_search).performClick()
        val search = next(list, SearchManageProjectListActivity::class.java)
        val rv = search.findViewById<RecyclerView>(R.id.rl_list)
        search(search, "四轮定位申") { data<ServiceProject>(rv).map { it.projectName } == listOf("四轮定位申") }
        assertEquals(listOf("四轮定位申"), data<ServiceProject>(rv).map { it.projectName })

        // tv_right_btn deletes the project once the dialog is confirmed.
        row(rv, "四轮定位申").findViewById<View>(R.id.tv_right_btn).performClick()
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        TestServer.waitFor { data<ServiceProject>(all).let { d -> d.none { it.projectName == "四轮定位申" } && d.any { it.projectName == "四轮定位酉" } } }
        assertTrue(data<ServiceProject>(all).any { it.projectName == "四轮定位酉" })
    }

    @Test
    fun aStandardPartPickedFromTheTemplatesJoinsTheCatalogue() {
        // Opened as the sales parts picker, with that title in the intent.
        val picker = open(SelectProjectPartsActivity::class.java, shop(SelectProjectPartsActivity::class.java).putExtra("title", "选择销售配件"))
        val classes = picker.findViewById<RecyclerView>(R.id.rv_parts_type_list)
        TestServer.waitFor { data<ProjectType>(classes).isNotEmpty() }
        pickStandardPart(picker, "空气滤芯")
        // The picked template, ts1, is now in the shared selection.
        assertEquals(listOf("ts1"), SelectProjectPartsActivity.selectParts.map { it.templateId })
        // The template dialog is awaited until it is no longer showing.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing != true }

        val rv = open(ManagePartsListActivity::class.java).findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "空气滤芯" } }
        // The new catalogue part carries the template's price of 60.00.
        assertTrue(texts(row(rv, "空气滤芯")).contains("¥60.00"))
    }

    @Test
    fun aPartPickedFromTheTemplatesForAStockInJoinsTheStock() {
        val into = open(IntoWarehouseActivity::class.java)
        into.findViewById<View>(R.id.ll_select_parts).performClick()
        val toPicker = shadowOf(into).nextStartedActivity
        val picker = open(SelectProjectPartsActivity::class.java, toPicker)
        pickStandardPart(picker, "前刹车片")
        // The picked template appears in the picker's list of chosen parts.
        TestServer.waitFor { data<ServiceParts>(picker.findViewById(R.id.rv_project_parts_list)).any { it.templateId == "ts2" } }
        picker.findViewById<View>(R.id.tv_confirm).performClick()
        // No count is typed for this part, and the stock below ends at 1.
        shadowOf(into).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        into.findViewById<View>(R.id.iv_switch_is_buy).performClick()
        into.findViewById<View>(R.id.tv_right).performClick()
        val info = next(into, IntoWarehouseNoBuyOrderInfoActivity::class.java)
        info.findViewById<View>(R.id.ll_select_warehouse).performClick()
        pickFirst("选择入库仓库")
        info.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { info.isFinishing }
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, part("前刹车片").quantity)
    }

    @Test
    fun aProjectTemplatePickedJoinsTheShopsProjects() {
        // The template picker leaves out the first two project classes, so the shop holds one of a further class.
        addBrakeProject("ws1", "更换刹车油亥")
        // selectProjects also lives on the class, so it is cleared before the picker opens.
        AddProjectServiceActivity.selectProjects.clear()
        val picker = open(AddProjectServiceActivity::class.java)
        picker.findViewById<View>(R.id.tv_select_project_from_model).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val types = dialog.findViewById<RecyclerView>(R.id.rv_project_type_list)
        TestServer.waitFor { rows(types).any { texts(it).contains("刹车维修") } }
        row(types, "刹车维修").performClick()
        val models = dialog.findViewById<RecyclerView>(R.id.rv_model_list)
        // Under 刹车维修 only 更换前刹车片 is offered.
        TestServer.waitFor { data<ServiceProject>(models).map { it.projectName } == listOf("更换前刹车片") }
        row(models, "更换前刹车片").performClick()
        dialog.findViewById<View>(R.id.tv_sure_2_confirm).performClick()

        // The picked template joins the picker's projectList with an hour amount of 80.00.
        TestServer.waitFor { picker.projectList.any { it.projectName == "更换前刹车片" } }
        assertEquals("80.00", picker.projectList.single { it.projectName == "更换前刹车片" }.hourAmount)
        assertEquals(View.VISIBLE, row(picker.findViewById(R.id.rv_service_project_list), "更换前刹车片").findViewById<View>(R.id.iv_mark).visibility) // 标准
    }
}
