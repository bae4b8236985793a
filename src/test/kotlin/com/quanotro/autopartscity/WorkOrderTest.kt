/*
 * Runs the workshop side of the app end to end under Robolectric: car owners and cars, and work
 * orders from the pickers through start, finish, stock-out and settlement, including cards,
 * on-account billing, scanning and statistics. Tests build state fast with direct backend calls,
 * call { NetWorks.x(params, it) }, and click screens that need checking. next passes control from
 * one screen to the screen it started, and records that intent in started. Most checks wait with
 * TestServer.waitFor and then assert. Some read TestServer.server.seed to see what the backend
 * stored.
 */
package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.luck.picture.lib.PictureSelectorActivity
import android.widget.ListView
import com.quanotro.autopartscity.ui.second.activity.AllPartsSearchActivity
import com.quanotro.autopartscity.ui.second.activity.OilRecommendActivity
import com.quanotro.autopartscity.ui.second.activity.OutAndIntoPartsDetailActivity
import com.quanotro.autopartscity.ui.second.activity.PartsOutIntoConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.OutIntoOrderListActivity
import com.quanotro.autopartscity.ui.second.activity.StockManageActivity
import com.quanotro.autopartscity.ui.second.activity.SelectCarModelActivity
import com.quanotro.autopartscity.ui.second.activity.SelectCarModelActivity2
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.quanotro.autopartscity.ui.activity.OrderCardBeforeSearchActivity
import com.quanotro.autopartscity.ui.second.activity.BuildCardActivity
import com.quanotro.autopartscity.ui.second.activity.FillSearchCarInfoActivity
import com.quanotro.autopartscity.ui.second.activity.HistorySignListActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerSystemTemplateActivity
import com.quanotro.autopartscity.ui.second.activity.OrderIconDescriptionActivity
import com.quanotro.autopartscity.ui.second.activity.ScanCarInfoActivity
import com.quanotro.autopartscity.ui.second.activity.SearchWorkOrderActivity
import com.quanotro.autopartscity.ui.second.activity.SearchServiceProjectActivity
import com.quanotro.autopartscity.ui.second.activity.SignatureActivity
import com.quanotro.autopartscity.ui.second.adapter.CardOrderSearchCarerAdapter
import com.quanotro.autopartscity.ui.second.adapter.ManagerMenuAdapter
import com.quanotro.autopartscity.ui.second.adapter.WorkOrderListAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanotro.autopartscity.bean.BusinessInfo
import com.quanotro.autopartscity.bean.CarerBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.RecordBean
import com.quanotro.autopartscity.bean.ServiceParts
import com.quanotro.autopartscity.bean.ServiceProject
import com.quanotro.autopartscity.bean.VipCardBean
import com.quanotro.autopartscity.bean.WorkOrder
import com.quanotro.autopartscity.bean.WorkOrderSimple
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.second.activity.AddProjectServiceActivity
import com.quanotro.autopartscity.ui.second.activity.BorrowSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.BuildNewCarerActivity
import com.quanotro.autopartscity.ui.second.activity.ConfirmWorkingOrderActivity
import com.quanotro.autopartscity.ui.second.activity.CreateNewCarActivity
import com.quanotro.autopartscity.ui.second.activity.CreateWorkOrderSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.CreateWorkingOrderActivity
import com.quanotro.autopartscity.ui.second.activity.OrderBorrowConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.PartsOutConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.SearchCarInfoActivity
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity
import com.quanotro.autopartscity.ui.second.activity.WorkOrderEndingPayActivity
import com.quanotro.autopartscity.ui.second.activity.PayCalcActivity
import com.quanotro.autopartscity.ui.second.activity.WorkingOrderManageActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean
import com.quanotro.autopartscity.ui.second.mvp.domain.OtherInfo
import com.quanotro.autopartscity.ui.second.mvp.domain.VIPCardResult
import com.quanotro.autopartscity.ui.second.activity.CarerSearchActivity
import com.quanotro.autopartscity.ui.second.activity.WorkOrderDetailActivity
import com.quanotro.autopartscity.ui.second.activity.CarerInfoActivity
import com.quanotro.autopartscity.ui.second.activity.GradeCalcActivity
import com.quanotro.autopartscity.ui.second.activity.OnAmountPayRecordDetailActivity
import com.quanotro.autopartscity.ui.second.fragment.CastRecordFragment
import com.quanotro.autopartscity.ui.second.adapter.CarerAdapter
import com.quanotro.autopartscity.ui.second.adapter.DayCalcAdapter
import com.quanotro.autopartscity.utils2.SpUtils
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
import java.io.File
import java.math.BigDecimal

/** The workshop's car owners and cars, work orders from creation to settlement. Runs in the seed shop ws13. */
@RunWith(RobolectricTestRunner::class)
class WorkOrderTest {
    /**
     * A getter, so each use fetches the application afresh.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
        enterWorkshop("13900001313")
        // The employee name stored here is the one later tests expect as stock-out operator,
        // on-account record employee and settlement payee.
        SpUtils.putData(app, "shopId", "ws13")
        SpUtils.putData(app, "employeeId", "we13")
        SpUtils.putData(app, "employeeName", "王店长")
        // These selection lists are static and shared between the order form and its pickers. If
        // they were not cleared, picks from an earlier test would add to this test's totals and
        // counts.
        AddProjectServiceActivity.selectProjects.clear()
        SelectProjectPartsActivity.selectParts.clear()
    }

    /**
     * Reads a TextView's current text as a String. The views here are read after the wait that
     * loads them.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The intent of the last screen opened through next. Tests pass it back as the request intent
     * to receiveResult, or read its extras.
     */
    private var started: Intent? = null

    /** The screen [from] started last, opened as the app opens it ([started] keeps its intent). */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes one recorded start, so the next call sees another. The
        // class check fails at once if the screen started something other than the expected type.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        started = intent
        // The screen is built from the exact intent the app sent, so it receives the app's own
        // extras. started is set before the build.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** An owner [name] with a car of plate 粤+[plate] (and [vin]), saved through the backend as the owner and car screens save them. */
    private fun ownerWithCar(mobile: String, plate: String, vin: String = "", name: String = "张三"): CarInfoBean {
        // saveCarer returns the owner with its new carOwnerId, and createCar needs that id. The
        // returned car bean carries the carId, carOwnerId, name, mobile, plateNoAll and vin that
        // the other helpers read.
        val owner = call<CommonBean<CarerBean>> {
            NetWorks.saveCarer(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "mobile" to mobile, "name" to name, "pictures" to "[]"), it)
        }.`object`
        return call<CommonBean<CarInfoBean>> {
            NetWorks.createCar(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "carOwnerId" to owner.carOwnerId, "provinceCode" to "粤",
                "plateNo" to plate, "vin" to vin, "brand" to "大众", "series" to "朗逸", "model" to "1.5L", "pictures" to "[]"), it)
        }.`object`
    }

    /** Opens a work order for [car] with one 更换机油 (80 × 1.5 h) and one 机油滤芯 (45), as the pickers send them. */
    private fun orderFor(car: CarInfoBean, extra: Map<String, String> = emptyMap()): String = call<CommonBean<WorkOrderSimple>> {
        // extra is added to the map last with +, so any key in it replaces the default, for
        // example isOnTick, discountAmount, serviceList or partsList. Default total: 80 × 1.5 + 45
        // × 1 = 165.00. Both lists are JSON strings.
        NetWorks.createWorkOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "carOwnerId" to car.carOwnerId, "carId" to car.carId,
            "carOwnerName" to car.name, "carOwnerMobile" to car.mobile, "plateNoAll" to car.plateNoAll, "isOnTick" to "0",
            "serviceList" to """[{"serviceProjectId":"sp13","unitPrice":"80.00","manHour":"1.5","discountAmount":"0","partsList":[]}]""",
            "partsList" to """[{"partsId":"pp13","price":"45.00","quantity":1,"discountAmount":"0"}]""", "discountAmount" to "") + extra, it)
    }.`object`.workOrderId

    /** The work-order form of ws13 for [car] (editing the order [id] if given). */
    private fun form(car: CarInfoBean, id: String? = null): CreateWorkingOrderActivity = Robolectric.buildActivity(CreateWorkingOrderActivity::class.java,
        Intent().putExtra("id", id).putExtra("carId", car.carId).putExtra("carOwnerId", car.carOwnerId).putExtra("groupId", "wg1").putExtra("shopId", "ws13")
            .putExtra("name", car.name).putExtra("mobile", car.mobile).putExtra("plateNoAll", car.plateNoAll)).setup().get()

    /** The work-order form of ws13 for [car], with the first project of the picker picked and confirmed. */
    private fun withFirstProject(car: CarInfoBean): CreateWorkingOrderActivity {
        // A form for a new order, since no id is passed.
        val create = form(car)
        // The tap starts the project picker, and next builds it. The form is not rebuilt, so its
        // state carries through.
        create.findViewById<View>(R.id.tv_add_service_project).performClick()
        val projects = next(create, AddProjectServiceActivity::class.java)
        // The picker's projects load asynchronously, so there is no row to tap until the list
        // fills.
        TestServer.waitFor { projects.projectList.isNotEmpty() }
        // Only after laidOut does the RecyclerView bind rows, so getChildAt(0) finds the first
        // project.
        laidOut(projects.findViewById(R.id.rv_service_project_list)).getChildAt(0).performClick()
        projects.findViewById<View>(R.id.tv_confirm).performClick()
        // Answers the form's request with result code 11 and no data. The picked project reaches
        // the form through the static selectProjects list.
        shadowOf(create).receiveResult(started, 11, null)
        return create
    }

    /**
     * Reads the order back from the backend, so assertions check stored state, not what a screen
     * displays.
     */
    private fun order(id: String) = call<CommonBean<WorkOrder>> { NetWorks.getWorkOrderInfo(hashMapOf("workOrderId" to id), it) }.`object`

    @Test
    fun anOwnerRegisteredWithACarIsFoundByThePlate() {
        val newOwner = Robolectric.buildActivity(BuildNewCarerActivity::class.java, Intent().putExtra("groupId", "wg1")
            .putExtra("shopId", "ws13").putExtra("type", 1)).setup().get()
        newOwner.findViewById<TextView>(R.id.et_mobile).text = "13813130001"
        newOwner.findViewById<TextView>(R.id.et_carer_name).text = "赵一"
        // Saving this way must close the owner screen and open the new-car screen.
        newOwner.findViewById<View>(R.id.tv_save_and_build_car).performClick()
        TestServer.waitFor { newOwner.isFinishing }

        val newCar = next(newOwner, CreateNewCarActivity::class.java)
        // Waits until the province shows 粤, which is the prefix the typed plate is saved under.
        TestServer.waitFor { text(newCar, R.id.tv_province_text) == "粤" }
        newCar.findViewById<TextView>(R.id.et_car_number).text = "B13131"
        newCar.findViewById<TextView>(R.id.et_chejia_number).text = "LSVAU2180N2131313"
        newCar.findViewById<View>(R.id.ll_select_car_model).performClick()
        // The model pick is answered directly with RESULT_OK and brand, series and model ids and
        // names, without building the picker.
        shadowOf(newCar).receiveResult(shadowOf(newCar).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("id1", "b1")
            .putExtra("id2", "s1").putExtra("id4", "m1").putExtra("year", "2022").putExtra("text1", "大众").putExtra("text2", "朗逸").putExtra("text4", "1.5L"))
        newCar.findViewById<View>(R.id.tv_save_and_order).performClick()
        TestServer.waitFor { newCar.isFinishing }
        val order = shadowOf(newCar).nextStartedActivity
        assertEquals(CreateWorkingOrderActivity::class.java.name, order.component!!.className)
        // The province and the typed plate are joined into the plate the order form receives.
        assertEquals("粤B13131", order.getStringExtra("plateNoAll"))

        // Search type 0 with the plate in lower case. The owner must still be found.
        val search = Robolectric.buildActivity(SearchCarInfoActivity::class.java, Intent().putExtra("type", 0).putExtra("content", "粤b13131"))
            .setup().get()
        TestServer.waitFor { text(search, R.id.tv_name_phone).isNotEmpty() }
        // The name and the phone are joined by a full-width space.
        assertEquals("赵一　13813130001", text(search, R.id.tv_name_phone))
        assertEquals("大众", text(search, R.id.tv_car_brand))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_cars_info).visibility)
    }

    @Test
    fun aWorkOrderWithAProjectAndAPartIsListedUnderToDo() {
        val car = ownerWithCar("13813130002", "B13132")
        val create = withFirstProject(car)

        create.findViewById<View>(R.id.tv_add_other_parts).performClick()
        val parts = next(create, SelectProjectPartsActivity::class.java)
        // The part list loads asynchronously, so wait before laying it out.
        TestServer.waitFor { parts.salePartsSelectAdapter.data.isNotEmpty() }
        val partRows = parts.findViewById<RecyclerView>(R.id.rv_project_parts_list)
        // An UNSPECIFIED measure followed by a fixed layout makes the list bind its first rows.
        partRows.measure(0, 0); partRows.layout(0, 0, 1000, 2000)
        // Tapping plus on the first row adds one of that part to the selection.
        partRows.getChildAt(0).findViewById<View>(R.id.iv_jia).performClick()
        // A bare RESULT_OK is enough: the form recounts from the static part and project
        // selections.
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, null)
        assertEquals("165.00元", text(create, R.id.tv_need_pay_price)) // 80 × 1.5 h + 45

        create.findViewById<View>(R.id.btn_order_next).performClick()
        val confirm = next(create, ConfirmWorkingOrderActivity::class.java)
        // The confirm screen shows the same 165.00 with a ¥ prefix.
        assertEquals("¥165.00", text(confirm, R.id.tv_need_pay_amount))
        confirm.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        // A confirmed order closes the confirm screen and opens the success screen.
        assertEquals(CreateWorkOrderSuccessActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)

        val manage = Robolectric.buildActivity(WorkingOrderManageActivity::class.java).setup().get()
        // Tab 1 is where a new order must appear. Its row is found by plate, because the tab also
        // lists orders from other tests.
        val row = rowOf(manage, 1, "粤B13132")
        assertEquals("待施工", row.findViewById<TextView>(R.id.tv_order_status).text.toString())
        assertEquals("¥165.00", row.findViewById<TextView>(R.id.tv_total_price).text.toString())
    }

    /** The laid-out row of [list] whose text view [id] shows [text], or null. */
    private fun rowShowing(list: RecyclerView, id: Int, text: String): View? = laidOut(list).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(id)?.text.toString() == text }
    }

    @Test
    fun aProjectAndAPartPickedFromTheTemplatesAreTheLinesOfANewOrder() {
        // The template picker leaves out the first two project classes, so the shop holds one of a further class.
        addBrakeProject("ws13", "更换刹车油")
        val car = ownerWithCar("13813130027", "B13157")
        // A plain form. This time the project comes from a template, not from the shop's project
        // list.
        val create = form(car)
        create.findViewById<View>(R.id.tv_add_service_project).performClick()
        val projects = next(create, AddProjectServiceActivity::class.java)
        projects.findViewById<View>(R.id.tv_select_project_from_model).performClick()
        // Dialogs from earlier steps stay on the shown list, so the last one holding the class
        // list is taken.
        val projectDialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.rv_project_type_list) != null }
        val types = projectDialog.findViewById<RecyclerView>(R.id.rv_project_type_list)
        // The classes load asynchronously, and the row also has to be bound before it can be
        // tapped.
        TestServer.waitFor { rowShowing(types, R.id.tv_class_name, "刹车维修") != null }
        rowShowing(types, R.id.tv_class_name, "刹车维修")!!.performClick()
        val templates = projectDialog.findViewById<RecyclerView>(R.id.rv_model_list)
        // The brake class must offer exactly one template.
        TestServer.waitFor { (templates.adapter as BaseQuickAdapter<ServiceProject, *>).data.map { it.projectName } == listOf("更换前刹车片") }
        rowShowing(templates, R.id.tv_project_name, "更换前刹车片")!!.performClick()
        projectDialog.findViewById<View>(R.id.tv_sure_2_confirm).performClick()
        // Confirming adds the template to the picker's projects asynchronously. Its templateId tp2
        // identifies it.
        TestServer.waitFor { projects.projectList.any { it.templateId == "tp2" } }
        projects.findViewById<View>(R.id.tv_confirm).performClick()
        // Result code 11 again, the same answer withFirstProject gives.
        shadowOf(create).receiveResult(started, 11, null)

        create.findViewById<View>(R.id.tv_add_other_parts).performClick()
        val parts = next(create, SelectProjectPartsActivity::class.java)
        parts.findViewById<View>(R.id.tv_select_project_from_model).performClick()
        // The part template dialog is found by its list, the same way as the project dialog.
        val partDialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.rv_model_list) != null }
        val standard = partDialog.findViewById<RecyclerView>(R.id.rv_model_list)
        TestServer.waitFor { (standard.adapter as BaseQuickAdapter<ServiceParts, *>).data.any { it.partsName == "空气滤芯" } }
        rowShowing(standard, R.id.tv_parts_name, "空气滤芯")!!.performClick()
        partDialog.findViewById<View>(R.id.tv_sure_2_confirm).performClick()
        // The chosen standard part joins the selection asynchronously, with templateId ts1.
        TestServer.waitFor { parts.salePartsSelectAdapter.data.any { it.templateId == "ts1" } }
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, null)
        assertEquals("140.00元", text(create, R.id.tv_need_pay_price)) // 80 × 1 h + 60

        create.findViewById<View>(R.id.btn_order_next).performClick()
        val confirm = next(create, ConfirmWorkingOrderActivity::class.java)
        confirm.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        // The safe calls let a missing start fail as an assertion rather than a null dereference.
        assertEquals(CreateWorkOrderSuccessActivity::class.java.name, shadowOf(confirm).nextStartedActivity?.component?.className)
        val row = rowOf(Robolectric.buildActivity(WorkingOrderManageActivity::class.java).setup().get(), 1, "粤B13157")
        // Items are numbered in order, project first, each on its own line. The prices follow the
        // same order.
        assertEquals("1.更换前刹车片\n2.空气滤芯", row.findViewById<TextView>(R.id.tv_service_item_names).text.toString())
        assertEquals("¥80.00\n¥60.00", row.findViewById<TextView>(R.id.tv_service_item_prices).text.toString())
    }

    @Test
    fun aProjectTakenOffThePickedOnesIsUntickedInThePickerAndTheOthersStayTicked() {
        // A second project, so removing one can be checked against the other staying picked.
        addBrakeProject("ws13", "更换刹车盘")
        val projects = Robolectric.buildActivity(AddProjectServiceActivity::class.java, Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13"))
            .setup().get()
        val list = projects.findViewById<RecyclerView>(R.id.rv_service_project_list)
        TestServer.waitFor { rowShowing(list, R.id.tv_service_name, "更换刹车盘") != null }
        rowShowing(list, R.id.tv_service_name, "更换机油")!!.performClick()
        rowShowing(list, R.id.tv_service_name, "更换刹车盘")!!.performClick()
        // The cart opens a dialog that lists the picked projects.
        projects.findViewById<View>(R.id.rl_project_cart).performClick()
        // Tapping a row in that dialog removes that project from the picks.
        rowShowing(ShadowDialog.getLatestDialog().findViewById(R.id.rl_selected_projects), R.id.tv_service_name, "更换刹车盘")!!.performClick()
        // Both the picker rows' isCheck flags and the static selection must lose only the removed
        // project.
        assertEquals(listOf("更换机油"), projects.projectList.filter { it.isCheck }.map { it.projectName })
        assertEquals(listOf("更换机油"), AddProjectServiceActivity.selectProjects.map { it.projectName })
    }

    /** The row of [plate] on the work-order tab [tab] (0 全部, 1 待施工, 2 施工中, 3 已完成), once it has loaded. */
    private fun rowOf(manage: WorkingOrderManageActivity, tab: Int, plate: String): View {
        // Selecting the page lets the ViewPager create that tab's fragment. fragmentList uses the
        // same index as the pages.
        manage.vp_content.currentItem = tab
        var row: View? = null
        TestServer.waitFor {
            // Returns false while the fragment has no view yet, so the condition is still unmet.
            val list = manage.fragmentList[tab].view?.findViewById<RecyclerView>(R.id.rl_list) ?: return@waitFor false
            // The layout is 8000 px high, twice laidOut's height, so enough rows are bound to
            // reach this order among those of earlier tests.
            list.measure(0, 0); list.layout(0, 0, 1000, 8000)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_car_number)?.text.toString() == plate }
            row != null
        }
        // If no row ever matched, the !! fails here.
        return row!!
    }

    /**
     * Presses tv_sure in the most recent dialog. Call it right after an action that asks for
     * confirmation.
     */
    private fun sure() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()

    @Test
    fun anOrderMovedOnAndSettledShowsItsTotalAndItsPartsLeaveTheStock() {
        val car = ownerWithCar("13813130003", "B13133")
        val id = orderFor(car)
        // The first seeded part is read as a live map, so reading it later shows the backend's
        // change.
        val stock = TestServer.server.seed["serviceParts"].let { (it as List<*>)[0] as MutableMap<*, *> }
        val before = stock["netQuantity"].toString().toInt()
        val manage = Robolectric.buildActivity(WorkingOrderManageActivity::class.java).setup().get()
        // Starting work asks for confirmation first, and the status becomes "1" only after sure().
        rowOf(manage, 1, "粤B13133").findViewById<View>(R.id.tv_work_start).performClick()
        sure()
        TestServer.waitFor { order(id).status == "1" }
        assertEquals("1", order(id).status)

        rowOf(manage, 2, "粤B13133").findViewById<View>(R.id.tv_work_finish).performClick()
        sure()
        // Finishing does not finish the order by itself. It opens the stock-out confirmation, and
        // the status stays short of "2" until that is confirmed.
        TestServer.waitFor { shadowOf(manage).peekNextStartedActivity() != null }
        val out = next(manage, PartsOutConfirmActivity::class.java)
        out.findViewById<View>(R.id.tv_confirm_out).performClick()
        TestServer.waitFor { out.isFinishing }
        assertEquals("2", order(id).status)
        // The order's one unit of the part has left the live seed count.
        assertEquals(before - 1, stock["netQuantity"].toString().toInt())
        val shop = Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13")
        val parts = Robolectric.buildActivity(StockManageActivity::class.java, shop).setup().get().findViewById<RecyclerView>(R.id.rv_stock_parts_list)
        // The stock list loads asynchronously. The part is then found by id, not by position.
        TestServer.waitFor { (parts.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        assertEquals(before - 1, (parts.adapter as BaseQuickAdapter<ServiceParts, *>).data.first { it.partsId == "pp13" }.quantity)
        val bills = Robolectric.buildActivity(OutIntoOrderListActivity::class.java, shop).setup().get().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { bills.adapter!!.itemCount > 0 }
        // The newest stock bill is the one the order's finish created.
        assertTrue(laidOut(bills).getChildAt(0).findViewById<TextView>(R.id.tv_stock_order_type).text.contains("开单出库"))
        assertEquals(listOf("三店仓库", "操作人：　　王店长"), listOf(R.id.tv_warehouse_name, R.id.tv_operator_employee).map { bills.getChildAt(0).findViewById<TextView>(it).text.toString() })

        val pay = Robolectric.buildActivity(WorkOrderEndingPayActivity::class.java, Intent().putExtra("id", id)
            .putExtra("carerId", car.carOwnerId)).setup().get()
        // The pay screen fills its amounts from the backend, and the surplus text being set shows
        // it has loaded.
        TestServer.waitFor { text(pay, R.id.tv_surplus_money).isNotEmpty() }
        assertEquals("实收：¥165.00", text(pay, R.id.tv_need_pay))
        // Typing a discount updates the due amount straight away: 165.00 − 5 = 160.00.
        pay.findViewById<TextView>(R.id.et_discount_money).text = "5"
        assertEquals("实收：¥160.00", text(pay, R.id.tv_need_pay))
        pay.findViewById<View>(R.id.tv_sure_ending).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The field is private, so reflection is used. The test waits for it so the payee asserted
        // below is in place before paying.
        val payee = WorkOrderEndingPayActivity::class.java.getDeclaredField("getMoneyWorker").apply { isAccessible = true }
        TestServer.waitFor { payee.get(pay) != null } // the shop's default payee answered
        // The cash option is picked; settle sends the same way as payWay 3.
        dialog.findViewById<View>(R.id.ll_trans_cash).performClick()
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        TestServer.waitFor { pay.isFinishing }
        val settled = order(id)
        assertEquals("1", settled.settleStatus)
        assertEquals("160.00", settled.amount)
        assertEquals("3", settled.payWay)
        assertEquals("王店长", settled.payeeEmployeeName)
        // Tab 3 lists the settled order with its discounted total.
        assertEquals("¥160.00", rowOf(manage, 3, "粤B13133").findViewById<TextView>(R.id.tv_total_price).text.toString())
    }

    @Test
    fun aPlateOfTheWrongFormIsRefused() {
        val owner = call<CommonBean<CarerBean>> {
            NetWorks.saveCarer(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "mobile" to "13813130004", "name" to "李四", "pictures" to "[]"), it)
        }.`object`
        val newCar = Robolectric.buildActivity(CreateNewCarActivity::class.java, Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13")
            .putExtra("carOwnerId", owner.carOwnerId).putExtra("wayType", 0)).setup().get()
        TestServer.waitFor { text(newCar, R.id.tv_province_text) == "粤" }
        newCar.findViewById<View>(R.id.ll_select_car_model).performClick()
        shadowOf(newCar).receiveResult(shadowOf(newCar).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("id1", "b1")
            .putExtra("id2", "s1").putExtra("id4", "m1").putExtra("year", "2022").putExtra("text1", "大众").putExtra("text2", "朗逸").putExtra("text4", "1.5L"))
        // Four characters fail the length check.
        newCar.findViewById<TextView>(R.id.et_car_number).text = "B131"
        newCar.findViewById<View>(R.id.tv_just_save).performClick()
        assertEquals("请输入6位车牌号", ShadowToast.getTextOfLatestToast())

        // Six characters, but they start with a digit, so this fails the format check instead.
        newCar.findViewById<TextView>(R.id.et_car_number).text = "1B3134"
        newCar.findViewById<View>(R.id.tv_just_save).performClick()
        // Waits until the toast has changed from the length message before reading it.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != "请输入6位车牌号" }
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast())
        assertTrue(!newCar.isFinishing)
        // Neither refused plate may leave a car on the owner.
        assertEquals(0, call<CommonBean<CarerBean>> { NetWorks.getCarerInfoDetail(hashMapOf("carOwnerId" to owner.carOwnerId), it) }.`object`.carList.size)
    }

    @Test
    fun anOrderPutOnAccountAppearsInTheCompanysOnAccountRecords() {
        val car = ownerWithCar("13813130005", "B13135")
        // isOnTick "1" replaces the default "0" and marks the order for on-account billing.
        val id = orderFor(car, mapOf("isOnTick" to "1"))
        call<CommonBean<Any>> { NetWorks.startWorkWorkingOrder(hashMapOf("workOrderId" to id), it) }
        call<CommonBean<Any>> { NetWorks.finishWorkingOrder(hashMapOf("workOrderId" to id), it) }

        val pay = Robolectric.buildActivity(WorkOrderEndingPayActivity::class.java, Intent().putExtra("id", id)
            .putExtra("carerId", car.carOwnerId)).setup().get()
        // For such an order the settle button reads 挂账. The surplus text shows the screen has
        // loaded.
        TestServer.waitFor { text(pay, R.id.tv_sure_ending) == "挂账" && text(pay, R.id.tv_surplus_money).isNotEmpty() }
        pay.findViewById<View>(R.id.tv_sure_ending).performClick()
        val borrow = next(pay, OrderBorrowConfirmActivity::class.java)
        assertEquals("¥165.00", text(borrow, R.id.tv_need_pay_money))
        borrow.findViewById<View>(R.id.btn_borrow).performClick()
        // Without a company the borrow is refused with a toast.
        assertEquals("请选择挂账单位", ShadowToast.getTextOfLatestToast())
        borrow.findViewById<View>(R.id.ll_select_borrow_company).performClick()
        val company = BusinessInfo().apply { creditorCompanyId = "ac13"; companyName = "天河物流公司" }
        // The company picker is answered directly with a BusinessInfo carrying the company id and
        // name.
        shadowOf(borrow).receiveResult(shadowOf(borrow).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("data", company))
        borrow.findViewById<View>(R.id.btn_borrow).performClick()
        TestServer.waitFor { borrow.isFinishing }
        assertEquals(BorrowSuccessActivity::class.java.name, shadowOf(borrow).nextStartedActivity.component!!.className)

        // The records are read from the seed and narrowed to this company and this order.
        val records = (TestServer.server.seed["onAccountRecords"] as List<*>).map { it as Map<*, *> }
            .filter { it["creditorCompanyId"] == "ac13" && it["workOrderId"] == id }
        assertEquals(1, records.size)
        assertEquals("165.00", records[0]["creditAmount"])
        assertEquals("王店长", records[0]["employeeName"]) // 操作人 of the record's detail
        assertEquals("1", order(id).settleStatus)
        // Settles the whole credit amount of the record in one direct payment.
        val paid = call<CommonBean<OtherInfo>> { NetWorks.payForBorrowOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "creditorCompanyId" to "ac13",
            "creditorLogIds" to records[0]["creditorLogId"].toString(), "settledAmount" to "165.00", "payType" to "1", "payWay" to "3"), it) }.`object`
        assertEquals("2", order(id).onTickStatus) // 挂账已还清
        // The payment's settleLogId opens its detail, which lists the paid order with its owner.
        val payment = Robolectric.buildActivity(OnAmountPayRecordDetailActivity::class.java, Intent().putExtra("id", paid.settleLog.settleLogId)).setup().get()
        val settled = payment.findViewById<RecyclerView>(R.id.rl_pay_record)
        TestServer.waitFor { settled.adapter?.itemCount == 1 }
        assertEquals("车主：张三 13813130005", laidOut(settled).getChildAt(0).findViewById<TextView>(R.id.tv_pr_carpername).text.toString())
        // A fresh borrow screen for the same owner must show the company used last.
        val again = Robolectric.buildActivity(OrderBorrowConfirmActivity::class.java, Intent().putExtra("carerId", car.carOwnerId)).setup().get()
        TestServer.waitFor { text(again, R.id.tv_borrow_company).isNotEmpty() }
        assertEquals("天河物流公司", text(again, R.id.tv_borrow_company))
    }

    @Test
    fun anOwnerIsSearchedAndTheirCarEditedAndDeletedAndThenTheOwner() {
        val car = ownerWithCar("13813130006", "B13136")
        val search = Robolectric.buildActivity(CarerSearchActivity::class.java, Intent().putExtra("groupId", "wg1")
            .putExtra("shopId", "ws13")).setup().get()
        val owners = search.findViewById<RecyclerView>(R.id.rl_list)
        // Waits for the unfiltered owner list before searching, so the search result replaces a
        // loaded list.
        TestServer.waitFor { (owners.adapter as CarerAdapter).data.isNotEmpty() }
        Thread.sleep(1000) // the screen sends one search a second
        search.findViewById<TextView>(R.id.et_search).text = "粤B13136"
        search.findViewById<View>(R.id.tv_start_search).performClick()
        // Searching by plate must narrow the list to this one owner.
        TestServer.waitFor { (owners.adapter as CarerAdapter).data.size == 1 }
        assertEquals("13813130006", (owners.adapter as CarerAdapter).data.single().mobile)
        ownerWithCar("13813130024", "B13154", name = "Tom")
        Thread.sleep(1000)
        search.findViewById<TextView>(R.id.et_search).text = "tom" // the name typed in another case
        search.findViewById<View>(R.id.tv_start_search).performClick()
        TestServer.waitFor { (owners.adapter as CarerAdapter).data.singleOrNull()?.name == "Tom" }
        assertEquals("13813130024", (owners.adapter as CarerAdapter).data.single().mobile)

        // wayType 3 with the car id opens the existing car. The wait on the plate ensures its data
        // has loaded before fields are read or changed.
        fun edit() = Robolectric.buildActivity(CreateNewCarActivity::class.java, Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13")
            .putExtra("carOwnerId", car.carOwnerId).putExtra("wayType", 3).putExtra("id", car.carId)).setup().get()
            .also { a -> TestServer.waitFor { text(a, R.id.et_car_number) == "B13136" } }
        val editCar = edit()
        // The expected text includes the double space exactly as shown.
        assertEquals("大众 朗逸  1.5L", text(editCar, R.id.tv_car_model_name))
        editCar.findViewById<TextView>(R.id.et_chejia_number).text = "LSVAU2180N2131316"
        editCar.findViewById<TextView>(R.id.et_total_drive_distance).text = "12000"
        // Saving an edited car closes the screen, and the backend must then hold the new vin and
        // mileage.
        editCar.findViewById<View>(R.id.tv_save_and_order).performClick()
        TestServer.waitFor { editCar.isFinishing }
        val saved = call<CommonBean<CarInfoBean>> { NetWorks.getCarInfoDetail(hashMapOf("carId" to car.carId), it) }.`object`
        assertEquals("12000", saved.odo)
        assertEquals("LSVAU2180N2131316", saved.vin)

        val deleteCar = edit()
        // In edit mode the save button reads 删除, and pressing it deletes the car.
        assertEquals("删除", text(deleteCar, R.id.tv_just_save))
        deleteCar.findViewById<View>(R.id.tv_just_save).performClick()
        TestServer.waitFor { deleteCar.isFinishing }
        assertEquals(0, call<CommonBean<CarerBean>> { NetWorks.getCarerInfoDetail(hashMapOf("carOwnerId" to car.carOwnerId), it) }.`object`.carList.size)

        // Passing carOwnerId opens the owner for editing, where it can be deleted.
        val owner = Robolectric.buildActivity(BuildNewCarerActivity::class.java, Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13")
            .putExtra("carOwnerId", car.carOwnerId)).setup().get()
        TestServer.waitFor { text(owner, R.id.et_carer_name) == "张三" }
        // The delete asks for confirmation, which sure() gives.
        owner.findViewById<View>(R.id.tv_just_delete).performClick()
        sure()
        TestServer.waitFor { owner.isFinishing }
        // The owner must be gone from the seed's owner list.
        assertTrue((TestServer.server.seed["carers"] as List<*>).none { (it as Map<*, *>)["carOwnerId"] == car.carOwnerId })
    }

    @Test
    fun theDetailShowsTheOrdersAmountsAndMovesItOnAndDiscardsIt() {
        val car = ownerWithCar("13813130007", "B13137")
        assertTrue(runCatching { orderFor(car, mapOf("discountAmount" to "999")) }.isFailure) // more off than the order's 165.00
        // A 15.00 discount is within the 165.00, so this order is created.
        val id = orderFor(car, mapOf("discountAmount" to "15"))
        // Searching by plate must find only this order.
        assertEquals(listOf(id), call<CommonBean<List<WorkOrder>>> {
            NetWorks.getWorkOrderSearch(hashMapOf("shopId" to "ws13", "searchContent" to "粤B13137"), it) }.`object`.map { it.workOrderId })
        val detail = Robolectric.buildActivity(WorkOrderDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_work_status).isNotEmpty() }
        assertEquals("待施工", text(detail, R.id.tv_work_status))
        // Services 80 × 1.5 = 120.00, parts 45.00, together 165.00. Less 15.00 off, 150.00 is to
        // pay.
        assertEquals("¥120.00", text(detail, R.id.tv_service_total_price))
        assertEquals("¥45.00", text(detail, R.id.tv_total_parts_price))
        assertEquals("165.00元", text(detail, R.id.tv_service_and_parts))
        assertEquals("15.00元", text(detail, R.id.tv_benefit_price))
        assertEquals("¥150.00", text(detail, R.id.tv_total_final_price))

        detail.findViewById<View>(R.id.tv_work_start).performClick()
        sure()
        TestServer.waitFor { text(detail, R.id.tv_work_status) == "施工中" }
        assertEquals("施工中", text(detail, R.id.tv_work_status))
        // The discard button shows once work has started.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_rubbish).visibility)
        detail.findViewById<View>(R.id.tv_rubbish).performClick()
        sure()
        TestServer.waitFor { text(detail, R.id.tv_work_status) == "已废弃" }
        assertEquals("已废弃", text(detail, R.id.tv_work_status))
        // A discarded order offers the button that reopens it.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_back_order).visibility)
    }

    /** The dashboard of the seed shop ws13 with its menu loaded; [menu] taps the entry of a menu code. */
    private fun dashboard() = Robolectric.buildActivity(ManagerSystemTemplateActivity::class.java).setup().get().also { d ->
        TestServer.waitFor { (d.findViewById<GridView>(R.id.gv_manager_menu).adapter as ManagerMenuAdapter).data?.isNotEmpty() == true }
    }

    /**
     * Clicks the first menu entry whose resCode matches. If none matches, indexOfFirst gives −1.
     */
    private fun menu(dashboard: Activity, code: String) = dashboard.findViewById<GridView>(R.id.gv_manager_menu).run {
        performItemClick(null, (adapter as ManagerMenuAdapter).data.indexOfFirst { it.resCode == code }, 0)
    }

    /**
     * An UNSPECIFIED measure, then a fixed 1000 × 4000 layout, so the list binds the rows that
     * fit. It returns the same list for chaining.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1000, 4000) }

    @Test
    fun theOrderEntryOfTheMenuFindsTheCarBeforeTheOrderOrTheCard() {
        val car = ownerWithCar("13813130008", "B13138")
        val d = dashboard()
        // The kaigongdan entry opens the car search before the order.
        menu(d, "kaigongdan")
        val search = next(d, OrderCardBeforeSearchActivity::class.java)
        assertEquals("开工单", text(search, R.id.tv_title))
        val rows = search.findViewById<RecyclerView>(R.id.rl_list)
        // Waits for the initial list, so the search result below replaces loaded data.
        TestServer.waitFor { rows.adapter!!.itemCount > 0 }
        search.findViewById<TextView>(R.id.et_search).text = "粤B13138"
        search.findViewById<View>(R.id.tv_start_search).performClick()
        TestServer.waitFor { rows.adapter!!.itemCount == 1 }
        assertEquals(car.carId, (rows.adapter as CardOrderSearchCarerAdapter).data.single().carId)
        // Tapping the found car opens the order form with that car's owner, shop and plate.
        laidOut(rows).getChildAt(0).performClick()
        val order = shadowOf(search).nextStartedActivity
        assertEquals(CreateWorkingOrderActivity::class.java.name, order.component!!.className)
        assertEquals(listOf(car.carOwnerId, "wg1", "ws13", "张三", "粤B13138"),
            listOf("carOwnerId", "groupId", "shopId", "name", "plateNoAll").map { order.getStringExtra(it) })

        // Reuses the intent next recorded for the search, adding type 1 to open it as the card
        // variant.
        val card = Robolectric.buildActivity(OrderCardBeforeSearchActivity::class.java, started!!.putExtra("type", 1)).setup().get()
        assertEquals("办卡", text(card, R.id.tv_title))
        val cardRows = card.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { cardRows.adapter!!.itemCount > 0 }
        laidOut(cardRows).getChildAt(0).performClick()
        assertEquals(BuildCardActivity::class.java.name, shadowOf(card).nextStartedActivity.component!!.className)
    }

    @Test
    fun aOneKeyOrderFindsTheOwnerByAPlateTypedWithItsPickedProvince() {
        val car = ownerWithCar("13813130009", "B13139")
        // The camera permission is granted because the one-key flow goes on to the scanner.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val d = dashboard()
        menu(d, "yijiankaidan")
        // The one-key entry first shows a dialog of projects to pick.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_select_project) != null }
        val projects = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_project))
        projects.getChildAt(0).performClick()
        // The tapped project lands in the static selection that the order form reads later.
        assertEquals(listOf("sp13"), AddProjectServiceActivity.selectProjects.map { it.serviceProjectId })
        val scan = next(d, ScanCarInfoActivity::class.java)
        // The scanner is told it serves a one-key order.
        assertEquals(1, started!!.getIntExtra("one_key", 0))
        scan.findViewById<View>(R.id.tv_2_fill_search).performClick()

        val fill = next(scan, FillSearchCarInfoActivity::class.java)
        // The province is picked in a dialog holding a NumberPicker.
        fill.findViewById<View>(R.id.ll_select_single_province).performClick()
        var picker: NumberPicker? = null
        // The dialog's views are searched for the NumberPicker, which may appear only after the
        // dialog shows.
        TestServer.waitFor { picker = ShadowDialog.getLatestDialog()?.let { picker(it.window!!.decorView) }; picker != null }
        assertEquals(listOf("粤", "浙"), picker!!.displayedValues.toList())
        // Picks the first value. The line after clicks the third view of the first row of the
        // picker's grandparent, the dialog's confirm button.
        picker!!.value = 0
        ((picker!!.parent.parent as LinearLayout).getChildAt(0) as LinearLayout).getChildAt(2).performClick()
        assertEquals("粤", text(fill, R.id.tv_province_text))
        // Plate letters typed in lower case must still find the car.
        fill.findViewById<TextView>(R.id.et_fill_chepai).text = "b13139"
        fill.findViewById<View>(R.id.tv_add_bank_commit).performClick()
        TestServer.waitFor { fill.isFinishing }
        val create = next(fill, CreateWorkingOrderActivity::class.java)
        assertEquals(listOf(car.carId, "粤B13139"), listOf(started!!.getStringExtra("carId"), started!!.getStringExtra("plateNoAll")))
        assertEquals("120.00元", text(create, R.id.tv_need_pay_price)) // the one-key project, 80 × 1.5 h
    }

    /**
     * A depth-first search. It returns the view itself if it is a NumberPicker, otherwise the
     * first match among the children in order, and null for a leaf or no match.
     */
    private fun picker(v: View): NumberPicker? = v as? NumberPicker
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }

    @Test
    fun aDiscardedOrderIsReopenedWithItsLinesAndThenEdited() {
        val id = orderFor(ownerWithCar("13813130010", "B13140"))
        // The order is discarded directly, so only the reopen is driven through screens.
        call<CommonBean<Any>> { NetWorks.rubbishWorkOrder(hashMapOf("workOrderId" to id), it) }
        val detail = Robolectric.buildActivity(WorkOrderDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        TestServer.waitFor { text(detail, R.id.tv_work_status) == "已废弃" }
        // Reopening starts the order form with the discarded order's lines.
        detail.findViewById<View>(R.id.tv_back_order).performClick()
        val reopen = next(detail, CreateWorkingOrderActivity::class.java)
        // The form loads the old lines asynchronously, and the total shows once they are in.
        TestServer.waitFor { text(reopen, R.id.tv_need_pay_price) == "165.00元" }
        reopen.findViewById<TextView>(R.id.et_problem_desc).text = "刹车异响"
        reopen.findViewById<View>(R.id.btn_order_next).performClick()
        val confirm = next(reopen, ConfirmWorkingOrderActivity::class.java)
        confirm.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        val search = Robolectric.buildActivity(SearchWorkOrderActivity::class.java).setup().get()
        val rows = search.findViewById<RecyclerView>(R.id.rv_carer_list)
        val listed = { (rows.adapter as WorkOrderListAdapter).data }
        search.findViewById<TextView>(R.id.et_search).text = "粤B13140"
        search.findViewById<View>(R.id.tv_start_search).performClick()
        // Both orders for the plate are listed: the reopened one and the discarded original.
        TestServer.waitFor { listed().size == 2 }
        val marks = listOf(R.id.iv_icon_1, R.id.iv_icon_2, R.id.iv_icon_3, R.id.iv_icon_4, R.id.iv_icon_5)
        /** Row [i] as the list binds it: its state, its amount and the marks it shows. */
        fun row(i: Int) = laidOut(rows).getChildAt(i).let { v ->
            listOf(R.id.tv_order_status, R.id.tv_total_price).map { v.findViewById<TextView>(it).text.toString() } +
                marks.filter { v.findViewById<View>(it).visibility == View.VISIBLE }.map { search.resources.getResourceEntryName(it) }
        }
        // The discarded original comes second and the new order first, carrying the fault
        // description typed above.
        assertEquals(listOf(id, "刹车异响"), listOf(listed()[1].workOrderId, listed()[0].faultDes))
        // Each row shows its state, its total and exactly one visible mark, and the mark differs
        // between the two orders.
        assertEquals(listOf("待施工", "¥165.00", "iv_icon_5"), row(0))
        assertEquals(listOf("已废弃", "¥165.00", "iv_icon_3"), row(1))

        laidOut(rows).getChildAt(0).findViewById<View>(R.id.tv_working_edit).performClick()
        val edit = next(search, CreateWorkingOrderActivity::class.java)
        // The editing form's id extra is the reopened order's id.
        val reopened = started!!.getStringExtra("id")!!
        TestServer.waitFor { text(edit, R.id.tv_need_pay_price) == "165.00元" }
        // A 10.00 benefit lowers the total: 165.00 − 10.00 = 155.00.
        edit.findViewById<TextView>(R.id.et_benefit).text = "10"
        assertEquals("155.00元", text(edit, R.id.tv_need_pay_price))
        edit.findViewById<View>(R.id.btn_order_next).performClick()
        val confirmEdit = next(edit, ConfirmWorkingOrderActivity::class.java)
        confirmEdit.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirmEdit.isFinishing }
        assertEquals(CreateWorkOrderSuccessActivity::class.java.name, shadowOf(confirmEdit).nextStartedActivity.component!!.className)
        assertEquals(listOf("155.00", "刹车异响"), order(reopened).let { listOf(it.amount, it.faultDes) })

        call<CommonBean<Any>> { NetWorks.rubbishWorkOrder(hashMapOf("workOrderId" to reopened), it) }
        search.findViewById<View>(R.id.tv_start_search).performClick()
        // A second search must show the reopened order as discarded, with status "-1".
        TestServer.waitFor { listed().firstOrNull()?.status == "-1" }
        // Discarded after being reopened, it shows yet another mark.
        assertEquals(listOf("已废弃", "¥155.00", "iv_icon_4"), row(0))
    }

    @Test
    fun workOrdersAreSearchedWithTheirItemsAndTheIconsExplained() {
        orderFor(ownerWithCar("13813130011", "B13141"))
        orderFor(ownerWithCar("13813130012", "B13142"))
        val search = Robolectric.buildActivity(SearchWorkOrderActivity::class.java).setup().get()
        val rows = search.findViewById<RecyclerView>(R.id.rv_carer_list)
        // More than one order is listed before searching, so the filter below has something to
        // remove.
        TestServer.waitFor { (rows.adapter as WorkOrderListAdapter).data.size > 1 }
        search.findViewById<TextView>(R.id.et_search).text = "粤B13141"
        search.findViewById<View>(R.id.tv_start_search).performClick()
        // The plate search narrows the list to the single matching order.
        TestServer.waitFor { (rows.adapter as WorkOrderListAdapter).data.size == 1 }
        assertEquals(listOf("粤B13141"), (rows.adapter as WorkOrderListAdapter).data.map { it.plateNoAll })
        orderFor(ownerWithCar("13813130025", "B13155", name = "Amy"))
        search.findViewById<TextView>(R.id.et_search).text = "aMY" // the owner's name typed in another case
        search.findViewById<View>(R.id.tv_start_search).performClick()
        TestServer.waitFor { (rows.adapter as WorkOrderListAdapter).data.singleOrNull()?.carOwnerName == "Amy" }
        assertEquals(listOf("粤B13155"), (rows.adapter as WorkOrderListAdapter).data.map { it.plateNoAll })
        val row = laidOut(rows).getChildAt(0)
        assertEquals("1.更换机油\n2.机油滤芯", row.findViewById<TextView>(R.id.tv_service_item_names).text.toString())
        assertEquals("¥120.00\n¥45.00", row.findViewById<TextView>(R.id.tv_service_item_prices).text.toString())
        // Tapping the row's mark opens the page that explains the icons.
        row.findViewById<View>(R.id.iv_icon_5).performClick()
        val icons = next(search, OrderIconDescriptionActivity::class.java)
        val web = icons.findViewById<WebView>(R.id.web_content)
        // The page's HTML is loaded through loadDataWithBaseURL, which the shadow records.
        TestServer.waitFor { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("最新返单"))
    }

    @Test
    fun theOwnerSignsBeforeTheWorkStartsAndTheSignatureIsKept() {
        val car = ownerWithCar("13813130013", "B13143")
        val id = orderFor(car)
        // Opened with state 2 for the order and its owner.
        val sign = Robolectric.buildActivity(SignatureActivity::class.java, Intent().putExtra("id", id).putExtra("carerId", car.carOwnerId)
            .putExtra("state", 2)).setup().get()
        sign.findViewById<View>(R.id.tv_send).performClick()
        // Sending asks the owner to sign and shows a notice naming the owner's phone.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_notice_text) != null }
        assertEquals("已向车主13813130013发送签名请求", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_notice_text).text.toString())
        val pad = sign.findViewById<View>(R.id.sv_custom_sign)
        // The pad gets a size so touches land inside it.
        pad.layout(0, 0, 600, 300)
        // A stroke from (100, 100) through (200, 150) to (300, 200).
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, a ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 100f + 100 * i, 100f + 50 * i, 0))
        }
        sign.findViewById<View>(R.id.tv_save).performClick()
        TestServer.waitFor { sign.isFinishing }
        assertEquals("1", order(id).status) // signed, then the work started

        val history = Robolectric.buildActivity(HistorySignListActivity::class.java, Intent().putExtra("id", id)).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { rows.adapter!!.itemCount == 1 }
        // Tapping the signature record opens the order it belongs to.
        laidOut(rows).getChildAt(0).performClick()
        val shown = shadowOf(history).nextStartedActivity
        assertEquals(WorkOrderDetailActivity::class.java.name, shown.component!!.className)
        assertEquals(id, shown.getStringExtra("id"))
    }

    @Test
    fun partsShortOfStockGoInAndOutAtOnceWhenTheWorkIsFinished() {
        // 500 of the part is more than the stock holds, which sets off the shortage path.
        val id = orderFor(ownerWithCar("13813130014", "B13144"), mapOf("partsList" to """[{"partsId":"pp13","price":"45.00","quantity":500,"discountAmount":"0"}]"""))
        call<CommonBean<Any>> { NetWorks.startWorkWorkingOrder(hashMapOf("workOrderId" to id), it) }
        // The stock entry is found by partsId, and its count is read before and after.
        val stock = (TestServer.server.seed["serviceParts"] as List<*>).map { it as Map<*, *> }.first { it["partsId"] == "pp13" }
        val before = stock["netQuantity"]
        val out = Robolectric.buildActivity(PartsOutConfirmActivity::class.java, Intent().putExtra("id", id)).setup().get()
        out.findViewById<View>(R.id.tv_confirm_out).performClick()
        // Confirming stock-out with too little stock asks whether to stock in and out at once.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_notice_text)?.text.toString() == "当前配件库存不足，是否进行即入即出？" }
        sure()
        val intoOut = next(out, PartsOutIntoConfirmActivity::class.java)
        assertEquals("确认完工并即入即出", text(intoOut, R.id.tv_confirm_out))
        val rows = intoOut.findViewById<RecyclerView>(R.id.rv_out_parts)
        TestServer.waitFor { rows.adapter!!.itemCount == 1 }
        laidOut(rows).getChildAt(0).performClick()
        val part = next(intoOut, OutAndIntoPartsDetailActivity::class.java)
        // The part detail shows its name, price, and 500 both in and out.
        assertEquals(listOf("机油滤芯", "¥45.00", "500", "500"), listOf(R.id.tv_parts_name, R.id.tv_single_price, R.id.tv_into_count, R.id.tv_out_count).map { text(part, it) })
        intoOut.findViewById<View>(R.id.tv_confirm_out).performClick()
        TestServer.waitFor { intoOut.isFinishing }
        assertEquals("2", order(id).status)
        assertEquals(before, stock["netQuantity"]) // in and out at once
        // After the finish no part of the order is still short.
        assertEquals(0, call<CommonBean<List<ServiceParts>>> { NetWorks.checkPartsOutStock(hashMapOf("workOrderId" to id), it) }.`object`.size)
    }

    @Test
    fun theProjectSearchCountsThePickedProjectsNotTheParts() {
        val shop = hashMapOf("groupId" to "wg1", "shopId" to "ws13", "searchContent" to "", "page" to "1")
        // Fills the static selections directly from backend searches: project sp13, and two of
        // part pp13.
        AddProjectServiceActivity.selectProjects.addAll(call<CommonBean<List<ServiceProject>>> { NetWorks.searchSelectProject(shop, it) }.`object`
            .filter { it.serviceProjectId == "sp13" })
        SelectProjectPartsActivity.selectParts.addAll(call<CommonBean<List<ServiceParts>>> { NetWorks.getSelectSaleParts(shop + ("classifyId" to ""), it) }.`object`
            .filter { it.partsId == "pp13" }.onEach { it.selectNum = 2 })
        val search = Robolectric.buildActivity(SearchServiceProjectActivity::class.java, Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13"))
            .setup().get()
        // The count and total cover only the picked project: 1 project, 80 × 1.5 = 120.00. The
        // parts are left out.
        assertEquals(listOf("1", "¥120.00"), listOf(text(search, R.id.tv_parts_count), text(search, R.id.tv_total_price)))
    }

    @Test
    fun aCarModelIsPickedByBrandLetterSeriesYearAndModel() {
        val owner = call<CommonBean<CarerBean>> {
            NetWorks.saveCarer(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "mobile" to "13813130015", "name" to "孙七", "pictures" to "[]"), it)
        }.`object`
        val newCar = Robolectric.buildActivity(CreateNewCarActivity::class.java, Intent().putExtra("groupId", "wg1").putExtra("shopId", "ws13")
            .putExtra("carOwnerId", owner.carOwnerId).putExtra("wayType", 0)).setup().get()
        newCar.findViewById<View>(R.id.ll_select_car_model).performClick()
        val pick = next(newCar, SelectCarModelActivity::class.java)
        val list = pick.findViewById<ListView>(R.id.lv_list)
        fun row(i: Int) = list.adapter.getView(i, null, list)
        // The brand list loads asynchronously with three brands.
        TestServer.waitFor { list.adapter.count == 3 }
        assertEquals(listOf("本田", "大众", "丰田"), (0 until 3).map { row(it).findViewById<TextView>(R.id.tv_brand_name).text.toString() })
        val bar = pick.findViewById<View>(R.id.sidrbar)
        // 270 px shared by the 27 entries A..Z and # gives 10 px each, so y = 55 falls in the
        // sixth, F.
        bar.layout(0, 0, 40, 270)
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 55f, 0)) // F of A..Z#
        // With a list 1 px high only one row is visible, so firstVisiblePosition is the row
        // scrolled to. Index 2 is the brand under F.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1)
        assertEquals(2, list.firstVisiblePosition)

        // Tapping the second brand opens its series, a single row.
        row(1).findViewById<View>(R.id.ll_content).performClick()
        TestServer.waitFor { list.adapter.count == 1 }
        row(0).performClick() // 速腾
        TestServer.waitFor { list.adapter.count == 2 }
        // After the series come its years. The second row is the year tapped next.
        assertEquals("2020款", row(1).findViewById<TextView>(R.id.tv_child_type_name).text.toString())
        row(1).performClick()
        TestServer.waitFor { list.adapter.count == 1 }
        row(0).performClick()
        assertTrue(pick.isFinishing)
        // The picker's own result code and intent are passed back to the car screen.
        shadowOf(newCar).receiveResult(started, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("大众 速腾 2020 速腾 2020款 1.4T 豪华型", text(newCar, R.id.tv_car_model_name))
    }

    @Test
    fun aVinShowsTheWholeCarAndItsOilsAndAnUnknownOneIsPickedByModel() {
        val search = Robolectric.buildActivity(AllPartsSearchActivity::class.java).setup().get()
        // The vin is typed in lower case.
        search.findViewById<TextView>(R.id.et_search_fill_text).text = "lsvau2180n2183294"
        search.findViewById<View>(R.id.iv_search_start).performClick()
        TestServer.waitFor { text(search, R.id.tv_car_brand).isNotEmpty() }
        assertEquals(listOf("大众 上汽大众", "朗逸 2022款 1.5L 自动舒适版"), listOf(text(search, R.id.tv_car_brand), text(search, R.id.tv_car_info)))
        while (shadowOf(search).nextStartedActivity != null) Unit // screens a late answer to an earlier test started
        search.findViewById<View>(R.id.ll_youpin_recommend).performClick()
        val oil = next(search, OilRecommendActivity::class.java)
        fun values(): List<String> = laidOut(oil.findViewById(R.id.rl_infos)).run { (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_oil_value).text.toString() } }
        // The first tab lists five values.
        TestServer.waitFor { values().size == 5 }
        assertEquals(listOf("DMB", "1.5L", "0W-20", "4.0L", "汽油"), values())
        // The second tab replaces them with four others.
        oil.findViewById<View>(R.id.rl_item_2).performClick()
        TestServer.waitFor { values().size == 4 }
        assertEquals(listOf("6挡手自一体", "G 052 182", "6挡手自一体", "7.0L"), values())

        val unknown = Robolectric.buildActivity(AllPartsSearchActivity::class.java).setup().get()
        unknown.findViewById<TextView>(R.id.et_search_fill_text).text = "LSVAU2180N2999999"
        shadowOf(unknown).clearNextStartedActivities() // the screens started so far stay on the list for results too
        unknown.findViewById<View>(R.id.ll_youpin_recommend).performClick()
        // The unknown vin sends the user to a model picker for a result.
        TestServer.waitFor { shadowOf(unknown).peekNextStartedActivityForResult() != null }
        val toModels = shadowOf(unknown).nextStartedActivityForResult
        // The same start is also taken off the plain started list, so next below meets the oil
        // screen.
        shadowOf(unknown).nextStartedActivity
        val models = Robolectric.buildActivity(SelectCarModelActivity2::class.java, toModels.intent).setup().get()
        val list = models.findViewById<ListView>(R.id.lv_list)
        fun row(i: Int) = list.adapter.getView(i, null, list)
        TestServer.waitFor { list.adapter?.count == 2 }
        assertEquals(listOf("大众", "丰田"), (0 until 2).map { row(it).findViewById<TextView>(R.id.tv_brand_name).text.toString() })
        row(1).findViewById<View>(R.id.ll_content).performClick()
        // Three single-row levels in turn. Each wait also requires that no result is set yet, so a
        // finished picker is not tapped again.
        repeat(3) { TestServer.waitFor { list.adapter.count == 1 && shadowOf(models).resultIntent == null }; row(0).performClick() }
        // Passing the picker's result back lets the search open the oil screen for the picked
        // model.
        shadowOf(unknown).receiveResult(toModels.intent, shadowOf(models).resultCode, shadowOf(models).resultIntent)
        val picked = next(unknown, OilRecommendActivity::class.java)
        TestServer.waitFor { text(picked, R.id.tv_car_brand).isNotEmpty() }
        assertEquals("丰田 广汽丰田", text(picked, R.id.tv_car_brand))
    }

    /** The scanner opened with [intent], camera and pictures allowed. */
    private fun scanner(intent: Intent = Intent()): ScanCarInfoActivity {
        // Camera and storage permissions are granted so the scanner can open the camera and read
        // pictures.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(ScanCarInfoActivity::class.java, intent).setup().get()
    }

    /** [scan] reads the newest picture, a label of [code] printed in [format]; returns the screen it then opens. */
    private fun scanPicture(scan: Activity, code: String, format: BarcodeFormat): Intent {
        // A QR code is made 720 × 720 with UTF-8, so the Chinese plate survives. Other formats are
        // made 720 × 160.
        val qr = format == BarcodeFormat.QR_CODE
        val bits = MultiFormatWriter().encode(code, format, 720, if (qr) 720 else 160, if (qr) mapOf(EncodeHintType.CHARACTER_SET to "UTF-8") else mapOf())
        // Pixel index it maps to x = it % width and y = it / width. Each set bit becomes black,
        // each other bit white.
        val label = Bitmap.createBitmap(IntArray(bits.width * bits.height) { if (bits[it % bits.width, it / bits.width]) Color.BLACK else Color.WHITE },
            bits.width, bits.height, Bitmap.Config.ARGB_8888)
        // The PNG goes to the public Pictures folder, dated a minute ahead so it is the newest
        // picture there.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, "label$code.png")
            .apply { outputStream().use { label.compress(Bitmap.CompressFormat.PNG, 100, it) } }.setLastModified(System.currentTimeMillis() + 60_000)
        scan.findViewById<View>(R.id.iv_select_image).performClick()
        // Choosing an image starts the picture selector for a result. The plain start is removed
        // too.
        val pick = shadowOf(scan).nextStartedActivityForResult
        shadowOf(scan).nextStartedActivity
        // The selector is built from its intent and returns its own result to the scanner.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
        shadowOf(scan).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        var found: Intent? = null     // reading the picture takes a few seconds
        repeat(3) { if (found == null) TestServer.waitFor { found = shadowOf(scan).nextStartedActivity; found != null } }
        return found!!
    }

    @Test
    fun aPlateScannedForAOneKeyOrderOpensTheOrderOfThatCar() {
        val car = ownerWithCar("13813130018", "B13148")
        val scan = scanner(Intent().putExtra("one_key", 1))
        // The label carries the full plate.
        val order = scanPicture(scan, "粤B13148", BarcodeFormat.QR_CODE)
        assertEquals(CreateWorkingOrderActivity::class.java.name, order.component!!.className)
        assertEquals(listOf(car.carId, "粤B13148"), listOf(order.getStringExtra("carId"), order.getStringExtra("plateNoAll")))
        // The scanner closes after handing over to the order form.
        assertTrue(scan.isFinishing)
    }

    @Test
    fun aVinReadFromAPhotoInTheScannerFindsTheOwner() {
        val car = ownerWithCar("13813130016", "B13146", "LSVAU2180N2131346")
        val scan = scanner()
        // Switches the scanner to VIN mode, which changes its prompt.
        scan.findViewById<View>(R.id.ll_chejia).performClick()
        assertEquals("请将要扫描的VIN码对准采集框", text(scan, R.id.tv_no_text))
        // A VIN is printed as a CODE_128 barcode, not a QR code.
        val found = scanPicture(scan, car.vin, BarcodeFormat.CODE_128)
        assertEquals(SearchCarInfoActivity::class.java.name, found.component!!.className)
        // Search type 1 with the read vin as content.
        assertEquals(listOf(1, car.vin), listOf(found.getIntExtra("type", 0), found.getStringExtra("content")))
        assertTrue(scan.isFinishing)

        val search = Robolectric.buildActivity(SearchCarInfoActivity::class.java, found).setup().get()
        TestServer.waitFor { text(search, R.id.tv_name_phone).isNotEmpty() }
        assertEquals("张三　13813130016", text(search, R.id.tv_name_phone))
    }

    /** A finished 165.00 order of a new owner who holds the vc13 stored-value card, and its settlement screen once the card covers it. */
    private fun cardOwnersFinishedOrder(phone: String, plate: String): Triple<CarInfoBean, String, WorkOrderEndingPayActivity> {
        val car = ownerWithCar(phone, plate)
        val id = orderFor(car)
        call<CommonBean<Any>> { NetWorks.startWorkWorkingOrder(hashMapOf("workOrderId" to id), it) }
        call<CommonBean<Any>> { NetWorks.finishWorkingOrder(hashMapOf("workOrderId" to id), it) }
        // Order type "1" for card vc13, paid with 500.00 in the next call.
        val card = call<CommonBean<VIPCardResult>> { NetWorks.commitVIPCardOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "orderType" to "1",
            "cardId" to "vc13", "carOwnerId" to car.carOwnerId, "carId" to car.carId), it) }.`object`.orderInfo.cardOrderId
        // After this payment the card's balance is 550.00, as the tests using this helper work
        // out.
        call<CommonBean<OtherInfo>> { NetWorks.payVipCard(hashMapOf("cardOrderId" to card, "payType" to "1", "discountAmount" to "0", "amount" to "500.00"), it) }

        val pay = Robolectric.buildActivity(WorkOrderEndingPayActivity::class.java, Intent().putExtra("id", id)
            .putExtra("carerId", car.carOwnerId)).setup().get()
        TestServer.waitFor { text(pay, R.id.tv_sure_ending) == "立即结算" } // the card covers the 165.00
        return Triple(car, id, pay)
    }

    @Test
    fun anOrderIsSettledFromTheOwnersStoredValueCard() {
        val (car, id, pay) = cardOwnersFinishedOrder("13813130017", "B13147")
        // The card covers all 165.00, so 0.00 is due, and 550.00 − 165.00 = 385.00 is left.
        assertEquals(listOf("实收：¥0.00", "储值卡抵扣：¥165.00", "剩余金额：¥385.00"),
            listOf(R.id.tv_need_pay, R.id.tv_value_card_cast, R.id.tv_surplus_money).map { text(pay, it) })
        pay.findViewById<View>(R.id.tv_sure_ending).performClick()
        TestServer.waitFor { pay.isFinishing }
        // The order records 165.00 from the card and 0.00 paid.
        assertEquals(listOf("1", "165.00", "0.00"), order(id).let { listOf(it.settleStatus, it.valueAmount, it.payAmount) })
        assertEquals("385.00", call<CommonBean<CarerBean>> { NetWorks.getCarerInfoDetail(hashMapOf("carOwnerId" to car.carOwnerId), it) }.`object`.valueBalance)
    }

    @Test
    fun anOrderOfAnOwnerWithAStoredValueCardPutOnAccountIsOwedInFullAndLeavesTheCard() {
        val (car, id, pay) = cardOwnersFinishedOrder("13813130401", "B13401")
        // The toggle switches to on-account billing, so the whole 165.00 is due again.
        pay.findViewById<View>(R.id.tv_borrow_or_underline).performClick()
        assertEquals(listOf("实收：¥165.00", "挂账"), listOf(R.id.tv_need_pay, R.id.tv_sure_ending).map { text(pay, it) })
        pay.findViewById<View>(R.id.tv_sure_ending).performClick()
        val borrow = next(pay, OrderBorrowConfirmActivity::class.java)
        assertEquals("¥165.00", text(borrow, R.id.tv_need_pay_money))
        borrow.findViewById<View>(R.id.ll_select_borrow_company).performClick()
        shadowOf(borrow).receiveResult(shadowOf(borrow).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("data", BusinessInfo().apply { creditorCompanyId = "ac13"; companyName = "天河物流公司" }))
        borrow.findViewById<View>(R.id.btn_borrow).performClick()
        TestServer.waitFor { borrow.isFinishing }
        // Put on account, nothing is taken from the card.
        assertEquals(listOf("1", "0.00"), order(id).let { listOf(it.settleStatus, it.valueAmount) })
        assertEquals(listOf("165.00"), (TestServer.server.seed["onAccountRecords"] as List<*>).map { it as Map<*, *> }
            .filter { it["workOrderId"] == id }.map { it["creditAmount"] })
        // The card balance stays at 550.00.
        assertEquals("550.00", call<CommonBean<CarerBean>> { NetWorks.getCarerInfoDetail(hashMapOf("carOwnerId" to car.carOwnerId), it) }.`object`.valueBalance)
    }

    @Test
    fun theCreatedOrderShowsTheOwnersCode() {
        val car = ownerWithCar("13813130019", "B13149")
        val success = Robolectric.buildActivity(CreateWorkOrderSuccessActivity::class.java, Intent().putExtra("id", orderFor(car))
            .putExtra("ownId", car.carOwnerId)).setup().get()
        val code = success.findViewById<ImageView>(R.id.iv_br_code)
        // The code image appears once its data is loaded.
        TestServer.waitFor { code.drawable != null }
        code.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)     // the enlarged code opens once the code is read
        // The shown bitmap is read from a private field.
        val shown = CreateWorkOrderSuccessActivity::class.java.getDeclaredField("bitmap").apply { isAccessible = true }.get(success) as Bitmap
        val pixels = IntArray(shown.width * shown.height).also { shown.getPixels(it, 0, shown.width, 0, 0, shown.width, shown.height) }
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(shown.width, shown.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)) // the image is the code alone; finding it in a scene fails on about 1% of codes
        // The code carries the owner id as carOwnerId=<id>.
        assertEquals("carOwnerId=" + car.carOwnerId, read.text)
    }

    @Test
    fun anOrderSettledOnlineShowsItsCodeAndStaysUnsettled() {
        val car = ownerWithCar("13813130020", "B13150")
        val id = orderFor(car)
        call<CommonBean<Any>> { NetWorks.startWorkWorkingOrder(hashMapOf("workOrderId" to id), it) }
        call<CommonBean<Any>> { NetWorks.finishWorkingOrder(hashMapOf("workOrderId" to id), it) }
        val pay = Robolectric.buildActivity(WorkOrderEndingPayActivity::class.java, Intent().putExtra("id", id)
            .putExtra("carerId", car.carOwnerId)).setup().get()
        TestServer.waitFor { text(pay, R.id.tv_surplus_money).isNotEmpty() }
        pay.findViewById<View>(R.id.tv_pay_online).performClick()
        // Paying online shows a dialog with a payment code.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.iv_br_code_image)?.drawable != null }
        val code = ShadowDialog.getLatestDialog()
        // Running the main looper 5 s ahead lets any delayed tasks run. Without payment the dialog
        // stays and the screen stays open.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(code.isShowing && !pay.isFinishing)
        // PAY_0 is the status reported for this order, and it is still unsettled.
        assertEquals("PAY_0", call<CommonBean<OtherInfo>> { NetWorks.paystatus(hashMapOf("targetId" to id, "busType" to "POT_6"), it) }.`object`.payStatus)
        assertEquals("0", order(id).settleStatus)
    }

    /** Starts and finishes the order and settles it in cash (or the [way] sent) for [amount] less [discount], as the order and pay screens send it. */
    private fun settle(id: String, amount: String = "165.00", discount: String = "0", way: Map<String, String> = mapOf("payWay" to "3")) {
        // Start, finish, then offline payment, the order the screens follow. way is merged last,
        // so its keys replace payWay "3".
        call<CommonBean<Any>> { NetWorks.startWorkWorkingOrder(hashMapOf("workOrderId" to id), it) }
        call<CommonBean<Any>> { NetWorks.finishWorkingOrder(hashMapOf("workOrderId" to id), it) }
        call<CommonBean<Any>> { NetWorks.payWorkingOrderUnderline(hashMapOf("workOrderId" to id, "discountAmount" to discount, "amount" to amount,
            "payType" to "1") + way, it) }
    }

    @Test
    fun anOrderPaidByAnotherWayIsTakenUnderThatWayInThePaymentStatistics() {
        settle(orderFor(ownerWithCar("13813130026", "B13156")), way = mapOf("payWay" to "5", "otherPayWay" to "抵用券")) // 其他, typed 抵用券
        // Opened without extras, the statistics screen shows today.
        val list = Robolectric.buildActivity(PayCalcActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_day_record) // today
        TestServer.waitFor { list.adapter != null }
        // Amounts are keyed by pay type name, so the typed other way is its own entry.
        assertEquals("165.00", (list.adapter as DayCalcAdapter).data.associate { it.payType to it.amount }["抵用券"])
    }

    @Test
    fun theOwnersRecordsListTheirSettledWorkOrdersNewestFirst() {
        val car = ownerWithCar("13813130021", "B13151")
        settle(orderFor(car))
        // The second order is settled at 160.00 after 5.00 off.
        val second = orderFor(car).also { settle(it, "160.00", "5") }
        val owner = Robolectric.buildActivity(CarerInfoActivity::class.java, Intent().putExtra("id", car.carOwnerId)).setup().get()
        TestServer.waitFor { text(owner, R.id.tv_before_coming).isNotEmpty() }
        assertEquals(order(second).arrivalTime, text(owner, R.id.tv_before_coming)) // 最近进店: the latest order's arrival
        // The records list lives in the single CastRecordFragment of the owner screen.
        val records = owner.supportFragmentManager.fragments.filterIsInstance<CastRecordFragment>().single().requireView().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { records.adapter!!.itemCount == 2 }
        // Newest first: 160.00, then 165.00.
        assertEquals(listOf("¥160.00", "¥165.00"), (0..1).map { laidOut(records).getChildAt(it).findViewById<TextView>(R.id.tv_change_amount).text.toString() })
        // Tapping the top record opens the second order.
        records.getChildAt(0).performClick()
        val opened = shadowOf(owner).nextStartedActivity
        assertEquals(WorkOrderDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(second, opened.getStringExtra("id"))
    }

    @Test
    fun theFixerAndSalerOfASettledOrdersProjectEarnTheirShareInThePerformance() {
        // %s is filled with each share ratio.
        val worker = """{"employeeId":"we13","employeeName":"王店长","shareRatio":"%s"}"""
        // The worker gets 0.50 and the saler 1.00 of the project, and the part's saler 0.40.
        settle(orderFor(ownerWithCar("13813130022", "B13152"), mapOf("serviceList" to """[{"serviceProjectId":"sp13","unitPrice":"80.00","manHour":"1.5",
            "discountAmount":"0","partsList":[],"workerList":[${worker.format("0.50")}],"salerList":[${worker.format("1.00")}]}]""",
            "partsList" to """[{"partsId":"pp13","price":"45.00","quantity":1,"discountAmount":"0","salerList":[${worker.format("0.40")}]}]""")))
        val list = Robolectric.buildActivity(GradeCalcActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rl_list)
        TestServer.waitFor { list.adapter!!.itemCount == 1 }
        // Total before card sales: 120.00 sold + 60.00 worked + 18.00 of parts = 198.00.
        val row = laidOut(list).getChildAt(0)
        assertEquals("¥120.00", row.findViewById<TextView>(R.id.tv_project_made).text.toString()) // 80 × 1.5 h sold
        assertEquals("¥60.00", row.findViewById<TextView>(R.id.tv_project_work_made).text.toString()) // half of it worked
        val cards = listOf(R.id.tv_member_card_made, R.id.tv_value_card_made).map { BigDecimal(row.findViewById<TextView>(it).text.drop(1).toString()) } // sold in ws13 by other tests
        assertEquals(listOf("¥18.00", "总计：¥" + (BigDecimal("198.00") + cards.sumOf { it })), listOf(R.id.tv_parts_made, R.id.tv_total_amount).map { row.findViewById<TextView>(it).text.toString() }) // 40% of the 45 part
    }

    @Test
    fun aProjectTheOwnersMemberCardHoldsIsDeductedAndSettlingTakesAUseOffTheCard() {
        val car = ownerWithCar("13813130023", "B13153")
        // Order type "2" for card cc13, paid with 500.00 in the next call.
        val cardOrder = call<CommonBean<VIPCardResult>> { NetWorks.commitVIPCardOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "orderType" to "2",
            "cardId" to "cc13", "carOwnerId" to car.carOwnerId, "carId" to car.carId), it) }.`object`.orderInfo.cardOrderId
        call<CommonBean<OtherInfo>> { NetWorks.payVipCard(hashMapOf("cardOrderId" to cardOrder, "payType" to "1", "discountAmount" to "0", "amount" to "500.00"), it) }
        // The first project is 更换机油, which the card holds.
        val create = withFirstProject(car)
        assertEquals(listOf("120.00元", "0.00元"), listOf(R.id.tv_member_discount, R.id.tv_need_pay_price).map { text(create, it) }) // 更换机油 on the card
        create.findViewById<View>(R.id.btn_order_next).performClick()
        val confirm = next(create, ConfirmWorkingOrderActivity::class.java)
        confirm.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        // The success screen's id extra is the new order, settled at 0.00.
        settle(shadowOf(confirm).nextStartedActivity.getStringExtra("id")!!, "0.00")
        val card = call<CommonBean<List<VipCardBean>>> { NetWorks.getCarersVipCardsList(hashMapOf("carOwnerId" to car.carOwnerId), it) }.`object`.single()
        val used = call<CommonBean<List<RecordBean>>> { NetWorks.getVipCardCastRecordList(hashMapOf("clubCardUserId" to card.clubCardUserId), it) }.`object`
        // One use is left on the card, and one use is recorded.
        assertEquals(listOf("1", "1"), listOf(card.remainTimes, used.single().times))
    }

    @Test
    fun anOrderEditedAndSubmittedKeepsTheShareOfItsProjectPartsSaler() {
        val car = ownerWithCar("13813130402", "B13402")
        val id = orderFor(car, mapOf("serviceList" to """[{"serviceProjectId":"sp13","unitPrice":"80.00","manHour":"1.5","discountAmount":"0","partsList":
            [{"partsId":"pp13","price":"45.00","quantity":1,"discountAmount":"0","salerList":[{"employeeId":"we13","employeeName":"王店长","shareRatio":"0.50"}]}]}]"""))
        val edit = form(car, id)
        // Editing loads the order's lines into the static selection before the form can go on.
        TestServer.waitFor { AddProjectServiceActivity.selectProjects.isNotEmpty() }
        edit.findViewById<View>(R.id.btn_order_next).performClick()
        val confirm = next(edit, ConfirmWorkingOrderActivity::class.java)
        confirm.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        // The parts saler's 0.50 share survives the edit and resubmit.
        assertEquals("0.50", order(id).serviceList.single().partsList.single().salerList.single().getRatio)
    }
}
