package com.quanotro.autopartscity.application

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quanotro.autopartscity.bean.EventLoginMsg
import com.quanotro.autopartscity.bean.EventLogoutMsg
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.utils.DaoManager
import com.quanotro.autopartscity.utils.TIMUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The application: holds the logged-in user ("" is a guest), the city and the main-thread handler, and
 * restores the user who was logged in when the app last ran.
 * Kotlin reads the fields and also calls getUserId()/getInstance()/getContext(); Java reads the static
 * fields and goes through Companion, so both forms stand here.
 */
class AutoPartsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        handler = Handler(Looper.getMainLooper())
        val sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        Companion.userId = sp.getString("userId", "")!!
        cityId = sp.getString("cityId", "")!!
        if (Companion.userId.isNotEmpty()) {
            userBean = DaoManager.getSession().userInfoBeanDao.load(Companion.userId)
        }
        EventBus.getDefault().register(this)
        TIMUtils.initTIM(this)
    }

    /** Login has set userId and cityId: keep them for the next start. */
    @Subscribe
    fun onLogin(msg: EventLoginMsg) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("userId", Companion.userId).putString("cityId", cityId).apply()
    }

    /** Logout has cleared the user: forget it. */
    @Subscribe
    fun onLogout(msg: EventLogoutMsg) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("userId").remove("cityId").apply()
    }

    companion object {
        private const val PREFS = "user"

        @JvmField
        var userId = ""

        @JvmField
        var userBean: UserInfoBean? = null

        @JvmField
        var cityId = ""

        lateinit var instance: AutoPartsApplication

        lateinit var context: Context

        lateinit var handler: Handler

        private var timLogin = false

        fun getUserId() = userId

        fun getUserBean() = userBean

        fun getCityId() = cityId

        @JvmName("instanceOf")
        fun getInstance() = instance

        @JvmName("contextOf")
        fun getContext() = context

        fun setTimLogin(login: Boolean) {
            timLogin = login
        }
    }
}
