package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.UserInfoBean

/**
 * Contract for a view receiving a UserInfoBean, plus failures through onFail.
 */
interface LoginView : BaseView {
    fun onLogin(userInfoBean: UserInfoBean)
}
