package com.quanotro.autopartscity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.fragment.main.MyFragment
import com.quanotro.autopartscity.ui.second.activity.ApplyManagerSystemActivity
import com.quanotro.autopartscity.ui.second.activity.DayCalcActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerGoodsPayActivity
import com.quanotro.autopartscity.ui.second.activity.ManagerSystemTemplateActivity
import com.quanotro.autopartscity.ui.second.activity.SelectRangeTimeActivity
import com.quanotro.autopartscity.ui.second.adapter.ManagerMenuAdapter
import com.quanotro.autopartscity.ui.second.mvp.domain.MyManageSystemInfo
import com.quanotro.autopartscity.utils.encode.DesUtils
import com.quanotro.autopartscity.utils2.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        TestServer.start()
    }

    /** Runs a backend call through the app's NetWorks; the answer's code and info, and its object. */
    private fun <T : CommonBean<*>> call(request: (CommonObserver<T>) -> Unit): T {
        var answer: T? = null
        request(object : CommonObserver<T>() {
            override fun onNext(t: T) { answer = t }
            override fun onSuccess(t: T) {}
            override fun onFail(msg: String) {}
        })
        TestServer.waitFor { answer != null }
        return answer!!
    }

    /** Logs in as the app does (DES-coded mobile and password), registering the phone first if it is new. */
    private fun login(phone: String) {
        val time = System.currentTimeMillis().toString()
        DesUtils.DESIV = DesUtils.getiv(time)
        val key = DesUtils.getkey(time)
        val code = call<CommonBean<String>> {
            NetWorks.getCode(hashMapOf("mobile" to DesUtils.encode(key, phone), "time" to time, "isReg" to "true"), it)
        }
        if (code.code == 100) call<CommonBean<Any>> {
            NetWorks.register(hashMapOf("accountName" to phone, "smscode" to code.`object`, "password" to "secret1",
                "companyName" to "修理厂", "accountType" to "App_Customer", "openareaId" to ""), it)
        }
        AutoPartsApplication.userId = call<CommonBean<UserInfoBean>> {
            NetWorks.login(hashMapOf("accountName" to phone, "password" to DesUtils.encode(key, "secret1"), "time" to time,
                "accountType" to "App_Customer", "verifyType" to "1"), it)
        }.`object`.accountInfoId
    }

    private fun contract() = call<CommonBean<MyManageSystemInfo>> { NetWorks.getMyManageSystemInfo(HashMap(), it) }

    @Test
    fun withoutAContractTheWorkbenchShowsThePackagesAndAlipayLeavesTheContractUnpaid() {
        login("13900001201")
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("sp_isFirst", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrent(4)
        TestServer.waitFor { main.findViewById<View>(R.id.tv_fragment_my_phone) != null }
        shadowOf(main).clearNextStartedActivities()
        main.supportFragmentManager.fragments.first { it is MyFragment }.requireView().findViewById<View>(R.id.tv_left).performClick()
        var next: Intent? = null
        TestServer.waitFor { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(ApplyManagerSystemActivity::class.java.name, next!!.component!!.className)

        val apply = Robolectric.buildActivity(ApplyManagerSystemActivity::class.java, next).setup().get()
        val commit = apply.findViewById<TextView>(R.id.tv_commit_sale_order)
        TestServer.waitFor { commit.text.contains("¥") }
        assertEquals(2, apply.findViewById<RecyclerView>(R.id.rl_list).adapter!!.itemCount)
        assertEquals("确认套餐（¥1980.00）", commit.text.toString())
        apply.findViewById<EditText>(R.id.et_input_name).setText("天河汽修")
        apply.findViewById<View>(R.id.iv_agree_protocol).performClick()
        commit.performClick()
        TestServer.waitFor { apply.isFinishing }
        val payIntent = shadowOf(apply).nextStartedActivity
        assertEquals(ManagerGoodsPayActivity::class.java.name, payIntent.component!!.className)

        val pay = Robolectric.buildActivity(ManagerGoodsPayActivity::class.java, payIntent).setup().get()
        pay.findViewById<View>(R.id.ll_pay_1).performClick()
        pay.findViewById<View>(R.id.tv_order_pay).performClick()
        val end = System.currentTimeMillis() + 1000
        TestServer.waitFor { System.currentTimeMillis() > end } // the order string, then Alipay's answer
        assertNull(shadowOf(pay).nextStartedActivity)
        val info = contract()
        assertEquals(100, info.code)
        assertEquals("0", info.`object`.contract.payStatus)
        assertEquals("2", info.`object`.contract.status)
        assertEquals("天河汽修", info.`object`.contract.companyName)
    }

    @Test
    fun dashboardShowsTheMenuOfTheStoredShopAndStoresItsContext() {
        login("13900001212")
        val dashboard = Robolectric.buildActivity(ManagerSystemTemplateActivity::class.java).setup().get()
        val role = dashboard.findViewById<TextView>(R.id.tv_company_text)
        TestServer.waitFor { role.text.isNotEmpty() }
        assertEquals("店长", role.text.toString())
        val menu = (dashboard.findViewById<GridView>(R.id.gv_manager_menu).adapter as ManagerMenuAdapter).data
        assertEquals(listOf("开工单", "工单管理", "数据中心", "库存管理", "帮助中心", null, null, null), menu.map { it.resName })
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.ll_data_calc).visibility)
        assertEquals("wg1", SpUtils.getString(dashboard, "groupId", ""))
        assertEquals("ws1", SpUtils.getString(dashboard, "shopId", ""))
    }

    @Test
    fun dailyReportTotalsTheShopsWorkOrdersOfThePeriodAndARangeChangesThem() {
        enterWorkshop()
        val report = Robolectric.buildActivity(DayCalcActivity::class.java).setup().get()
        val settled = report.findViewById<TextView>(R.id.tv_pay_borrow)
        TestServer.waitFor { settled.text.isNotEmpty() }
        assertEquals("0.00", settled.text.toString()) // no work order settled today

        report.findViewById<View>(R.id.tv_time_duration).performClick()
        val pick = shadowOf(report).nextStartedActivity
        assertEquals(SelectRangeTimeActivity::class.java.name, pick.component!!.className)
        shadowOf(report).receiveResult(pick, 11, Intent().putExtra("start", "2020-03-01").putExtra("end", "2020-03-31"))
        TestServer.waitFor { settled.text.toString() == "800.00" }
        fun text(id: Int) = report.findViewById<TextView>(id).text.toString()
        assertEquals("800.00", text(R.id.tv_pay_borrow))
        assertEquals("700.00", text(R.id.tv_real_made_money))
        assertEquals("100.00", text(R.id.tv_total_borrow_money))
        assertEquals("2", text(R.id.tv_over_order_count))
        assertEquals("400.00", text(R.id.tv_single_price))
        assertEquals("600.00", text(R.id.tv_card_sale_money))
        assertEquals("2", text(R.id.tv_receive_car_count))
        assertEquals("2020-03-01-2020-03-31", text(R.id.tv_time_duration))
        assertEquals(2, report.findViewById<RecyclerView>(R.id.rv_day_record).adapter!!.itemCount)
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
