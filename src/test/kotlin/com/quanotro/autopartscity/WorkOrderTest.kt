package com.quanotro.autopartscity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.bean.CarerBean
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.WorkOrder
import com.quanotro.autopartscity.bean.WorkOrderSimple
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.second.activity.AddProjectServiceActivity
import com.quanotro.autopartscity.ui.second.activity.BuildNewCarerActivity
import com.quanotro.autopartscity.ui.second.activity.ConfirmWorkingOrderActivity
import com.quanotro.autopartscity.ui.second.activity.CreateNewCarActivity
import com.quanotro.autopartscity.ui.second.activity.CreateWorkOrderSuccessActivity
import com.quanotro.autopartscity.ui.second.activity.CreateWorkingOrderActivity
import com.quanotro.autopartscity.ui.second.activity.PartsOutConfirmActivity
import com.quanotro.autopartscity.ui.second.activity.SearchCarInfoActivity
import com.quanotro.autopartscity.ui.second.activity.SelectProjectPartsActivity
import com.quanotro.autopartscity.ui.second.activity.WorkOrderEndingPayActivity
import com.quanotro.autopartscity.ui.second.activity.WorkingOrderManageActivity
import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean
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

/** The workshop's car owners and cars, work orders from creation to settlement. Runs in the seed shop ws13. */
@RunWith(RobolectricTestRunner::class)
class WorkOrderTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
        enterWorkshop("13900001313")
        SpUtils.putData(app, "shopId", "ws13")
        SpUtils.putData(app, "employeeId", "we13")
        SpUtils.putData(app, "employeeName", "王店长")
        AddProjectServiceActivity.selectProjects.clear()
        SelectProjectPartsActivity.selectParts.clear()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private var started: Intent? = null

    /** The screen [from] started last, opened as the app opens it ([started] keeps its intent). */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        started = intent
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** An owner with a car of plate 粤+[plate], saved through the backend as the owner and car screens save them. */
    private fun ownerWithCar(mobile: String, plate: String): CarInfoBean {
        val owner = call<CommonBean<CarerBean>> {
            NetWorks.saveCarer(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "mobile" to mobile, "name" to "张三", "pictures" to "[]"), it)
        }.`object`
        return call<CommonBean<CarInfoBean>> {
            NetWorks.createCar(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "carOwnerId" to owner.carOwnerId, "provinceCode" to "粤",
                "plateNo" to plate, "vin" to "", "brand" to "大众", "series" to "朗逸", "model" to "1.5L", "pictures" to "[]"), it)
        }.`object`
    }

    /** Opens a work order for [car] with one 更换机油 (80 × 1.5 h) and one 机油滤芯 (45), as the pickers send them. */
    private fun orderFor(car: CarInfoBean, extra: Map<String, String> = emptyMap()): String = call<CommonBean<WorkOrderSimple>> {
        NetWorks.createWorkOrder(hashMapOf("groupId" to "wg1", "shopId" to "ws13", "carOwnerId" to car.carOwnerId, "carId" to car.carId,
            "carOwnerName" to car.name, "carOwnerMobile" to car.mobile, "plateNoAll" to car.plateNoAll, "isOnTick" to "0",
            "serviceList" to """[{"serviceProjectId":"sp13","unitPrice":"80.00","manHour":"1.5","discountAmount":"0","partsList":[]}]""",
            "partsList" to """[{"partsId":"pp13","price":"45.00","quantity":1,"discountAmount":"0"}]""", "discountAmount" to "") + extra, it)
    }.`object`.workOrderId

    private fun order(id: String) = call<CommonBean<WorkOrder>> { NetWorks.getWorkOrderInfo(hashMapOf("workOrderId" to id), it) }.`object`

    @Test
    fun anOwnerRegisteredWithACarIsFoundByThePlate() {
        val newOwner = Robolectric.buildActivity(BuildNewCarerActivity::class.java, Intent().putExtra("groupId", "wg1")
            .putExtra("shopId", "ws13").putExtra("type", 1)).setup().get()
        newOwner.findViewById<TextView>(R.id.et_mobile).text = "13813130001"
        newOwner.findViewById<TextView>(R.id.et_carer_name).text = "赵一"
        newOwner.findViewById<View>(R.id.tv_save_and_build_car).performClick()
        TestServer.waitFor { newOwner.isFinishing }

        val newCar = next(newOwner, CreateNewCarActivity::class.java)
        TestServer.waitFor { text(newCar, R.id.tv_province_text) == "粤" }
        newCar.findViewById<TextView>(R.id.et_car_number).text = "B13131"
        newCar.findViewById<TextView>(R.id.et_chejia_number).text = "LSVAU2180N2131313"
        newCar.findViewById<View>(R.id.ll_select_car_model).performClick()
        shadowOf(newCar).receiveResult(shadowOf(newCar).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("id1", "b1")
            .putExtra("id2", "s1").putExtra("id4", "m1").putExtra("year", "2022").putExtra("text1", "大众").putExtra("text2", "朗逸").putExtra("text4", "1.5L"))
        newCar.findViewById<View>(R.id.tv_save_and_order).performClick()
        TestServer.waitFor { newCar.isFinishing }
        val order = shadowOf(newCar).nextStartedActivity
        assertEquals(CreateWorkingOrderActivity::class.java.name, order.component!!.className)
        assertEquals("粤B13131", order.getStringExtra("plateNoAll"))

        val search = Robolectric.buildActivity(SearchCarInfoActivity::class.java, Intent().putExtra("type", 0).putExtra("content", "粤b13131"))
            .setup().get()
        TestServer.waitFor { text(search, R.id.tv_name_phone).isNotEmpty() }
        assertEquals("赵一　13813130001", text(search, R.id.tv_name_phone))
        assertEquals("大众", text(search, R.id.tv_car_brand))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_cars_info).visibility)
    }

    @Test
    fun aWorkOrderWithAProjectAndAPartIsListedUnderToDo() {
        val car = ownerWithCar("13813130002", "B13132")
        val create = Robolectric.buildActivity(CreateWorkingOrderActivity::class.java, Intent().putExtra("carId", car.carId)
            .putExtra("carOwnerId", car.carOwnerId).putExtra("groupId", "wg1").putExtra("shopId", "ws13").putExtra("name", car.name)
            .putExtra("mobile", car.mobile).putExtra("plateNoAll", car.plateNoAll)).setup().get()

        create.findViewById<View>(R.id.tv_add_service_project).performClick()
        val projects = next(create, AddProjectServiceActivity::class.java)
        TestServer.waitFor { projects.projectList.isNotEmpty() }
        val projectRows = projects.findViewById<RecyclerView>(R.id.rv_service_project_list)
        projectRows.measure(0, 0); projectRows.layout(0, 0, 1000, 2000)
        projectRows.getChildAt(0).performClick()
        projects.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(create).receiveResult(started, 11, null)

        create.findViewById<View>(R.id.tv_add_other_parts).performClick()
        val parts = next(create, SelectProjectPartsActivity::class.java)
        TestServer.waitFor { parts.salePartsSelectAdapter.data.isNotEmpty() }
        val partRows = parts.findViewById<RecyclerView>(R.id.rv_project_parts_list)
        partRows.measure(0, 0); partRows.layout(0, 0, 1000, 2000)
        partRows.getChildAt(0).findViewById<View>(R.id.iv_jia).performClick()
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, null)
        assertEquals("165.00元", text(create, R.id.tv_need_pay_price)) // 80 × 1.5 h + 45

        create.findViewById<View>(R.id.btn_order_next).performClick()
        val confirm = next(create, ConfirmWorkingOrderActivity::class.java)
        assertEquals("¥165.00", text(confirm, R.id.tv_need_pay_amount))
        confirm.findViewById<View>(R.id.btn_order_confirm).performClick()
        TestServer.waitFor { confirm.isFinishing }
        assertEquals(CreateWorkOrderSuccessActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)

        val manage = Robolectric.buildActivity(WorkingOrderManageActivity::class.java).setup().get()
        manage.vp_content.currentItem = 1
        TestServer.waitFor { false }
        val list = manage.fragmentList[1].view!!.findViewById<RecyclerView>(R.id.rl_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val plates = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_car_number).text.toString() }
        assertTrue(plates.toString(), "粤B13132" in plates)
    }
}
