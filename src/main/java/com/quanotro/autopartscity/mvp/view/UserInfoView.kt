/*
 * View contract that receives a UserInfoBean through onGetUserInfo, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.UserInfoBean

interface UserInfoView:BaseView {
    fun onGetUserInfo(userInfoBean: UserInfoBean)
}
