/*
 * Wraps a tab's title and selected and unselected icon ids so a FlycoTabLayout tab bar can read
 * them through CustomTabEntity.
 */
package com.quanotro.autopartscity.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Each getter returns the current property value, so reassigning a property changes what the tab
 * layout reads on its next call.
 */
class TabEntity(var title: String, var selectedIcon: Int, var unSelectedIcon: Int) :
    CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }
}
