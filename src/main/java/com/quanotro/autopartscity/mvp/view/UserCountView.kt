/*
 * View contract whose single callback receives a UserCountListBean, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.UserCountListBean

interface UserCountView :BaseView{
    fun onGetUserCount(userCountListBean: UserCountListBean)
}
