package com.quanotro.autopartscity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.utils.encode.DesUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNull
import com.quanotro.autopartscity.utils2.SpUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * The stand-in backend for the tests: one per test JVM on a free port of 127.0.0.1, and the app pointed at it
 * before its first call. Its store lives as long as the JVM, so tests use their own accounts.
 */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer().also { System.setProperty("autopartscity.baseUrl", "http://127.0.0.1:${it.start(0)}/") }
    }

    /** Starts the backend once, and lets go of the screens earlier tests left registered with EventBus, so that they
     *  don't answer this test's events with requests of their own. */
    fun start(): StandInServer {
        val bus = EventBus.getDefault()
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (subscribers.get(bus) as Map<*, *>).keys.filter { it !is Application }.forEach { bus.unregister(it) }
        return server
    }

    /** Runs the main looper until [done] holds (answers come back from another thread), at most 5 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Answers every permission prompt [screen] raises with 允许, as a user on a fresh install does. */
fun allowAsked(screen: Activity) {
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val ask = shadowOf(screen).nextStartedActivityForResult ?: return
        val names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(screen.application).grantPermissions(*names)
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
    }
}

/** Runs a backend call through the app's NetWorks and returns its answer, failing the test on a failure. */
fun <T : CommonBean<*>> call(request: (CommonObserver<T>) -> Unit): T {
    var answer: T? = null
    var failure: String? = null
    request(object : CommonObserver<T>() {
        override fun onSuccess(t: T) { answer = t }
        override fun onFail(msg: String) { failure = msg }
    })
    TestServer.waitFor { answer != null || failure != null }
    assertNull(failure)
    return answer!!
}

/** Runs a backend call through the app's NetWorks and returns its answer, whether it succeeded or not. */
fun <T : CommonBean<*>> answer(request: (CommonObserver<T>) -> Unit): T {
    var answer: T? = null
    request(object : CommonObserver<T>() {
        override fun onNext(t: T) { answer = t }
        override fun onSuccess(t: T) {}
        override fun onFail(msg: String) {}
    })
    TestServer.waitFor { answer != null }
    return answer!!
}

/** The stand-in's stored account of [phone]: a test gives it a balance, a pay password or points here. */
@Suppress("UNCHECKED_CAST")
fun account(phone: String) = (StandInServer::class.java.getDeclaredField("users").apply { isAccessible = true }
    .get(TestServer.server) as Map<String, MutableMap<String, Any?>>)[phone]!!

/** Adds the project [name] of class 刹车维修 (¥50 for one hour) to wg1's shop [shopId]. */
fun addBrakeProject(shopId: String, name: String) = call<CommonBean<Any>> {
    NetWorks.addServiceProject(hashMapOf("groupId" to "wg1", "shopId" to shopId, "projectName" to name, "classifyId" to "sv21",
        "classifyName" to "刹车维修", "classifyPid" to "sv2", "classifyPname" to "维修", "unitPrice" to "50", "manHour" to "1",
        "isOneKey" to "0", "isCommon" to "0"), it)
}

/** Registers [phone] as [company] in the city [openareaId] and logs it in, as the app does (DES-coded mobile and password). */
fun registerAndLogin(phone: String, company: String = "修理厂", openareaId: String = ""): UserInfoBean {
    val time = System.currentTimeMillis().toString()
    DesUtils.DESIV = DesUtils.getiv(time)
    val key = DesUtils.getkey(time)
    val code = call<CommonBean<String>> {
        NetWorks.getCode(hashMapOf("mobile" to DesUtils.encode(key, phone), "time" to time, "isReg" to "true"), it)
    }.`object`
    call<CommonBean<Any>> {
        NetWorks.register(hashMapOf("accountName" to phone, "smscode" to code, "password" to "secret1",
            "companyName" to company, "accountType" to "App_Customer", "openareaId" to openareaId), it)
    }
    val user = call<CommonBean<UserInfoBean>> {
        NetWorks.login(hashMapOf("accountName" to phone, "password" to DesUtils.encode(key, "secret1"), "time" to time,
            "accountType" to "App_Customer", "verifyType" to "1"), it)
    }.`object`
    AutoPartsApplication.userId = user.accountInfoId
    return user
}

/**
 * Logs in as the seed workshop's manager (registering the phone the first time) and stores the shop context the
 * dashboard stores (groupId, shopId, employeeId), so a test opens a workshop screen as the app does after the check.
 */
fun enterWorkshop(phone: String = "13900001212") {
    val time = System.currentTimeMillis().toString()
    DesUtils.DESIV = DesUtils.getiv(time)
    val key = DesUtils.getkey(time)
    var code: CommonBean<String>? = null
    NetWorks.getCode(hashMapOf("mobile" to DesUtils.encode(key, phone), "time" to time, "isReg" to "true"),
        object : CommonObserver<CommonBean<String>>() {
            override fun onNext(t: CommonBean<String>) { code = t }
            override fun onSuccess(t: CommonBean<String>) {}
            override fun onFail(msg: String) {}
        })
    TestServer.waitFor { code != null }
    if (code!!.code == 100) call<CommonBean<Any>> {
        NetWorks.register(hashMapOf("accountName" to phone, "smscode" to code!!.`object`, "password" to "secret1",
            "companyName" to "修理厂", "accountType" to "App_Customer", "openareaId" to ""), it)
    }
    AutoPartsApplication.userId = call<CommonBean<UserInfoBean>> {
        NetWorks.login(hashMapOf("accountName" to phone, "password" to DesUtils.encode(key, "secret1"), "time" to time,
            "accountType" to "App_Customer", "verifyType" to "1"), it)
    }.`object`.accountInfoId
    val app = RuntimeEnvironment.getApplication()
    SpUtils.putData(app, "groupId", "wg1")
    SpUtils.putData(app, "shopId", "ws1")
    SpUtils.putData(app, "employeeId", "we1")
}
