package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeFoodBean

/**
 * Contract for a view receiving a HomeFoodBean, plus failures through onFail.
 */
interface FreshListView : BaseView {
    fun onGetFreshList(homeFoodBean: HomeFoodBean)
}
