/*
 * Provides user helpers: the current user's record is read from the greenDAO database by the
 * application's user id, and isUserLogin gates actions on login by sending the user to
 * LoginActivity.
 */
package com.quanotro.autopartscity.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.UserInfoBean
import com.quanotro.autopartscity.greendao.gen.UserInfoBeanDao
import com.quanotro.autopartscity.ui.activity.LoginActivity

/**
 * 用户相关的
 * */
object UserManager {
    fun getUserBeanFromDB(): UserInfoBean? {
        var beans = DaoManager.getSession().userInfoBeanDao.queryBuilder().where(
            UserInfoBeanDao.Properties.AccountInfoId.eq(AutoPartsApplication.getUserId())
        ).list()
        // When several rows share the id, the first is returned; when none match, null is
        // returned.
        if (beans.isEmpty()) return null
        return beans[0]
    }


    fun isUserLogin(context: Context): Boolean {
        // A null or empty user id counts as logged out. Opening LoginActivity is a side effect of
        // this check, and it happens before false is returned.
        if (TextUtils.isEmpty(AutoPartsApplication.getUserId())) {
            var intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
            return false
        }
        return true
    }
}
