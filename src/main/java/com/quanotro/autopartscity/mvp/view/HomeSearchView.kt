package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeSearchBean

/**
 * Contract for a view receiving a HomeSearchBean, plus failures through onFail.
 */
interface HomeSearchView : BaseView {
    fun searchHome(homeSearchBean: HomeSearchBean)
}
