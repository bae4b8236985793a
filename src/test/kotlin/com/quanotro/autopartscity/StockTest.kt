package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.ServiceParts
import com.quanotro.autopartscity.bean.StockOrder
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.activity.ManagePartsListActivity
import com.quanotro.autopartscity.ui.activity.ManageProjectListActivity
import com.quanotro.autopartscity.ui.second.activity.ApprovalActivity
import com.quanotro.autopartscity.ui.second.activity.ApprovalDetailActivity
import com.quanotro.autopartscity.ui.second.activity.BuildProjectPartsActivity
import com.quanotro.autopartscity.ui.second.activity.BuildServiceProjectModelActivity
import com.quanotro.autopartscity.ui.second.activity.CheckOrderConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.CheckOrderDetailActivity
import com.quanotro.autopartscity.ui.second.activity.CheckStockListActivity
import com.quanotro.autopartscity.ui.second.activity.CheckStockSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseNoBuyOrderInfoActivity
import com.quanotro.autopartscity.ui.second.activity.IntoWarehouseSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.OutIntoOrderListActivity
import com.quanotro.autopartscity.ui.second.activity.OutOrderDetailActivity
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

/** The workshop's stock: parts catalogue and service projects, stock-in and bills, warnings, stock-takes, approvals. */
@RunWith(RobolectricTestRunner::class)
class StockTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
        enterWorkshop()
        SelectProjectPartsActivity.selectParts.clear()
    }

    private fun shop(cls: Class<*>) = Intent(app, cls).putExtra("groupId", "wg1").putExtra("shopId", "ws1")

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = shop(cls)): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The screen [from] started last, which must be a [cls], opened. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(v: View, text: String): View? = when (v) {
        is TextView -> if (v.text.toString() == text) v else null
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The list's rows, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(list: RecyclerView, text: String) = rows(list).first { r -> texts(r).any { it.contains(text) } }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<T, *>).data

    /** Confirms the picker titled [title] once it shows, on its first choice. */
    private fun pickFirst(title: String) {
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, title) != null } == true }
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
    }

    /** Taps the view [id] of the dialog showing last. */
    private fun tapDialog(id: Int) {
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    private fun part(name: String): ServiceParts = call<CommonBean<List<ServiceParts>>> {
        NetWorks.getMyParts(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "searchContent" to name, "status" to "", "classifyPid" to "", "page" to "1"), it)
    }.`object`.first { it.partsName == name }

    /** A part of the seed shop saved as BuildProjectPartsActivity saves one. */
    private fun newPart(name: String, price: String = "30", warning: String = ""): ServiceParts {
        call<CommonBean<Any>> {
            NetWorks.saveUpdatePartsInfo(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "partsName" to name, "oem" to "", "cost" to "20",
                "price" to price, "classifyId" to "pt1", "classifyName" to "滤清器", "unit" to "个", "locationCode" to "", "model" to "",
                "brand" to "", "carType" to "", "remark" to "", "warning" to warning, "barCode" to ""), it)
        }
        return part(name)
    }

    /** Takes [count] of the part in, as IntoWarehouseNoBuyOrderInfoActivity does. */
    private fun stockIn(p: ServiceParts, count: Int) = call<CommonBean<Any>> {
        NetWorks.createIntoWarehouseNoBuy(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "warehouseId" to "wh1", "warehouseName" to "主仓库",
            "partsList" to """[{"partsId":"${p.partsId}","price":"${p.price}","quantity":$count}]""", "inEmployeeId" to "we1",
            "inEmployeeName" to "李店长", "remark" to "", "totalAmount" to ""), it)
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
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast())

        build.findViewById<View>(R.id.ll_select_parts_type).performClick()
        pickFirst("选择配件分类")
        assertEquals("滤清器", build.findViewById<TextView>(R.id.et_parts_type_name).text.toString())
        build.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { build.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "机油滤芯甲" } }
        assertTrue(texts(row(rv, "机油滤芯甲")).contains("¥35"))
    }

    @Test
    fun aPartSwitchedOffShowsUnderTheOffTabAndAnEditIsSaved() {
        newPart("空气滤芯乙")
        val list = open(ManagePartsListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "空气滤芯乙" } }
        row(rv, "空气滤芯乙").findViewById<View>(R.id.tv_left_btn).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已停用" }

        list.findViewById<View>(R.id.rl_manager_2).performClick()
        TestServer.waitFor { data<ServiceParts>(rv).none { it.partsName == "空气滤芯乙" } }
        list.findViewById<View>(R.id.rl_manager_3).performClick()
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsName == "空气滤芯乙" } }
        assertTrue(data<ServiceParts>(rv).all { it.status == "0" })

        row(rv, "空气滤芯乙").findViewById<View>(R.id.ll_2_detail).performClick()
        val edit = next(list, BuildProjectPartsActivity::class.java)
        val price = edit.findViewById<EditText>(R.id.et_price)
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
        assertEquals("请选择入库配件", ShadowToast.getTextOfLatestToast())
        into.findViewById<View>(R.id.ll_select_parts).performClick()
        val picker = shadowOf(into).nextStartedActivity
        SelectProjectPartsActivity.selectParts.add(p)
        shadowOf(into).receiveResult(picker, Activity.RESULT_OK, Intent())

        val count = rows(into.findViewById(R.id.rv_into_list)).first { it.findViewById<View>(R.id.et_into_number) != null }
            .findViewById<EditText>(R.id.et_into_number)
        count.requestFocus()
        count.setText("5")
        assertEquals(5, p.selectNum)
        into.findViewById<View>(R.id.iv_switch_is_buy).performClick()
        into.findViewById<View>(R.id.tv_right).performClick()
        val info = next(into, IntoWarehouseNoBuyOrderInfoActivity::class.java)
        assertEquals("共计1种配件，配件金额总计400.00元", info.findViewById<TextView>(R.id.tv_total_calc).text.toString())
        info.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("请选择入库仓库", ShadowToast.getTextOfLatestToast())
        info.findViewById<View>(R.id.ll_select_warehouse).performClick()
        pickFirst("选择入库仓库")
        info.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { info.isFinishing }
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast())
        assertEquals(IntoWarehouseSuccessActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)

        val stock = open(StockManageActivity::class.java)
        val parts = stock.findViewById<RecyclerView>(R.id.rv_stock_parts_list)
        TestServer.waitFor { data<ServiceParts>(parts).isNotEmpty() }
        stock.findViewById<EditText>(R.id.et_search).setText("刹车片丙")
        stock.findViewById<View>(R.id.tv_start_search).performClick()
        TestServer.waitFor { data<ServiceParts>(parts).map { it.partsName } == listOf("刹车片丙") }
        assertTrue(texts(row(parts, "刹车片丙")).contains("库存：5"))

        val bills = open(OutIntoOrderListActivity::class.java)
        val rv = bills.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<StockOrder>(rv).any { b -> b.partsList.any { it.partsId == p.partsId } } }
        val bill = row(rv, "刹车片丙等共1种")
        assertTrue(texts(bill).any { it.contains("非采购入库") })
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
        stockIn(newPart("雨刮丁", warning = "10"), 3)
        stockIn(newPart("雨刮戊", warning = "2"), 3)
        val stock = open(StockManageActivity::class.java)
        val types = stock.findViewById<RecyclerView>(R.id.rv_parts_type_list)
        val parts = stock.findViewById<RecyclerView>(R.id.rv_stock_parts_list)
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
        TestServer.waitFor { ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gv_select_warehouse).adapter != null }
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { shadowOf(list).peekNextStartedActivity() != null }
        val sheet = next(list, CheckOrderDetailActivity::class.java)
        val rv = sheet.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId } }

        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("还有配件未盘点") == true }
        sheet.findViewById<View>(R.id.iv_right).performClick()
        tapDialog(R.id.ll_group_reset)
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "回填成功" && data<ServiceParts>(rv).all { it.afterQuantity == it.beforeQuantity } }

        row(rv, "火花塞己").findViewById<View>(R.id.tv_fill_number).performClick()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_notice_text).setText("3")
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { data<ServiceParts>(rv).any { it.partsId == p.partsId && it.difQuantity == "-2" } }
        assertTrue(texts(row(rv, "火花塞己")).contains("差值：-2"))

        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        TestServer.waitFor { shadowOf(sheet).peekNextStartedActivity() != null }
        val confirm = next(sheet, CheckOrderConfirmActivity::class.java)
        val diff = confirm.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<ServiceParts>(diff).isNotEmpty() }
        assertEquals(listOf(p.partsId), data<ServiceParts>(diff).map { it.partsId })
        assertEquals("以下配件存在差异", confirm.findViewById<TextView>(R.id.tv_different_notice).text.toString())
        confirm.findViewById<View>(R.id.tv_check_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        assertEquals(CheckStockSuccessActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        assertEquals(3, part("火花塞己").quantity)
    }

    @Test
    fun voidingAStockTakeVoidsIt() {
        val sheet = call<CommonBean<StockOrder>> {
            NetWorks.createCheckStockOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "warehouseId" to "wh1", "warehouseName" to "主仓库", "type" to "2"), it)
        }.`object`
        val list = open(CheckStockListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { data<StockOrder>(rv).any { it.stocktakingBillId == sheet.stocktakingBillId } }
        val item = row(rv, sheet.stocktakingBillNo)
        assertTrue(texts(item).contains("盘点中"))
        item.findViewById<View>(R.id.tv_check_verify).performClick()
        tapDialog(R.id.tv_sure)
        TestServer.waitFor { data<StockOrder>(rv).any { it.stocktakingBillId == sheet.stocktakingBillId && it.status == "-1" } }
        assertEquals("已作废", ShadowToast.getTextOfLatestToast())
        assertTrue(texts(row(rv, sheet.stocktakingBillNo)).contains("已作废"))
    }

    @Test
    fun aPurchaseWaitsForApprovalAndAgreeingTakesItIn() {
        val p = newPart("机滤庚", price = "25")
        call<CommonBean<Any>> {
            NetWorks.intoWarehouse(hashMapOf("groupId" to "wg1", "shopId" to "ws1", "warehouseId" to "wh1", "warehouseName" to "主仓库",
                "partsList" to """[{"partsId":"${p.partsId}","price":"25","quantity":4,"taxRatio":""}]""", "employeeId" to "we1",
                "employeeName" to "李店长", "payType" to "2", "purchaseTime" to "2020-05-01 10:00", "totalAmount" to "100.00", "freight" to "",
                "otherFee" to "", "discountAmount" to "", "amount" to "100", "inEmployeeId" to "we1", "inEmployeeName" to "李店长", "remark" to ""), it)
        }
        assertEquals(0, part("机滤庚").quantity)

        val approvals = open(ApprovalActivity::class.java)
        val waiting = approvals.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(waiting).any { texts(it).any { t -> t.contains("采购审批") } } }
        TestServer.waitFor { approvals.findViewById<TextView>(R.id.tv_left_text).text.startsWith("待我审批的(") }
        assertTrue(approvals.findViewById<TextView>(R.id.tv_left_text).text.startsWith("待我审批的("))
        rows(waiting).first { texts(it).any { t -> t.contains("采购审批") } }.performClick()
        val detail = next(approvals, ApprovalDetailActivity::class.java)
        TestServer.waitFor { texts(detail.window.decorView).any { it.contains("采购金额：¥100") } }
        detail.findViewById<View>(R.id.tv_agree).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已同意" }
        assertEquals(4, part("机滤庚").quantity)

        approvals.findViewById<View>(R.id.tv_right_text).performClick()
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
        build.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("请选择项目类型", ShadowToast.getTextOfLatestToast())

        build.findViewById<View>(R.id.ll_select_project_type).performClick()
        val pick = shadowOf(build).nextStartedActivity
        val types = open(SelectProjectTypeActivity::class.java, pick)
        val rv = types.findViewById<RecyclerView>(R.id.rv_list)
        TestServer.waitFor { rv.adapter!!.itemCount == 2 }
        row(rv, "维修").performClick()
        TestServer.waitFor { rows(rv).any { texts(it).contains("刹车维修") } }
        val child = row(rv, "维修").findViewById<RecyclerView>(R.id.rv_child_list)
        row(child, "刹车维修").performClick()
        assertTrue(types.isFinishing)
        shadowOf(build).receiveResult(pick, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        build.findViewById<View>(R.id.tv_right).performClick()
        TestServer.waitFor { build.isFinishing }

        val projects = list.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows(projects).any { texts(it).contains("换刹车片辛") } }
        val item = row(projects, "换刹车片辛")
        assertTrue(texts(item).contains("¥90.00"))
        assertTrue(texts(item).any { it.contains("刹车维修") })
        item.findViewById<View>(R.id.tv_left_btn).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "已停用" }
        list.findViewById<View>(R.id.rl_manager_3).performClick()
        TestServer.waitFor { rows(projects).any { texts(it).contains("换刹车片辛") } && rows(projects).all { texts(it).contains("启用") } }
    }
}
