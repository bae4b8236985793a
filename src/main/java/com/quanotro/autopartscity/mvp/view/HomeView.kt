package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeBean

/**
 * Contract for a view receiving a HomeBean, plus failures through onFail.
 */
interface HomeView : BaseView {
    fun onGetHome(homeBean: HomeBean)
}
