/*
 * Callback contract through which a UserInfoFromIdBean is handed to a BaseView.
 */
package com.quanotro.autopartscity.custom.view

import com.quanotro.autopartscity.bean.UserInfoFromIdBean
import com.quanotro.autopartscity.mvp.view.BaseView

interface UserInfoFromUidView : BaseView {
    fun onGetUserInfoFromUid(userInfoFromIdBean: UserInfoFromIdBean)
}
