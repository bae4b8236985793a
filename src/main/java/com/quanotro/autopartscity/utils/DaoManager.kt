/*
 * Opens the local greenDAO database when this object is first used, and hands out sessions on it.
 */
package com.quanotro.autopartscity.utils

import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.greendao.gen.DaoMaster
import com.quanotro.autopartscity.greendao.gen.DaoSession

object DaoManager {
    private lateinit var daoMaster: DaoMaster
    private lateinit var daoSession: DaoSession

    init {
        // AutoPartsApplication.instance must already be set when this object is first touched.
        val openHelper = DaoMaster.DevOpenHelper(AutoPartsApplication.instance.applicationContext, "fresh2.db")
        daoMaster = DaoMaster(openHelper.writableDatabase)
        daoSession = daoMaster.newSession()
    }

    fun getSession(): DaoSession {
        // Each call returns a new session from the shared DaoMaster.
        return daoMaster.newSession()
    }
}
